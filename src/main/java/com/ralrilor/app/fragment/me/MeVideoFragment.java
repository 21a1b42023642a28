/*
 * Placeholder video fragment that only inflates me_video_fragment; every lifecycle hook is empty,
 * it has no title view, and it supplies no JSON payload.
 */
package com.ralrilor.app.fragment.me;

import android.os.Bundle;
import android.view.View;

import com.ralrilor.app.R;
import com.ralrilor.app.base.BaseFragment;

import org.json.JSONException;

/**
 * 视频
 * classNmae: MeVideoFragment
 * 
 */

public class MeVideoFragment extends BaseFragment {
	@Override
	public void onFragmentCreate() {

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

	/**
	 * Same signature as MePhotoFragment.setStatus(boolean), but it has no effect here.
	 */
	public void setStatus(boolean is) {
		
	}

}
