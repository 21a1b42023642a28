/*
 * Changes the signed-in user's password: it checks three fields, then posts the trimmed old and
 * new passwords with the stored customer id to "member/updatepassword". When the server answers
 * with result 1, it sets is_complete to 1 on the stored user, saves it and closes the screen;
 * otherwise it shows the server's message.
 */
package com.ralrilor.app.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.ralrilor.app.R;
import com.ralrilor.app.base.BaseFragmentActivity;
import com.ralrilor.app.model.BaseModel;
import com.ralrilor.app.model.UserModel;

import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 修改密码
 * 
 * @ClassName: ModifyMypwdActivity
 */
public class ModifyMypwdActivity extends BaseFragmentActivity {

	private EditText user_old_password;
	private EditText user_new_password;
	private EditText user_confirm_password;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void setContentView() {
		// 设置view
		setContentView(R.layout.modify_my_pwd);
	}

	@Override
	public void findViewById() {
		setTitleView("修改密码");
		user_old_password = (EditText) findViewById(R.id.user_old_password);
		user_new_password = (EditText) findViewById(R.id.user_new_password);
		user_confirm_password = (EditText) findViewById(R.id.user_confirm_password);
	}

	@Override
	public void setListener() {
		setLeft_1_Btn(R.drawable.arrowleft, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finishActivity();
			}
		});
		setRight_1_Btn("完成", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				postData();
			}
		});
	}

	/**
	 * 提交修改密码
	 */
	private void postData() {

		// Fields are checked in screen order, and the first empty one shows its own hint as the
		// message.
		if (TextUtils.isEmpty(user_old_password.getText().toString().trim())) {
			showToast(user_old_password.getHint().toString());
			return;
		} else if (TextUtils.isEmpty(user_new_password.getText().toString()
				.trim())) {
			showToast(user_new_password.getHint().toString());
			return;
		} else if (TextUtils.isEmpty(user_confirm_password.getText().toString()
				.trim())) {
			showToast(user_confirm_password.getHint().toString());
			return;
		} else if (!user_confirm_password.getText().toString()
				.equals(user_new_password.getText().toString())) {
			showToast("密码不一致");
			return;
		}
		customProDialog.showProDialog("提交中...");
		try {
			// The body comes from setJSONObject, not getJSONObject, which holds only the customer
			// id.
			postDataTask("member/updatepassword", setJSONObject(),
					new AjaxCallBack<String>() {

						@Override
						public void onSuccess(String s) {
							try {
								BaseModel baseModel = fromJsonGetData(s);
								if (baseModel.result == 1) {
									showToast("修改成功");
									UserModel userModel = spImp.getUserModel();
									// The only local change on success is is_complete set to 1;
									// the password itself is not stored.
									userModel.setIs_complete(1);
									spImp.saveUser(userModel);
									finishActivity();
								} else {
									showToast(baseModel.msg);
								}
							} catch (Exception e) {
								// A parse error only logs and closes the dialog, with no message
								// to the user.
								e.printStackTrace();
								customProDialog.dismiss();
							}
							// Runs after both the success and the error-message branch, so the
							// progress dialog closes either way.
							super.onSuccess(s);
							customProDialog.dismiss();
						}

						@Override
						public void onFailure(Throwable t, int errorNo,
								String strMsg) {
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
	public String getJSONObject() throws JSONException {
		// Holds only customer_id; the password request is built by setJSONObject instead.
		JSONObject jb = new JSONObject();
		jb.put("customer_id", spImp.getUserModel().getCustomer_id());
		return jb.toString();
	}

	/**
	 * Sends old and new passwords trimmed; the confirmation field is only used for the local match
	 * check.
	 */
	public String setJSONObject() throws JSONException {
		JSONObject jb = new JSONObject();
		jb.put("customer_id", spImp.getUserModel().getCustomer_id());
		jb.put("old_password", user_old_password.getText().toString().trim());
		jb.put("new_password", user_new_password.getText().toString().trim());
		return jb.toString();
	}

}
