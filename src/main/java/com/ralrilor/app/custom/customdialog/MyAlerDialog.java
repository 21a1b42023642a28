/*
 * Shows a titled list of AlerModel rows in a popup and reports the tapped row to a caller-supplied
 * callback. The constructor creates one AlertDialog that every later call reuses. Each call to
 * showMyAlerDialog inflates a fresh view, builds a new adapter over the given list and stores the
 * callback in a field. onItemClick then looks up the tapped model, dismisses the dialog and passes
 * the model to that stored callback.
 */
package com.ralrilor.app.custom.customdialog;

import android.app.AlertDialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.ralrilor.app.R;

import java.util.List;

public class MyAlerDialog implements AdapterView.OnItemClickListener {
    private Context context;
    private AlertDialog mAlertDialog;
    private AlertDialog.Builder builder;
    private TextView popup_title_tv;
    private ImageButton popup_close_btn;
    private ListView alerListView;
    private MyAlerDialogAdapter myAlerDialogAdapter;
    private List<AlerModel> alerModels;

    public MyAlerDialog(Context context) {
        this.context = context;
        builder = new AlertDialog.Builder(context);
        mAlertDialog = builder.create();
    }

    public void showMyAlerDialog(String title, List<AlerModel> mAlerModels, onItemClickCallback callback) {
        View view = View.inflate(context, R.layout.view_pop_dialog, null);
        popup_title_tv = (TextView) view.findViewById(R.id.popup_title_tv);
        // A null or empty title gives the fixed label "菜单". Any other title is prefixed, so "城市"
        // becomes "请选择城市".
        popup_title_tv.setText(TextUtils.isEmpty(title) ? "菜单" : "请选择" + title);
        popup_close_btn = (ImageButton) view.findViewById(R.id.popup_close_btn);
        alerListView = (ListView) view.findViewById(R.id.view_dialog_listView);
        if (myAlerDialogAdapter != null) {
            myAlerDialogAdapter = null;
        }
        // A new adapter is built on every call, so the list passed in this time is the one that
        // taps are resolved against.
        myAlerDialogAdapter = new MyAlerDialogAdapter(context, mAlerModels);
        alerListView.setAdapter(myAlerDialogAdapter);
        alerListView.setOnItemClickListener(this);
        // Only the latest callback is kept. A second call before a tap replaces the first caller's
        // callback.
        this.onClickCallback = callback;
        popup_close_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissMyAlerDialog();
            }
        });
        // Content is set after show() because the AlertDialog builds its own layout on show. While
        // the dialog is already showing, the view inflated above replaces the old one, so a tap
        // lands on the list it is resolved against.
        if (!mAlertDialog.isShowing()) {
            mAlertDialog.show();
        }
        mAlertDialog.getWindow().setContentView(view);
    }

    public void dismissMyAlerDialog() {
        // Dismissing only while the dialog is showing lets both the close button and a list tap
        // call this without checking state first.
        if (mAlertDialog != null && mAlertDialog.isShowing()) {
            mAlertDialog.dismiss();
        }
    }

    public interface onItemClickCallback {
        void succeed(AlerModel model);
    }

    private onItemClickCallback onClickCallback;

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (myAlerDialogAdapter != null) {
            // The dialog is dismissed before the callback runs, so the callback sees a closed
            // dialog.
            AlerModel model = (AlerModel) myAlerDialogAdapter.getItem(position);
            dismissMyAlerDialog();
            onClickCallback.succeed(model);
        }
    }
}
