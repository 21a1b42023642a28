package com.ralrilor.app.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Date texts for the chat screens and notifications.
 */
public class LDate {

    /**
     * A chat time in milliseconds as a short text: "HH:mm" today, "昨天 HH:mm" yesterday,
     * "MM-dd HH:mm" earlier this year, else "yyyy-MM-dd HH:mm".
     */
    public static String getChatTime(long timeMillis) {
        Calendar time = Calendar.getInstance();
        time.setTimeInMillis(timeMillis);
        Calendar today = Calendar.getInstance();
        today.set(Calendar.HOUR_OF_DAY, 0);
        today.set(Calendar.MINUTE, 0);
        today.set(Calendar.SECOND, 0);
        today.set(Calendar.MILLISECOND, 0);
        Calendar yesterday = (Calendar) today.clone();
        yesterday.add(Calendar.DAY_OF_MONTH, -1);

        String pattern;
        if (!time.before(today)) {
            pattern = "HH:mm";
        } else if (!time.before(yesterday)) {
            pattern = "昨天 HH:mm";
        } else if (time.get(Calendar.YEAR) == today.get(Calendar.YEAR)) {
            pattern = "MM-dd HH:mm";
        } else {
            pattern = "yyyy-MM-dd HH:mm";
        }
        return new SimpleDateFormat(pattern).format(time.getTime());
    }

    /**
     * A time stamp in seconds, as text, formatted with the given pattern, e.g. "HH:mm:ss".
     */
    public static String timeStamp2Date(String seconds, String format) {
        return new SimpleDateFormat(format).format(new Date(Long.parseLong(seconds) * 1000));
    }
}
