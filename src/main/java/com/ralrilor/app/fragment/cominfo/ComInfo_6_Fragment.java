/*
 * Shows the company fabric section with one button that opens the fabric screen for this company.
 * onFragmentCreate reads the CompanyModel from arguments key "0". The click listener is attached
 * in onFragmentActivityCreated rather than setFragmentListener, so the button does nothing until
 * that step has run.
 */
package com.ralrilor.app.fragment.cominfo;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.ralrilor.app.R;
import com.ralrilor.app.activity.MyFabricActivity;
import com.ralrilor.app.base.BaseFragment;
import com.ralrilor.app.model.CompanyModel;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

public class ComInfo_6_Fragment extends BaseFragment {
	private RelativeLayout fabric_btn;
	private CompanyModel companyModel;

	@Override
	public void onFragmentCreate() {
		companyModel = (CompanyModel) getArguments().getSerializable("0");
	}

	@Override
	public int setFragmentContentView() {
		return R.layout.com_info_6;
	}

	@Override
	public void findFragmentViewById(View v, Bundle savedInstanceState) {
		fabric_btn=(RelativeLayout) v.findViewById(R.id.fabric_btn);
	}

	@Override
	public void setFragmentListener() {

	}

	@Override
	public void onFragmentActivityCreated() {
		fabric_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Map<String, Object> map=new HashMap<String, Object>();
				// Unlike the other sections, this one passes a map: key "0" carries the constant 0
				// and key "1" the company's customer id, and both go to jumpActivity together.
				map.put("0", 0);
				map.put("1", companyModel.getCustomer_id());
				jumpActivity(MyFabricActivity.class,false,map);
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

}
