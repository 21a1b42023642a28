package com.ralrilor.app.custom;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * A full-width popup over a form layout. It takes focus, so the EditTexts in it get the keyboard.
 * The caller looks its views up through getmMenuView() and places it with showAtLocation.
 */
public class SelectPopupWindow3 extends PopupWindow {

    private View mMenuView;

    public SelectPopupWindow3(Activity context, int layout) {
        super(context);
        mMenuView = LayoutInflater.from(context).inflate(layout, null);
        setContentView(mMenuView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        setBackgroundDrawable(new ColorDrawable(0x00000000));
    }

    public View getmMenuView() {
        return mMenuView;
    }
}
