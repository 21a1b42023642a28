/*
 * Withdrawal screen that loads the member's balance from member/getamount on creation and shows
 * it. On submit it checks the balance and form fields, then posts name, card number, bank and
 * amount to member/setAmount. On success it returns the new amount to the caller as RESULT_OK with
 * extra "0" and finishes. The balance text view also serves as state: submitData reads its text
 * back to decide whether a withdrawal is allowed.
 */
package com.ralrilor.app.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.ralrilor.app.R;
import com.ralrilor.app.base.BaseFragmentActivity;
import com.ralrilor.app.model.BaseModel;

import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONException;
import org.json.JSONObject;

/**      
 * @Title: WithdrawActivity.java
 * @Description: 提现页面
 */
public class WithdrawActivity extends BaseFragmentActivity {

	/**
	 * my_balance_tv holds either the fetched amount or the failure text, and submitData relies on
	 * both.
	 */
	private TextView my_balance_tv;
	private EditText user_name, user_number, user_bank, user_money;
	private Button submit_btn;

	@Override
	protected boolean isFullScreen() {
		return false;
	}

	@Override
	protected boolean isTitleView() {
		return true;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Runs after super.onCreate and writes to my_balance_tv, so the views must already be
		// bound by then.
		initBalance();
	}
	
	private void initBalance(){
		customProDialog.showProDialog("加载中...");
		try {
			postDataTask("member/getamount", getJSONObject(), new AjaxCallBack<String>() {
				@Override
				public void onSuccess(String t) {
					try{
						BaseModel baseModel = fromJsonGetData(t);
						if (baseModel.result == 1) {
							/** 接口返回正常 */
							String amount = new JSONObject(baseModel.data).getString("amount");
							my_balance_tv.setText(amount);
						} else {
							// submitData's balance check stops on this text too.
							my_balance_tv.setText("获取失败");
						}
					}catch(Exception e){
						e.printStackTrace();
						customProDialog.dismiss();
					}
					// The dialog is dismissed on every success path, including after a caught
					// parse error.
					customProDialog.dismiss();
					super.onSuccess(t);
				}

				@Override
				public void onFailure(Throwable t, int errorNo, String strMsg) {
					super.onFailure(t, errorNo, strMsg);
					onBaseFailure(null, strMsg);
				}
			});
		} catch (JSONException e) {
			customProDialog.dismiss();
			e.printStackTrace();
		}
	}
	
	

	@Override
	public void setContentView() {
		setContentView(R.layout.withdraw_activity);
	}

	@Override
	public void findViewById() {
		setTitleView("提现");
		my_balance_tv = (TextView) findViewById(R.id.my_balance_tv);
		user_name = (EditText) findViewById(R.id.user_name);
		user_number = (EditText) findViewById(R.id.user_number);
		user_bank = (EditText) findViewById(R.id.user_bank);
		user_money = (EditText) findViewById(R.id.user_money);
		submit_btn = (Button) findViewById(R.id.submit_btn);
	}

	@Override
	public void setListener() {
		setLeft_1_Btn(R.drawable.arrowleft, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finishActivity();
			}
		});
		
		submit_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				submitData();
			}
		});
		
	}
	

	@Override
	protected boolean isIntentAnimation() {
		return true;
	}
	

	/**
	 * Used for the balance request; its body carries only the stored customer_id.
	 */
	@Override
	public String getJSONObject() throws JSONException {
		JSONObject jb = new JSONObject();
		jb.put("customer_id", spImp.getUserModel().getCustomer_id());
		return jb.toString();
	}
	
	private void submitData(){
		// Checks run in order and the first failure shows a toast and stops. Only empty, "0" and
		// "0.00" count as zero, so "0.0" passes; a balance that failed to load stops here too. The
		// amount is not compared with the balance here.
		if (TextUtils.isEmpty(my_balance_tv.getText().toString().trim())) {
			showToast("无可提现金额");
		}else if(my_balance_tv.getText().toString().trim().equals("0")
				|| my_balance_tv.getText().toString().trim().equals("0.00")
				|| my_balance_tv.getText().toString().trim().equals("获取失败")){
			showToast("无可提现金额");
		}else if(TextUtils.isEmpty(user_name.getText().toString().trim())){
			showToast("请输入姓名");
		}else if(TextUtils.isEmpty(user_number.getText().toString().trim())){
			showToast("请输入银行卡号");
		}else if(TextUtils.isEmpty(user_bank.getText().toString().trim())){
			showToast("请输入银行卡所属银行");
		}else if(TextUtils.isEmpty(user_money.getText().toString().trim())){
			showToast("请输入提现金额");
		}
		else if(user_money.getText().toString().trim().equals("0")
				|| user_money.getText().toString().trim().equals("0.00")){
			showToast("请输入提现金额");
		}
		else {
			// The request is sent only once every check above has passed.
			customProDialog.showProDialog("提交中...");
			try {
				postDataTask("member/setAmount", submitJSONObject(), new AjaxCallBack<String>() {
					@Override
					public void onSuccess(String t) {
						try{
							BaseModel baseModel = fromJsonGetData(t);
							if (baseModel.result == 1) {
								/** 接口返回正常 */
								showToast(baseModel.msg);
								// The server's new amount goes back under extra key "0" with
								// RESULT_OK, letting a caller that started this screen for a
								// result refresh its balance.
								String amount = new JSONObject(baseModel.data).getString("amount");
								Intent intent = new Intent();
								intent.putExtra("0", amount);
								setResult(Activity.RESULT_OK, intent);
								finishActivity();
							} else {
								showToast(baseModel. msg);
							}
						}catch(Exception e){
							// An exception here, such as a missing amount key, leaves the screen
							// open without a result; the dialog is still dismissed below.
							e.printStackTrace();
						}
						super.onSuccess(t);
						customProDialog.dismiss();
					}

					@Override
					public void onFailure(Throwable t, int errorNo, String strMsg) {
						super.onFailure(t, errorNo, strMsg);
						onBaseFailure(null, strMsg);
					}
				});
			} catch (JSONException e) {
				customProDialog.dismiss();
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Each field is trimmed the same way as in submitData's checks, so the text that passed
	 * validation is the text that is sent.
	 */
	public String submitJSONObject() throws JSONException {
		JSONObject jb = new JSONObject();
		jb.put("customer_id", spImp.getUserModel().getCustomer_id());
		jb.put("name", user_name.getText().toString().trim());
		jb.put("bank_number", user_number.getText().toString().trim());
		jb.put("bank_name", user_bank.getText().toString().trim());
		jb.put("money", user_money.getText().toString().trim());
		return jb.toString();
	}
	

}
