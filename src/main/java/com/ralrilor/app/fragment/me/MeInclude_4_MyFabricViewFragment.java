/*
 * Holds a single fabric button that opens MyFabricActivity with two values in a map. The first
 * value is the fixed number 1 under key "0", and the second is the current customer id under key
 * "1". findFragmentViewById must run before setFragmentListener, which attaches the click listener
 * to the field it sets.
 */
package com.ralrilor.app.fragment.me;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.ralrilor.app.R;
import com.ralrilor.app.activity.MyFabricActivity;
import com.ralrilor.app.base.BaseFragment;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

/**
 * 我的--我的面料 box
 * 
 */
public class MeInclude_4_MyFabricViewFragment extends BaseFragment {

	private RelativeLayout my_fabric_btn;

	@Override
	public void onFragmentCreate() {

	}

	@Override
	public int setFragmentContentView() {
		return R.layout.me_include_4_my_fabric_view;
	}

	@Override
	public void findFragmentViewById(View view, Bundle savedInstanceState) {
		my_fabric_btn = (RelativeLayout) view.findViewById(R.id.my_fabric_btn);
	}

	@Override
	public void setFragmentListener() {
		my_fabric_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Map<String, Object> map = new HashMap<String, Object>();
				// The number 1 is passed as given under key "0".
				map.put("0", 1);
				// The customer id is read at tap time, not at bind time, so it comes from the user
				// model stored when the button is tapped.
				map.put("1", spImp.getUserModel().getCustomer_id());
				jumpActivity(MyFabricActivity.class,false, map);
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
