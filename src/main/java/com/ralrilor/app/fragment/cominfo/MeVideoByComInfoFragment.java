/*
 * A fragment that shows the me_video_fragment layout without a title view and with transition
 * animation; it keeps a customer id taken from its arguments, sends no request in the shown
 * methods, and returns null from getJSONObject.
 */
package com.ralrilor.app.fragment.cominfo;

import android.os.Bundle;
import android.view.View;

import com.ralrilor.app.R;
import com.ralrilor.app.base.BaseFragment;

import org.json.JSONException;

public class MeVideoByComInfoFragment extends BaseFragment {

	private int customer_id = 0;

	@Override
	public void onFragmentCreate() {
		// The id is read under the argument key "0", and getInt falls back to 0 when that key is
		// absent.
		customer_id = getArguments().getInt("0", 0);
	}

	@Override
	public int setFragmentContentView() {
		return R.layout.me_video_fragment;
	}

	@Override
	public void findFragmentViewById(View view, Bundle savedInstanceState) {

	}

	@Override
	public void setFragmentListener() {

	}

	@Override
	public void onFragmentActivityCreated() {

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

	public void setStatus(boolean is) {
		// Shows the flag in a toast as the text "true" or "false".
		showToast(is + "");
	}

}
