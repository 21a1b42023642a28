/*
 * Holds one button that opens CompanyInfoActivity. findFragmentViewById stores the button, and
 * setFragmentListener attaches the click handler to it, so they must run in that order. No extras
 * are passed, and this box sends no server request.
 */
package com.ralrilor.app.fragment.me;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.ralrilor.app.R;
import com.ralrilor.app.activity.CompanyInfoActivity;
import com.ralrilor.app.base.BaseFragment;

import org.json.JSONException;

/**
 * 我的--我的企业信息 box
 * 
 */
public class MeInclude_6_MyCompanyInfoViewFragment extends BaseFragment {

	private RelativeLayout my_com_info_btn;

	@Override
	public void onFragmentCreate() {

	}

	@Override
	public int setFragmentContentView() {
		return R.layout.me_include_6_my_company_info_view;
	}

	@Override
	public void findFragmentViewById(View view, Bundle savedInstanceState) {
		// my_com_info_btn must exist in the layout; otherwise setFragmentListener fails when it
		// calls setOnClickListener on a null field.
		my_com_info_btn = (RelativeLayout) view.findViewById(R.id.my_com_info_btn);
	}

	@Override
	public void setFragmentListener() {
		my_com_info_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Uses the one-argument jumpActivity form, so the company info screen gets no
				// extras from here.
				jumpActivity(CompanyInfoActivity.class);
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
