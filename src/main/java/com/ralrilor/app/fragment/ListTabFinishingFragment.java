/*
 * Placeholder tab that hides the title view, answers true to isIntentAnimation and leaves every
 * lifecycle hook empty.
 */
package com.ralrilor.app.fragment;

import android.os.Bundle;
import android.view.View;

import com.ralrilor.app.R;
import com.ralrilor.app.base.BaseFragment;

import org.json.JSONException;

public class ListTabFinishingFragment extends BaseFragment {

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
	public void onFragmentCreate() {
		
	}

	@Override
	public int setFragmentContentView() {
		return R.layout.list_brand_fragment;
	}

	@Override
	public void findFragmentViewById(View view, Bundle saveInstanceState) {
		
	}

	@Override
	public void setFragmentListener() {
		
	}

	@Override
	public void onFragmentActivityCreated() {
	
	}

}
