/*
 * Logs a user in with phone number and password. login() checks that both fields are non-empty
 * after trimming, posts them to "index/login", and on a result of 1 connects the push library with
 * the returned customer id. The user model is stored and the screen closed only after that connect
 * succeeds. Registration is launched for a result, and a successful registration closes this
 * screen too.
 */
package com.ralrilor.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.app.leanpushlibs.LeanPushLib;
import com.ralrilor.app.R;
import com.ralrilor.app.base.BaseFragmentActivity;
import com.ralrilor.app.model.BaseModel;
import com.ralrilor.app.model.UserModel;

import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends BaseFragmentActivity {

	/**
	 * Request code used to launch RegisterActivity2 and matched in onActivityResult.
	 */
	public static final int REGISTER_CODE = 1100;

	private EditText user_ed;
	private EditText user_pwd;
	private Button login_btn;
	private TextView find_pwd_tv;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	@Override
	public String getJSONObject() throws JSONException {
		JSONObject jsonObject = new JSONObject();
		// Both values are trimmed here the same way as in login(), so the text that was checked is
		// the text that is sent.
		jsonObject.put("telephone",user_ed.getText().toString().trim());
		jsonObject.put("password",user_pwd.getText().toString().trim());
		return jsonObject.toString();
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
		setContentView(R.layout.login_activity);
	}

	@Override
	public void findViewById() {
		user_ed = (EditText) findViewById(R.id.user_ed);
		user_pwd = (EditText) findViewById(R.id.user_pwd);
		login_btn = (Button) findViewById(R.id.login_btn);
		setTitleView("登录");
		find_pwd_tv =  (TextView) findViewById(R.id.find_pwd_tv);
	}

	@Override
	public void setListener() {
		login_btn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				login();
			}
		});
		setLeft_1_Btn(R.drawable.arrowleft, new OnClickListener() {
			@Override
			public void onClick(View v) {
				finishActivity();
			}
		});
		setRight_1_Btn("注册", new OnClickListener() {
			@Override
			public void onClick(View v) {
				onStartActivityForResult(REGISTER_CODE,RegisterActivity2.class);
			}
		});
		find_pwd_tv.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				jumpActivity(PasswordRecoveryActivity.class);
			}
		});
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A successful registration closes the login screen as well.
		if(requestCode == REGISTER_CODE && resultCode == RESULT_OK){
			finishActivity();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	private void login(){
		// The phone is checked first, so with both fields empty only the phone prompt appears.
		if(TextUtils.isEmpty(user_ed.getText().toString().trim())){
			showToast("请输入手机号");
		}else if(TextUtils.isEmpty(user_pwd.getText().toString().trim())){
			showToast("请输入密码");
		}else{
			customProDialog.showProDialog("登录...");
			try {
				postDataTask("index/login",getJSONObject(), new AjaxCallBack<String>() {
					@Override
					public void onSuccess(String data) {
						try {
							BaseModel model = fromJsonGetData(data);
							if(model.result == 1){
								final UserModel userModel = fromJsonGetModel(model.data, UserModel.class);
								// If the connect fails, only its message is shown and
								// spImp.setUserModel is not called, so no user model is stored.
								LeanPushLib.connect(String.valueOf(userModel.getCustomer_id()), new LeanPushLib.ConnectCallback() {
									@Override
									public void succeed() {
										spImp.setUserModel(userModel);
										finishActivity();
									}
									@Override
									public void failure(String msg) {
										showToast(msg);
									}
								});
							}else{
								showToast(model.msg);
								customProDialog.dismiss();
							}
						} catch (Exception e) {
							e.printStackTrace();
							onBaseFailure(null);
						}
						super.onSuccess(data);
						onBaseSuccess(null);
					}
					@Override
					public void onFailure(Throwable t, int errorNo, String strMsg) {
						super.onFailure(t, errorNo, strMsg);
						onBaseFailure(null, strMsg);
					}
				});
			} catch (JSONException e) {
				e.printStackTrace();onBaseFailure(null);
			}
		}
	}
}
