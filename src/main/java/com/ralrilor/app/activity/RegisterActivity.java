/*
 * Collects a company's name, type, area, address, phone, verification code and password. Tapping
 * the register button checks that each field is filled, then posts getJSONObject() to "register"
 * through postDataTask. setListener() wires the register button and the left title button, which
 * closes the screen; it reads register_btn, so findViewById() must have run first.
 */
package com.ralrilor.app.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.ralrilor.app.R;
import com.ralrilor.app.base.BaseFragmentActivity;

import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterActivity extends BaseFragmentActivity {
	
	private Button register_btn;
	private EditText com_name_ed;// 公司全称
	private EditText com_type_ed;// 公司类型
	private EditText com_area_ed;// 公司地区
	private EditText com_add_ed;// 公司详细地址
	private EditText com_phone_ed;// 手机号
	private EditText com_verify_ed;// 验证码
	private EditText com_pwd_ed;// 密码

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void setContentView() {
		setContentView(R.layout.register_activity);
	}

	@Override
	public void findViewById() {
		com_name_ed = (EditText) findViewById(R.id.com_name_ed);
		com_type_ed = (EditText) findViewById(R.id.com_type_ed);
		com_area_ed = (EditText) findViewById(R.id.com_area_ed);
		com_add_ed = (EditText) findViewById(R.id.com_add_ed);
		com_phone_ed = (EditText) findViewById(R.id.com_phone_ed);
		com_verify_ed = (EditText) findViewById(R.id.com_verify_ed);
		com_pwd_ed = (EditText) findViewById(R.id.com_pwd_ed);
		register_btn = (Button) findViewById(R.id.register_btn);
		setTitleView("注册");
	}

	@Override
	public void setListener() {
		register_btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				register();
				
			}
		});
		setLeft_1_Btn(R.drawable.arrowleft, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finishActivity();
			}
		});

	}

	private void register() {
		// Fields are checked top to bottom and only the first empty one is reported; a value of
		// only spaces counts as empty because it is trimmed first.
		if (TextUtils.isEmpty(com_name_ed.getText().toString().trim())) {
			showToast("请输入公司名称");
		} else if (TextUtils.isEmpty(com_type_ed.getText().toString().trim())) {
			showToast("请选择公司类型");
		} else if (TextUtils.isEmpty(com_area_ed.getText().toString().trim())) {
			showToast("请选择公司地区");
		} else if (TextUtils.isEmpty(com_add_ed.getText().toString().trim())) {
			showToast("请输入公司详细地址");
		} else if (TextUtils.isEmpty(com_phone_ed.getText().toString().trim())) {
			showToast("请输入手机号");
		} else if (TextUtils.isEmpty(com_verify_ed.getText().toString().trim())) {
			showToast("请输入验证码");
		} else if (TextUtils.isEmpty(com_pwd_ed.getText().toString().trim())) {
			showToast("请输入登录密码");
		} else {
			// The progress dialog opens before the request; the callbacks below only hand the
			// result on to the AjaxCallBack defaults.
			customProDialog.showProDialog("提交...");
			try {
				// getJSONObject() is evaluated before postDataTask is called, so a JSONException
				// from it skips the request and is only printed.
				postDataTask("register", getJSONObject(), new AjaxCallBack<String>() {
					@Override
					public void onSuccess(String t) {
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

	/*获取JSONObject */
	@Override
	public String getJSONObject() throws JSONException {
		// Every put uses the key "action", so each call replaces the previous one and the result
		// is {"action":""}; none of the entered field values go into it.
		JSONObject jb = new JSONObject();
		jb.put("action", "");
		jb.put("action", "");
		jb.put("action", "");
		jb.put("action", "");
		return jb.toString();
	}

}
