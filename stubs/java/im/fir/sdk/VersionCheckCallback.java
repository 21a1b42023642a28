/*
 * Stand-in for fir.im's VersionCheckCallback (im.fir.sdk, the update service), written from the
 * app's callers (MyApp, SetingActivity). FIR calls onStart(), then onSuccess(json) or
 * onFail(exception), then onFinish(), all on the main thread. The defaults do nothing.
 */
package im.fir.sdk;

public class VersionCheckCallback {

    public void onSuccess(String versionJson) {
    }

    public void onFail(Exception exception) {
    }

    public void onStart() {
    }

    public void onFinish() {
    }
}
