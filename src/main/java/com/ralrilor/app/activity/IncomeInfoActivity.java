/*
 * Shows the logged-in user's income records and balance. onCreate starts two independent posts:
 * one fills the list from "member/getIncomelist", the other writes the result of
 * "member/getamount" into the balance text, and both send the same customer_id body. Only the list
 * request shows the progress dialog. The withdraw button opens WithdrawActivity for a result, and
 * an amount it returns replaces the shown balance without fetching it again.
 */
package com.ralrilor.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.ralrilor.app.R;
import com.ralrilor.app.adapter.IncomeInfoAdapter;
import com.ralrilor.app.base.BaseFragmentActivity;
import com.ralrilor.app.model.BaseModel;
import com.ralrilor.app.model.IncomeInfo;

import java.lang.reflect.Type;
import java.util.List;

import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONException;
import org.json.JSONObject;

public class IncomeInfoActivity extends BaseFragmentActivity {

	private RelativeLayout withdraw_btn,look_iconb_tv;
	private ListView income_listview;
	private IncomeInfoAdapter incomeInfoAdapter;
	private List<IncomeInfo> incomeInfoList;
	/**
	 * Gson needs a Type to build a List<IncomeInfo>, because List<IncomeInfo>.class cannot be
	 * written. The anonymous TypeToken subclass keeps the element type.
	 */
	private Type type = new TypeToken<List<IncomeInfo>>() {}.getType();
	private TextView iconb_tv;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The two requests are not ordered; each one updates only its own views when it returns.
		initData();
		initBalance();
	}
	private void initData(){
		customProDialog.showProDialog("加载中...");
		try {
			postDataTask("member/getIncomelist", getJSONObject(), new AjaxCallBack<String>() {
				@Override
				public void onSuccess(String data) {
					try {
						BaseModel model = fromJsonGetData(data);
						if(model.result == 1){
							// Each successful load builds a new adapter over the parsed list and
							// sets it on the ListView.
							incomeInfoList = fromJsonGetModel(model.data,type);
							incomeInfoAdapter = new IncomeInfoAdapter(getApplicationContext(), incomeInfoList);
							income_listview.setAdapter(incomeInfoAdapter);
						}else{
							showToast(model.msg);
						}
					} catch (Exception e) {
						customProDialog.dismiss();
						e.printStackTrace();
					}
					customProDialog.dismiss();
					super.onSuccess(data);
				}
				@Override
				public void onFailure(Throwable t, int errorNo, String strMsg) {
					super.onFailure(t, errorNo, strMsg);
					onBaseFailure(null, strMsg);
				}
			});
		} catch (JSONException e) {
			e.printStackTrace();
			customProDialog.dismiss();
		}
	}
	private void initBalance(){
		try {
			postDataTask("member/getamount", getJSONObject(), new AjaxCallBack<String>() {
				@Override
				public void onSuccess(String data) {
					try {
						BaseModel model = fromJsonGetData(data);
						if(model.result == 1){
							// model.data is itself a JSON object string, and its "amount" is shown
							// as given. A missing key throws JSONException, which the catch below
							// logs, leaving the balance text unchanged.
							String amount = new JSONObject(model.data).getString("amount");
							iconb_tv.setText(amount);
						}else{

							// When the result is not 1, the balance shows a failure text; a
							// network failure in onFailure changes nothing on screen.
							iconb_tv.setText("获取失败");
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					super.onSuccess(data);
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
	protected boolean isFullScreen() {
		return false;
	}

	@Override
	protected boolean isTitleView() {
		return true;
	}

	@Override
	protected boolean isIntentAnimation() {
		return true;
	}

	@Override
	public void setContentView() {
		setContentView(R.layout.income_info_activity);
	}

	@Override
	public void findViewById() {
		setTitleView("收入明细");
		income_listview = (ListView) findViewById(R.id.income_listview);
		withdraw_btn = (RelativeLayout) findViewById(R.id.withdraw_btn);
		look_iconb_tv = (RelativeLayout) findViewById(R.id.look_iconb_tv);
		iconb_tv = (TextView) findViewById(R.id.iconb_tv);
	}

	@Override
	public void setListener() {
		setLeft_1_Btn(R.drawable.arrowleft, new OnClickListener() {
			@Override
			public void onClick(View v) {
				finishActivity();
			}
		});
		withdraw_btn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				// Request code 1000 matches the check in onActivityResult.
				onStartActivityForResult(1000,WithdrawActivity.class);
			}
		});
		look_iconb_tv.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				jumpActivity(WithdrawInfoActivity.class);
			}
		});
	}
	@Override
	public String getJSONObject() throws JSONException {
		JSONObject jsonObject = new JSONObject();
		// Needs a logged-in user, since getUserModel() is read here without a login check.
		jsonObject.put("customer_id",spImp.getUserModel().getCustomer_id());
		return jsonObject.toString();
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Needs request code 1000, RESULT_OK and a non-null data intent. The new balance arrives
		// as the string extra "0" and is shown as it is.
		if(requestCode == 1000 && resultCode == RESULT_OK && data != null){
			String amount = data.getStringExtra(0+"");
			iconb_tv.setText(amount);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
}
