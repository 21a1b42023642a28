/*
 * Gives the outbound processing order box five buttons, and each one opens the outbound processing
 * order list screen with a title and a numeric status tag. All five buttons use this fragment as
 * their listener. onClick chooses a title and tag by view id, and gotoListActivity hands them to
 * jumpActivity in a map. setFragmentListener depends on findFragmentViewById having already filled
 * the button fields.
 */
package com.ralrilor.app.fragment.me;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.ralrilor.app.R;
import com.ralrilor.app.activity.MyOrderProcessingOutListActivity;
import com.ralrilor.app.base.BaseFragment;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

/**
 * 我的--订单列表(定制)box
 * 
 * 
 */
public class MeInclude_3_MyOrderProcessingView_Out_Fragment extends BaseFragment implements android.view.View.OnClickListener {

	private RelativeLayout myorder_btn1_re, myorder_btn2_re, myorder_btn3_re, myorder_btn4_re, fac_look_orderBtn;

	@Override
	public void onFragmentCreate() {

	}

	@Override
	public int setFragmentContentView() {
		return R.layout.me_include_3_my_order_processing_view_out;
	}

	@Override
	public void findFragmentViewById(View view, Bundle savedInstanceState) {
		fac_look_orderBtn = (RelativeLayout) view.findViewById(R.id.fac_look_orderBtn);
		myorder_btn1_re = (RelativeLayout) view.findViewById(R.id.myorder_btn1_re);
		myorder_btn2_re = (RelativeLayout) view.findViewById(R.id.myorder_btn2_re);
		myorder_btn3_re = (RelativeLayout) view.findViewById(R.id.myorder_btn3_re);
		myorder_btn4_re = (RelativeLayout) view.findViewById(R.id.myorder_btn4_re);
	}

	@Override
	public void setFragmentListener() {
		fac_look_orderBtn.setOnClickListener(this);
		myorder_btn1_re.setOnClickListener(this);
		myorder_btn2_re.setOnClickListener(this);
		myorder_btn3_re.setOnClickListener(this);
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
		// This box makes no request, so it has no body to return.
		return null;
	}

	@Override
	public void onClick(View v) {
		// The tags are 0, 1, 2, 4 and 6, but the ids are mapped differently from the brand box.
		// Here myorder_btn2_re sends 4 (待收货) and myorder_btn3_re sends 1 (待付款), which is the
		// reverse of those positions there.
		switch (v.getId()) {
		// 全部订单
		case R.id.fac_look_orderBtn:
			gotoListActivity("全部订单", 0);
			break;
		// 待收货
		case R.id.myorder_btn2_re:
			gotoListActivity("待收货", 4);
			break;
		// 待中标
		case R.id.myorder_btn1_re:
			gotoListActivity("待中标", 2);
			break;
		// 待付款
		case R.id.myorder_btn3_re:
			gotoListActivity("待付款", 1);
			break;
		// 待评价
		case R.id.myorder_btn4_re:
			gotoListActivity("待评价", 6);
			break;

		// Only the five registered buttons call this method.
		default:
			break;
		}
	}

	private void gotoListActivity(String title, int tag) {
		Map<String, Object> map = new HashMap<String, Object>();
		// Key "0" holds the title and key "1" the tag. For example, the 待付款 button sends "0" → 待付款
		// and "1" → 1.
		map.put("0", title);
		map.put("1", tag);
		jumpActivity(MyOrderProcessingOutListActivity.class, false, map);
	}

	@Override
	public void onFragmentActivityCreated() {

	}

}
