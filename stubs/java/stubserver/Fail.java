package stubserver;

/** Thrown by a route to answer result 0 with this message. */
public class Fail extends RuntimeException {

    private static final long serialVersionUID = 1L;

    public Fail(String msg) {
        super(msg);
    }
}
