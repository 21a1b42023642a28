/*
 * Stand-in for Ping++'s payment screen, which the app starts as <package>.wxapi.WXPayEntryActivity
 * with the charge in extra "com.pingplusplus.android.PaymentActivity.CHARGE" (OrderResultFragment1).
 * Billing: nothing is charged. It finishes at once with RESULT_OK and pay_result = payResult,
 * "fail" unless a test sets it (e.g. to "success" or "cancel"), plus error_msg and extra_msg.
 */
package com.ralrilor.app.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class WXPayEntryActivity extends Activity {

    /** The pay_result handed back: "fail" (default), "cancel", "invalid" or "success". Tests only. */
    public static String payResult = "fail";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent data = new Intent();
        data.putExtra("pay_result", payResult);
        data.putExtra("error_msg", "success".equals(payResult) ? "" : "no payment service here");
        data.putExtra("extra_msg", "");
        setResult(RESULT_OK, data);
        finish();
    }
}
