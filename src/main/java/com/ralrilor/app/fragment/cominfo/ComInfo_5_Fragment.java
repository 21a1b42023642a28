/*
 * Shows whether the company is currently free or busy, using the CompanyModel that
 * onFragmentCreate stores from arguments key "0".
 */
package com.ralrilor.app.fragment.cominfo;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ralrilor.app.R;
import com.ralrilor.app.base.BaseFragment;
import com.ralrilor.app.model.CompanyModel;

import org.json.JSONException;

public class ComInfo_5_Fragment extends BaseFragment {
	/**
	 * The status text is filled once in onFragmentActivityCreated, and nothing here updates it
	 * afterwards.
	 */
	private TextView com_status;
	private CompanyModel companyModel;

	@Override
	public void onFragmentCreate() {
		companyModel = (CompanyModel) getArguments().getSerializable("0");
	}

	@Override
	public int setFragmentContentView() {
		return R.layout.com_info_5;
	}

	@Override
	public void findFragmentViewById(View v, Bundle savedInstanceState) {
		com_status = (TextView) v.findViewById(R.id.com_status);
	}

	@Override
	public void setFragmentListener() {

	}

	@Override
	public void onFragmentActivityCreated() {
		// Only a busy value of 0 shows the idle text; every other value, not just 1, shows the
		// busy text.
		com_status.setText(companyModel.getIs_busy() == 0 ? "空闲" : "忙碌");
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

}
