package stubserver;

/** A route's answer that carries a message the app shows on success: result 1, this msg, this data. */
public class Msg {

    final String msg;
    final Object data;

    public Msg(String msg, Object data) {
        this.msg = msg;
        this.data = data;
    }
}
