package com.dalnotec.app.customviewlibs.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.TextView;

import com.dalnotec.app.customviewlibs.R;

/**
 * The loading dialog: a spinner and one line of text. dismiss() and isShowing() come from Dialog;
 * dismiss() does nothing when the dialog is not showing.
 */
public class CustomProDialog extends Dialog {

    private TextView msgView;

    public CustomProDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.custom_pro_dialog);
        setCanceledOnTouchOutside(false);
        msgView = (TextView) findViewById(R.id.custom_pro_dialog_msg);
    }

    /**
     * 功能：显示加载对话框
     *
     * @param msg 提示内容
     */
    public void showProDialog(String msg) {
        msgView.setText(msg);
        show();
    }

}
