package com.ralrilor.app.custom;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * A popup over the given layout, full width, shown below an anchor with showAsDropDown. A touch
 * outside it or the back key closes it.
 */
public class SelectPopupWindow extends PopupWindow {

    private View mMenuView;

    public SelectPopupWindow(Activity context, int layout) {
        super(context);
        mMenuView = LayoutInflater.from(context).inflate(layout, null);
        setContentView(mMenuView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(0x00000000));
    }
}
