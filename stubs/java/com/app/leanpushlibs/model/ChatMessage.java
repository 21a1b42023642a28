/*
 * Stand-in for the chat library's ChatMessage (com.app.leanpushlibs, a LeanCloud messaging
 * service), written from the app's callers: one message as the stub server's chat routes send it.
 */
package com.app.leanpushlibs.model;

public class ChatMessage {

    private String from_id;
    private String text;
    private int message_type;
    private long timestamp;
    private long receipt_timestamp;

    /** The sender's client id (the customer id as text). */
    public String getFrom_id() {
        return from_id;
    }

    public String getText() {
        return text;
    }

    /** {@link PushMessageType#MSG_TXT} for text. */
    public int getMessage_type() {
        return message_type;
    }

    /** When the server stored it, in ms; unique and rising, so it also orders the messages. */
    public long getTimestamp() {
        return timestamp;
    }

    public long getReceipt_timestamp() {
        return receipt_timestamp;
    }
}
