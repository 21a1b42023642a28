/*
 * Shows the company album section and turns a tap on its photo row into navigation to that
 * company's photo screen. onFragmentCreate reads the CompanyModel from arguments key "0". The
 * model is only used when the row is clicked, and its customer id is passed on under key "0".
 */
package com.ralrilor.app.fragment.cominfo;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.dalnotec.app.customviewlibs.view.MyGridView;
import com.ralrilor.app.R;
import com.ralrilor.app.activity.MePhotoByConInfoActivity;
import com.ralrilor.app.base.BaseFragment;
import com.ralrilor.app.model.CompanyModel;

import org.json.JSONException;

/***
 * 企业相册
 */
public class ComInfo_3_Fragment extends BaseFragment {

	private MyGridView myGridView;
	private RelativeLayout com_photo_btn;
	private CompanyModel companyModel;


	@Override
	public void onFragmentCreate() {
		companyModel = (CompanyModel) getArguments().getSerializable("0");
	}

	@Override
	public int setFragmentContentView() {
		return R.layout.com_info_3;
	}

	@Override
	public void findFragmentViewById(View v, Bundle savedInstanceState) {
		myGridView = (MyGridView) v.findViewById(R.id.myGridView);
		com_photo_btn=(RelativeLayout) v.findViewById(R.id.com_photo_btn);
	}

	@Override
	public void setFragmentListener() {
		com_photo_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The id is read when the row is tapped. If key "0" held no CompanyModel,
				// companyModel is null and this call fails at click time, not at creation.
				jumpActivity(MePhotoByConInfoActivity.class,false,"0",companyModel.getCustomer_id());
			}
		});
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


}
