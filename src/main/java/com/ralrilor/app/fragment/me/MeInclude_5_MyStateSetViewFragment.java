/*
 * Holds one button that opens SetingStatusActivity. findFragmentViewById stores the button, and
 * setFragmentListener attaches the click handler to it, so they must run in that order. No data is
 * passed to the opened screen, and no request is sent.
 */
package com.ralrilor.app.fragment.me;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.ralrilor.app.R;
import com.ralrilor.app.activity.SetingStatusActivity;
import com.ralrilor.app.base.BaseFragment;

import org.json.JSONException;

/**
 * 我的--我的状态设置 box
 * 
 */
public class MeInclude_5_MyStateSetViewFragment extends BaseFragment {

	private RelativeLayout my_state_set_btn;

	@Override
	public void onFragmentCreate() {

	}

	@Override
	public int setFragmentContentView() {
		return R.layout.me_include_5_my_state_set_view;
	}

	@Override
	public void findFragmentViewById(View view, Bundle savedInstanceState) {
		// The layout must contain my_state_set_btn; otherwise this field is null and
		// setFragmentListener fails when it calls setOnClickListener.
		my_state_set_btn = (RelativeLayout) view.findViewById(R.id.my_state_set_btn);
	}

	@Override
	public void setFragmentListener() {
		my_state_set_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Uses the one-argument jumpActivity, so no map of extras goes with the jump.
				jumpActivity(SetingStatusActivity.class);
			}
		});
	}

	@Override
	protected boolean isTitleView() {
		return false;
	}

	@Override
	protected boolean isIntentAnimation() {
		return true;
	}

	@Override
	public String getJSONObject() throws JSONException {
		return null;
	}

	@Override
	public void onFragmentActivityCreated() {

	}

}
