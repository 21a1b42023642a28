package com.ralrilor.app.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.ralrilor.app.R;

/**
 * Opens the dialer with a number filled in (ACTION_DIAL: needs no CALL_PHONE permission). Callers
 * pass the application context, so the intent starts a new task.
 */
public class ContactCustomerServiceUtil {

    /**
     * 拨打电话
     */
    public static void ccp(Context context, String phone) {
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * 拨打客服电话
     */
    public static void ccs(Context context) {
        ccp(context, context.getResources().getString(R.string.csp));
    }
}
