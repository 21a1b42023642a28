package com.dalnotec.app.customviewlibs.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.dalnotec.app.customviewlibs.R;

/**
 * A confirm dialog with a title, a message and two buttons. One instance is shared by a screen:
 * each caller shows it and then sets both button listeners again, so the buttons never close the
 * dialog on their own.
 */
public class CustomDialog extends Dialog {

    private TextView titleView;

    private TextView msgView;

    private Button sureBtn;

    private Button cancelBtn;

    public CustomDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.custom_dialog);
        titleView = (TextView) findViewById(R.id.custom_dialog_title);
        msgView = (TextView) findViewById(R.id.custom_dialog_msg);
        sureBtn = (Button) findViewById(R.id.custom_dialog_sure);
        cancelBtn = (Button) findViewById(R.id.custom_dialog_cancel);
    }

    /**
     * 功能：显示对话框，内容居中
     *
     * @param isCancelable true 返回键可关闭对话框
     */
    public void showDialog(String title, String msg, String sure, String cancel,
                           boolean isCancelable) {
        msgView.setGravity(Gravity.CENTER);
        showContent(title, msg, sure, cancel, isCancelable);
    }

    /**
     * 功能：显示对话框，多行内容左对齐（如更新日志）
     *
     * @param isCancelable true 返回键可关闭对话框
     */
    public void showDialog2(String title, String msg, String sure, String cancel,
                            boolean isCancelable) {
        msgView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        showContent(title, msg, sure, cancel, isCancelable);
    }

    private void showContent(String title, String msg, String sure, String cancel,
                             boolean isCancelable) {
        titleView.setText(title);
        msgView.setText(msg);
        sureBtn.setText(sure);
        cancelBtn.setText(cancel);
        setCancelable(isCancelable);
        show();
    }

    public Button getSureBtn() {
        return sureBtn;
    }

    public Button getCancelBtn() {
        return cancelBtn;
    }

}
