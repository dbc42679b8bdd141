// Stand-in for the Getui push SDK (com.igexin.sdk.message.GTTransmitMessage): a pass-through
// message, see com.igexin.sdk.PushManager.
package com.igexin.sdk.message;

public class GTTransmitMessage {
    private final byte[] payload;

    public GTTransmitMessage(byte[] payload) {
        this.payload = payload;
    }

    public byte[] getPayload() {
        return payload;
    }
}
