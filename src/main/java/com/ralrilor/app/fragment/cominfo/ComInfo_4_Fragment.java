/*
 * Shows the company orders section, whose single button opens the order list for this company.
 * onFragmentCreate stores the CompanyModel from arguments key "0", and its customer id is handed
 * on under key "0" when the button is tapped.
 */
package com.ralrilor.app.fragment.cominfo;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.ralrilor.app.R;
import com.ralrilor.app.activity.OrderByCompanyListActivity;
import com.ralrilor.app.base.BaseFragment;
import com.ralrilor.app.model.CompanyModel;

import org.json.JSONException;

public class ComInfo_4_Fragment extends BaseFragment {
	private CompanyModel companyModel;
	private RelativeLayout order_btn;

	@Override
	public void onFragmentCreate() {
		companyModel = (CompanyModel) getArguments().getSerializable("0");
	}

	@Override
	public int setFragmentContentView() {
		return R.layout.com_info_4;
	}

	@Override
	public void findFragmentViewById(View v, Bundle savedInstanceState) {
		order_btn=(RelativeLayout) v.findViewById(R.id.order_btn);
	}

	@Override
	public void setFragmentListener() {
		order_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// This follows the same key "0" convention as the other sections, so the order
				// list receives only the customer id, not the whole model.
				jumpActivity(OrderByCompanyListActivity.class,false,
						"0",companyModel.getCustomer_id());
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
