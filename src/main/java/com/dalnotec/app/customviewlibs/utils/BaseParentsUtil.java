/*
 * Reads the default display's size in pixels through an activity's window manager; each call fills
 * a fresh DisplayMetrics and returns one of its fields.
 */
package com.dalnotec.app.customviewlibs.utils;

import android.app.Activity;
import android.util.DisplayMetrics;

public class BaseParentsUtil {

    /**
     * 功能：获取屏幕显示宽度（像素）
     */
    public static int getDisplayMetricsWidth(Activity activity) {
        DisplayMetrics dm = new DisplayMetrics();
        // getMetrics fills dm in place rather than returning a new object.
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        return dm.widthPixels;
    }

    /**
     * 功能：获取屏幕显示高度（像素）
     */
    public static int getDisplayMetricsHeight(Activity activity) {
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        return dm.heightPixels;
    }

}
