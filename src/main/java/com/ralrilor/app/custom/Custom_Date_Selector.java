package com.ralrilor.app.custom;

import android.app.DatePickerDialog;
import android.content.Context;

/**
 * A date dialog that opens on the given year, zero-based month and day. Callers implement
 * Custom_Date_Selector.OnDateSetListener (DatePickerDialog's), whose month is zero-based too.
 */
public class Custom_Date_Selector extends DatePickerDialog {

    public Custom_Date_Selector(Context context, OnDateSetListener listener, int year, int monthOfYear, int dayOfMonth) {
        super(context, listener, year, monthOfYear, dayOfMonth);
    }

    public void myShow() {
        show();
    }
}
