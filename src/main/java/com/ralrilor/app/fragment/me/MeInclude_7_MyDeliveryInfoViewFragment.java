/*
 * Holds one button that opens AddressListByMeActivity. findFragmentViewById stores the button, and
 * setFragmentListener attaches the click handler to it, so they must run in that order. The jump
 * carries no extras, and this box sends no server request.
 */
package com.ralrilor.app.fragment.me;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.ralrilor.app.R;
import com.ralrilor.app.activity.AddressListByMeActivity;
import com.ralrilor.app.base.BaseFragment;

import org.json.JSONException;

/**
 * 我的--我的收货信息 box
 * 
 */
public class MeInclude_7_MyDeliveryInfoViewFragment extends BaseFragment {

	private RelativeLayout my_delivery_info_btn;

	@Override
	public void onFragmentCreate() {

	}

	@Override
	public int setFragmentContentView() {
		return R.layout.me_include_7_my_delivery_info_view;
	}

	@Override
	public void findFragmentViewById(View view, Bundle savedInstanceState) {
		// If the layout lacks my_delivery_info_btn, this field is null and setFragmentListener
		// fails when it calls setOnClickListener.
		my_delivery_info_btn = (RelativeLayout) view.findViewById(R.id.my_delivery_info_btn);
	}

	@Override
	public void setFragmentListener() {
		my_delivery_info_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Uses the one-argument jumpActivity form, so the address list opens with no
				// extras from this box.
				jumpActivity(AddressListByMeActivity.class);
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
