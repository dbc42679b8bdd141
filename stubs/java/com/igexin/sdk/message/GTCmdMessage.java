// Stand-in for the Getui push SDK (com.igexin.sdk.message.GTCmdMessage): the stand-in PushManager
// runs no commands, so none is ever delivered.
package com.igexin.sdk.message;

public class GTCmdMessage {
}
