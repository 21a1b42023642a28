/*
 * Stand-in for afinal's AjaxCallBack (net.tsz.afinal.http): a small working replacement for the
 * outside library, written from the app's callers. FinalHttp calls it on the main thread.
 */
package net.tsz.afinal.http;

public abstract class AjaxCallBack<T> {

    public void onSuccess(T t) {
    }

    /** errorNo is the HTTP status of a non-2xx answer, 0 when no answer came. */
    public void onFailure(Throwable t, int errorNo, String strMsg) {
    }
}
