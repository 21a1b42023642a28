package com.ralrilor.app.util;

import android.text.TextUtils;

/**
 * Small helpers shared by the screens.
 */
public class RalriLorUtil {

    /**
     * The server's rating text as a number for a RatingBar; null or "" give 0.
     */
    public static float getRating(String rating) {
        if (TextUtils.isEmpty(rating)) {
            return 0;
        }
        return Float.parseFloat(rating);
    }
}
