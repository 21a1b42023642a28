package stubserver;

/**
 * One chat message the server keeps for the chat library's stand-in (com.app.leanpushlibs).
 * Ids are the users' customer ids as text; timestamps are unique and rise with each message.
 */
public class ChatMsg {

    /** The only kind the app shows: text (the stand-in's PushMessageType.MSG_TXT). */
    public static final int TYPE_TEXT = -1;

    public int id;
    public String from_id = "";
    public String to_id = "";
    public String text = "";
    public int message_type = TYPE_TEXT;
    public long timestamp;
    public long receipt_timestamp;
    /** The names and avatars the sender's app showed for both ends. */
    public String from_name = "";
    public String from_icon = "";
    public String to_name = "";
    public String to_icon = "";

    /** Handed to the receiver's connected client by chat/poll. */
    public transient boolean delivered;
    /** Seen by the receiver (its chat with the sender was open). */
    public transient boolean read;
}
