package com.ralrilor.app.custom;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * A full-screen popup over the given layout. The caller looks its views up through getmMenuView()
 * and places it with showAtLocation; the back key or dismiss() closes it.
 */
public class SelectPopupWindow2 extends PopupWindow {

    private View mMenuView;

    public SelectPopupWindow2(Activity context, int layout) {
        super(context);
        mMenuView = LayoutInflater.from(context).inflate(layout, null);
        setContentView(mMenuView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable(0x00000000));
    }

    public View getmMenuView() {
        return mMenuView;
    }
}
