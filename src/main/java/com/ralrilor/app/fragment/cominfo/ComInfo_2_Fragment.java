/*
 * Displays a company's details as plain text (name, business range, scale, address and
 * description) plus a verification badge. onFragmentCreate takes the CompanyModel from arguments
 * key "0", and onFragmentActivityCreated writes it into the views bound in findFragmentViewById.
 * No listeners are set because nothing on this screen is interactive.
 */
package com.ralrilor.app.fragment.cominfo;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralrilor.app.R;
import com.ralrilor.app.base.BaseFragment;
import com.ralrilor.app.model.CompanyModel;

import org.json.JSONException;

public class ComInfo_2_Fragment extends BaseFragment {

	private TextView com_name_ed; // 公司名称
	private TextView com_range_tv; // 经营范围
	private TextView com_scale_ed; // 公司规模
	private TextView com_add_ed; // 公司地址
	private TextView com_info_ed; // 企业公司简介
	private CompanyModel companyModel;
	/**
	 * Verification badge, shown or hidden by the company's approved value.
	 */
	private ImageView is_authen_iv;

	@Override
	public void onFragmentCreate() {
		companyModel = (CompanyModel) getArguments().getSerializable("0");
	}

	@Override
	public int setFragmentContentView() {
		return R.layout.com_info_2;
	}

	@Override
	public void findFragmentViewById(View v, Bundle savedInstanceState) {
		com_name_ed = (TextView) v.findViewById(R.id.com_name_ed);
		com_range_tv = (TextView) v.findViewById(R.id.com_range_tv);
		com_scale_ed = (TextView) v.findViewById(R.id.com_scale_ed);
		com_add_ed = (TextView) v.findViewById(R.id.com_add_ed);
		com_info_ed = (TextView) v.findViewById(R.id.com_info_ed);
		is_authen_iv = (ImageView) v.findViewById(R.id.is_authen_iv);
	}

	@Override
	public void setFragmentListener() {

	}

	@Override
	public void onFragmentActivityCreated() {
		com_name_ed.setText(companyModel.getCompany_name());
		// Only an approved value equal to 1 shows the badge. Any other value sets GONE, so the
		// badge also gives up its layout space instead of leaving a blank gap.
		is_authen_iv.setVisibility(Integer.valueOf(companyModel.getApproved())==1?View.VISIBLE:View.GONE);
		com_range_tv.setText(companyModel.getProduct_type_name());
		com_scale_ed.setText(companyModel.getCompany_scale());
		com_add_ed.setText(companyModel.getCompany_address());
		com_info_ed.setText(companyModel.getCompany_content());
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
