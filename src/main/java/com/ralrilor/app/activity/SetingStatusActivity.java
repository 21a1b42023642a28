/*
 * Screen for choosing between two member states, shown as two radio buttons whose view tags hold
 * the values sent to the server. On creation it checks the button whose tag matches the stored
 * user's is_busy. Tapping a row posts that row's tag with the customer id to member/setstate. Only
 * when the server answers result 1 does it move the check and save the new value into the stored
 * user, so the screen and stored user stay in step with the server.
 */
package com.ralrilor.app.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RelativeLayout;

import com.ralrilor.app.R;
import com.ralrilor.app.base.BaseFragmentActivity;
import com.ralrilor.app.model.BaseModel;
import com.ralrilor.app.model.UserModel;

import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONException;
import org.json.JSONObject;

public class SetingStatusActivity extends BaseFragmentActivity {

	private RadioButton radioButton1, radioButton2;
	private RelativeLayout ra_re_1, ra_re_2;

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
		// init reads radioButton1, so the views must already be bound when super.onCreate returns.
		init();
	}

	private void init() {
		// A tag that isn't integer text throws NumberFormatException here. If the tag equals the
		// stored is_busy the first button is checked, and any other value checks the second.
		int i = Integer.valueOf(radioButton1.getTag().toString()).intValue();
		if (i == spImp.getUserModel().getIs_busy()) {
			
			radioButton1.setChecked(true);
			radioButton2.setChecked(false);
		} else {
			
			radioButton1.setChecked(false);
			radioButton2.setChecked(true);
		}
	}

	@Override
	public void setContentView() {
		setContentView(R.layout.seting_status_activity);
	}

	@Override
	public void findViewById() {
		setTitleView("状态设置");
		radioButton1 = (RadioButton) findViewById(R.id.radioButton1);
		radioButton2 = (RadioButton) findViewById(R.id.radioButton2);

		ra_re_1 = (RelativeLayout) findViewById(R.id.ra_re_1);
		ra_re_2 = (RelativeLayout) findViewById(R.id.ra_re_2);
	}

	@Override
	public void setListener() {
		setLeft_1_Btn(R.drawable.arrowleft, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finishActivity();
			}
		});
		
		ra_re_1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Tapping sends the tag only; the radio buttons change later, after the server
				// accepts.
				post(radioButton1.getTag().toString());
			}
		});

		ra_re_2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				post(radioButton2.getTag().toString());
			}
		});
		
	}
	
	//请求数据
	private void post(final String tag){
		customProDialog.showProDialog("设置中...");
		try {
			postDataTask("member/setstate", getJSONObject(tag), new AjaxCallBack<String>() {
				@Override
				public void onSuccess(String t) {
					try{
						BaseModel baseModel = fromJsonGetData(t);
						if (baseModel.result == 1) {
							/** 接口返回正常 */
							if (tag.equals(getResources().getString(R.string.is_busy_leisure))) {
								radioButton1.setChecked(true);
								radioButton2.setChecked(false);
								UserModel userModel = spImp.getUserModel();
								 userModel.setIs_busy(Integer.valueOf(tag));
								 spImp.saveUser(userModel);
							}else{
								radioButton1.setChecked(false);
								radioButton2.setChecked(true);
								UserModel userModel = spImp.getUserModel();
								 userModel.setIs_busy(Integer.valueOf(tag));
								 spImp.saveUser(userModel);
							}
						} else {
							// On a non-1 result the buttons and stored user are left unchanged and
							// the server's message is shown.
							showToast(baseModel. msg);
						}
					}catch(Exception e){
						e.printStackTrace();
						customProDialog.dismiss();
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
			e.printStackTrace();
			customProDialog.dismiss();
		}
	}


	@Override
	protected boolean isIntentAnimation() {
		return true;
	}
	/**
	 * The no-argument form returns null; post builds its body with the tag overload below.
	 */
	@Override
	public String getJSONObject() throws JSONException {
		return null;
	}
	
	/**
	 * The body holds the stored user's customer_id and the tag text as is_busy.
	 */
	public String getJSONObject(String tag) throws JSONException {
		JSONObject jb = new JSONObject();
		jb.put("customer_id", spImp.getUserModel().getCustomer_id());
		jb.put("is_busy", tag);
		return jb.toString();
	}

}
