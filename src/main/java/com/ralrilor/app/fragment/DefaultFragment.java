/*
 * Shows a login prompt with a titled header and one button that opens LoginActivity. It makes no
 * network request, and its title is set once the host activity has been created.
 */
package com.ralrilor.app.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.ralrilor.app.R;
import com.ralrilor.app.activity.LoginActivity;
import com.ralrilor.app.base.BaseFragment;

import org.json.JSONException;

public class DefaultFragment extends BaseFragment {

    @Override
    public void onFragmentCreate() {

    }

    private Button to_login_btn;

    @Override
    public int setFragmentContentView() {
        return R.layout.default_fragment;
    }

    @Override
    public void findFragmentViewById(View view, Bundle savedInstanceState) {
        to_login_btn = (Button) view.findViewById(R.id.to_login_btn);
    }

    @Override
    public void setFragmentListener() {
        to_login_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                jumpActivity(LoginActivity.class);
            }
        });
    }

    @Override
    public void onFragmentActivityCreated() {
        // The title text is set here rather than at creation, after isTitleView has enabled the
        // title bar.
        setTitleView("登录");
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
    public String getJSONObject() throws JSONException {
        // Returning null is acceptable because this fragment never posts a request that would need
        // a body.
        return null;
    }
}
