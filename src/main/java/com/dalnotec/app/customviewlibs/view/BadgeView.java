package com.dalnotec.app.customviewlibs.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/**
 * A red round count badge, declared in layouts. It starts hidden; a count above 0 shows the
 * number, 0 or less hides it again.
 */
public class BadgeView extends TextView {

    public BadgeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.RED);
        background.setCornerRadius(9 * density);
        setBackgroundDrawable(background);
        setTextColor(Color.WHITE);
        setGravity(Gravity.CENTER);
        setMinWidth((int) (18 * density));
        setMinHeight((int) (18 * density));
        setPadding((int) (4 * density), 0, (int) (4 * density), 0);
        setVisibility(GONE);
    }

    /**
     * 功能：设置角标数字
     *
     * @param count 大于0时显示数字，否则隐藏
     */
    public void setBadgeCount(int count) {
        if (count > 0) {
            setText(String.valueOf(count));
            setVisibility(VISIBLE);
        } else {
            setVisibility(GONE);
        }
    }

}
