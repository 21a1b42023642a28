/*
 * Shows one tappable row on the "me" screen that opens MyEvaluateListActivity for the logged-in
 * customer. findFragmentViewById stores the row and setFragmentListener attaches the click to it.
 * The fragment has no title view and supplies no JSON payload.
 */
package com.ralrilor.app.fragment.me;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.ralrilor.app.R;
import com.ralrilor.app.activity.MyEvaluateListActivity;
import com.ralrilor.app.base.BaseFragment;

import org.json.JSONException;

/**
 * 点评classNmae: MeInclude_9_MyEvaluateViewFragment
 */

public class MeInclude_9_MyEvaluateViewFragment extends BaseFragment {
	private RelativeLayout my_customer_evaluate_btn;

	@Override
	public void onFragmentCreate() {
	}

	@Override
	public int setFragmentContentView() {
		return R.layout.me_include_9_my_evaluate_view;
	}

	@Override
	public void findFragmentViewById(View view, Bundle savedInstanceState) {
		my_customer_evaluate_btn = (RelativeLayout) view
				.findViewById(R.id.my_customer_evaluate_btn);
	}

	@Override
	public void setFragmentListener() {
		// The row must already have been assigned by findFragmentViewById, or this call throws
		// NullPointerException.
		my_customer_evaluate_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The arguments are false, the literal "0" and the customer id read from the
				// stored user model when the click happens.
				jumpActivity(MyEvaluateListActivity.class, false,
								"0",
								spImp.getUserModel().getCustomer_id());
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
