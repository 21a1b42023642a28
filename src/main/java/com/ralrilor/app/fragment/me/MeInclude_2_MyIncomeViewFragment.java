/*
 * Shows the signed-in user's income in a small box and opens the income detail screen when the
 * look link is tapped. Views are bound first, and the amount text starts as a loading message. On
 * each onResume, if the user is logged in, init posts the customer id to member/getIncome, and the
 * callback writes the returned amount with a yuan sign. findFragmentViewById must run before
 * setFragmentListener and init, because both use the TextViews it stores.
 */
package com.ralrilor.app.fragment.me;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ralrilor.app.R;
import com.ralrilor.app.activity.IncomeInfoActivity;
import com.ralrilor.app.base.BaseFragment;
import com.ralrilor.app.model.BaseModel;
import com.ralrilor.app.model.IncomeModel;

import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的--我的收益box
 * 
 * 
 */

public class MeInclude_2_MyIncomeViewFragment extends BaseFragment {

	private TextView look_tv, me_income_tv;

	@Override
	public void onFragmentCreate() {

	}

	@Override
	public int setFragmentContentView() {
		return R.layout.me_include_2_my_income_view;
	}

	@Override
	public void findFragmentViewById(View view, Bundle savedInstanceState) {
		look_tv = (TextView) view.findViewById(R.id.look_tv);
		me_income_tv = (TextView) view.findViewById(R.id.me_income_tv);
		// Placeholder until a response arrives; if the user is not logged in no request is sent,
		// so this text stays.
		me_income_tv.setText("获取中...");
	}

	@Override
	public void setFragmentListener() {
		look_tv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				jumpActivity(IncomeInfoActivity.class);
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
		JSONObject jb = new JSONObject();
		// The request body holds just this one field, taken from the stored user model.
		jb.put("customer_id", spImp.getUserModel().getCustomer_id());
		return jb.toString();
	}

	@Override
	public void onFragmentActivityCreated() {

	}

	private void init() {
		try {
			postDataTask("member/getIncome", getJSONObject(), new AjaxCallBack<String>() {
				@Override
				public void onSuccess(String t) {
					try {
						BaseModel baseModel = fromJsonGetData(t);
						// A result of 1 means the server call succeeded; any other value shows
						// ￥0.00 instead of a server figure.
						if (baseModel.result == 1) {
							// 请求服务器成功
							IncomeModel incomeModel = fromJsonGetModel(baseModel.data, IncomeModel.class);
							me_income_tv.setText("￥" + incomeModel.getIncome());
						} else {
							me_income_tv.setText("￥0.00");
						}
					} catch (Exception e) {
						// A response that cannot be parsed leaves the text as it was when this
						// callback started.
						e.printStackTrace();
					}
					super.onSuccess(t);
				}

				@Override
				public void onFailure(Throwable t, int errorNo, String strMsg) {
					super.onFailure(t, errorNo, strMsg);
				}
			});
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	@Override
	public void onResume() {
		// Runs on every resume, so the amount is fetched again each time the box comes back into
		// view.
		if (spImp.is_login()) {
			init();
		}
		super.onResume();
	}

}
