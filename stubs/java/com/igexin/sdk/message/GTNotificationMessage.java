// Stand-in for the Getui push SDK (com.igexin.sdk.message.GTNotificationMessage): the stand-in
// PushManager shows no notifications, so none is ever delivered.
package com.igexin.sdk.message;

public class GTNotificationMessage {
}
