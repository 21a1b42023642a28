/*
 * Stand-in for the chat library's ChatRecord (com.app.leanpushlibs, a LeanCloud messaging
 * service), written from the app's callers: one row of the conversation list.
 */
package com.app.leanpushlibs.model;

public class ChatRecord {

    private String from_id;
    private String message_content;
    private String up_time;
    private int new_messgae_count;

    /** The other user of the conversation. */
    public String getFrom_id() {
        return from_id;
    }

    /** The text of the conversation's last message. */
    public String getMessage_content() {
        return message_content;
    }

    /** The last message's time in ms, as text. */
    public String getUp_time() {
        return up_time;
    }

    /** The other user's messages not read yet. */
    public int getNew_messgae_count() {
        return new_messgae_count;
    }
}
