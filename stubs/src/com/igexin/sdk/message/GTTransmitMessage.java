// Stand-in for the Getui push SDK (com.igexin.sdk, served only from Getui's own repository).
package com.igexin.sdk.message;

/** A pass-through message as the SDK hands it to the app's GTIntentService. */
public class GTTransmitMessage {
    private final String messageId;
    private final byte[] payload;

    public GTTransmitMessage(String messageId, byte[] payload) {
        this.messageId = messageId;
        this.payload = payload;
    }

    public String getMessageId() {
        return messageId;
    }

    public byte[] getPayload() {
        return payload;
    }
}
