/*
 * Stand-in for SMSSDK's EventHandler (cn.smssdk, the SMS code sign-in service): a small working
 * replacement for the outside library, written from the app's callers. SMSSDK calls afterEvent
 * on the main thread.
 */
package cn.smssdk;

public class EventHandler {

    /**
     * event: SMSSDK.EVENT_*; result: SMSSDK.RESULT_COMPLETE or RESULT_ERROR. On an error, data is
     * a Throwable whose message is JSON with a "detail" text.
     */
    public void afterEvent(int event, int result, Object data) {
    }
}
