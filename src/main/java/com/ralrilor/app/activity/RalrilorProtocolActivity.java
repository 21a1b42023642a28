/*
 * Shows the user agreement from a static layout, with no code beyond the base class hooks, a title
 * and a back button.
 */
package com.ralrilor.app.activity;

import android.view.View;

import com.ralrilor.app.R;
import com.ralrilor.app.base.BaseFragmentActivity;

import org.json.JSONException;

/**
 * 用户协议
 */
public class RalrilorProtocolActivity extends BaseFragmentActivity {

    @Override
    public String getJSONObject() throws JSONException {
        // Returns null, like the other info screens that post no request.
        return null;
    }

    @Override
    protected boolean isTitleView() {
        return true;
    }

    @Override
    protected boolean isIntentAnimation() {
        return true;
    }

    @Override
    protected boolean isFullScreen() {
        return false;
    }

    @Override
    public void setContentView() {
        setContentView(R.layout.ralrilor_protocol_activity);
    }

    @Override
    public void findViewById() {
        // Only the title is set; the agreement text lives entirely in the layout.
        setTitleView("用户协议");
    }

    @Override
    public void setListener() {
        setLeft_1_Btn(R.drawable.arrowleft, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishActivity();
            }
        });
    }
}
