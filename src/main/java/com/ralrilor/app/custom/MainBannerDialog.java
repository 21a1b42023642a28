package com.ralrilor.app.custom;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;

import com.ralrilor.app.R;

/**
 * The welcome dialog: one picture and a close button. The caller decides when it shows (MainActivity
 * shows it once, on the first start).
 */
public class MainBannerDialog {

    private Context context;
    private Dialog dialog;

    public MainBannerDialog(Context context) {
        this.context = context;
    }

    public void showDialog() {
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.main_banner_dialog);
        dialog.findViewById(R.id.main_banner_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }
}
