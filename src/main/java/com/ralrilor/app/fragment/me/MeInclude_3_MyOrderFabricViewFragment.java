/*
 * Gives the fabric order box four buttons, and each one opens the fabric order list screen with a
 * title and a numeric status tag. This fragment is the click listener for all four buttons.
 * onClick turns the view id into a title and tag, and gotoListActivity puts them in a map for
 * jumpActivity. findFragmentViewById must run before setFragmentListener, which uses the fields it
 * fills.
 */
package com.ralrilor.app.fragment.me;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.ralrilor.app.R;
import com.ralrilor.app.activity.MyOrderFabricListActivity;
import com.ralrilor.app.base.BaseFragment;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

/**
 * 我的--面料订单 box
 * 
 */
public class MeInclude_3_MyOrderFabricViewFragment extends BaseFragment
		implements android.view.View.OnClickListener {

	private RelativeLayout myorder_btn1_re, myorder_btn2_re, myorder_btn4_re, fac_look_orderBtn;

	@Override
	public void onFragmentCreate() {

	}

	@Override
	public int setFragmentContentView() {
		return R.layout.me_include_3_my_order_fabric_view;
	}

	@Override
	public void findFragmentViewById(View view, Bundle savedInstanceState) {
		fac_look_orderBtn = (RelativeLayout) view.findViewById(R.id.fac_look_orderBtn);
		myorder_btn1_re = (RelativeLayout) view.findViewById(R.id.myorder_btn1_re);
		myorder_btn2_re = (RelativeLayout) view.findViewById(R.id.myorder_btn2_re);
		myorder_btn4_re = (RelativeLayout) view.findViewById(R.id.myorder_btn4_re);
	}

	@Override
	public void setFragmentListener() {
		fac_look_orderBtn.setOnClickListener(this);
		myorder_btn1_re.setOnClickListener(this);
		myorder_btn2_re.setOnClickListener(this);
		myorder_btn4_re.setOnClickListener(this);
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
		// No request is made from this box, so there is no body.
		return null;
	}

	@Override
	public void onClick(View v) {
		// Only tags 0, 2, 3 and 6 occur here. myorder_btn2_re sends 3 (待发货) in this box, while the
		// brand box sends 1 for the same id.
		switch (v.getId()) {
		// 全部订单
		case R.id.fac_look_orderBtn:
			gotoListActivity("全部订单", 0);
			break;
		// 待发货
		case R.id.myorder_btn2_re:
			gotoListActivity("待发货", 3);
			break;
		// 待中标
		case R.id.myorder_btn1_re:
			gotoListActivity("待中标", 2);
			break;
		// 待评价
		case R.id.myorder_btn4_re:
			gotoListActivity("待评价", 6);
			break;
		// Only the four registered buttons can reach this switch.
		default:
			break;
		}
	}

	private void gotoListActivity(String title, int tag) {
		Map<String, Object> map = new HashMap<String, Object>();
		// Key "0" carries the title and key "1" the tag. For example, 待中标 gives "0" → 待中标 and "1"
		// → 2.
		map.put("0", title);
		map.put("1", tag);
		jumpActivity(MyOrderFabricListActivity.class, false, map);
	}

	@Override
	public void onFragmentActivityCreated() {

	}

}
