/*
 * Resets a user's password after the phone number has been proven by an SMS code from SMSSDK,
 * using country code 86. Tapping the verify text checks the number, shows a progress dialog,
 * registers the event handler eh and asks SMSSDK for a code. eh and afterGet never touch views;
 * they post numbered messages to myHandler, which shows toasts, closes the dialog and starts a
 * 60-second countdown that blocks re-requests. The confirm button checks the fields and submits
 * the code. Once SMSSDK accepts the code, message 9 triggers passwordRecovery, which posts the
 * phone number and new password to the server and finishes with RESULT_OK on success. onDestroy
 * unregisters eh and cancels the countdown.
 */
package com.ralrilor.app.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.smssdk.EventHandler;
import cn.smssdk.SMSSDK;
import cn.smssdk.utils.SMSLog;

import com.ralrilor.app.R;
import com.ralrilor.app.base.BaseFragmentActivity;
import com.ralrilor.app.custom.customdialog.MyAlerDialog;
import com.ralrilor.app.model.BaseModel;

import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONException;
import org.json.JSONObject;

public class PasswordRecoveryActivity extends BaseFragmentActivity {
	private EditText user_phone_ed;
	private EditText user_verify_ed;
	private EditText user_pwd_ed;
	private EditText user_pwd_verify_ed;
	private TextView user_verify_tv;
	private Button recovery_confirm_btn;

	private MyAlerDialog myAlerDialog;

	private static final int RETRY_INTERVAL = 60;// 间隔60秒后重新获取;
	/**
	 * Seconds left before another code may be requested; runnable counts it down and resets it to
	 * RETRY_INTERVAL.
	 */
	private int time = RETRY_INTERVAL;
	/**
	 * Country code passed to every SMSSDK call and to checkPhoneNum.
	 */
	public static final String CODE = "86";

	private EventHandler eh;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The SDK is initialised before super.onCreate, ahead of any SMSSDK call that the
		// listeners make.
		SMSSDK.initSDK(getApplicationContext(), "YOUR_SMSSDK_APP_KEY",
				"YOUR_SMSSDK_APP_SECRET");
		super.onCreate(savedInstanceState);
	}

	@Override
	public void setContentView() {
		setContentView(R.layout.password_recovery_activity);
	}

	@Override
	public void findViewById() {
		user_phone_ed = (EditText) findViewById(R.id.user_phone_ed);
		user_verify_ed = (EditText) findViewById(R.id.user_verify_ed);
		user_pwd_ed = (EditText) findViewById(R.id.user_pwd_ed);
		user_pwd_verify_ed = (EditText) findViewById(R.id.user_pwd_verify_ed);
		user_verify_tv = (TextView) findViewById(R.id.user_verify_tv);
		recovery_confirm_btn = (Button) findViewById(R.id.recovery_confirm_btn);

		setTitleView("找回密码");

		// On success, an accepted code posts 9 and a sent code goes through afterGet. On failure,
		// it posts 1 to close the dialog and casts data to Throwable, so the SDK must pass one. It
		// then parses the throwable's message as JSON: a non-empty "detail" is posted as message
		// 3, an empty one as 5, and unparsable text also as 5.
		eh = new EventHandler() {

			@Override
			public void afterEvent(int event, int result, Object data) {
				if (result == SMSSDK.RESULT_COMPLETE) {
					System.out.println("RESULT_COMPLETE");
					if (event == SMSSDK.EVENT_SUBMIT_VERIFICATION_CODE) {
						myHandler.sendEmptyMessage(9);

						System.out.println(
								"EVENT_SUBMIT_VERIFICATION_CODE");
					} else if (event == SMSSDK.EVENT_GET_VERIFICATION_CODE) {
						System.out.println(
								"EVENT_GET_VERIFICATION_CODE");
						afterGet(result, data);

					} else if (event == SMSSDK.EVENT_GET_SUPPORTED_COUNTRIES) {
						System.out.println(
								"EVENT_GET_SUPPORTED_COUNTRIES");
					}
				} else {
					myHandler.sendEmptyMessage(1);
					((Throwable) data).printStackTrace();
					Throwable throwable = (Throwable) data;
					try {
						JSONObject object = new JSONObject(
								throwable.getMessage());
						String des = object.optString("detail");
						if (!TextUtils.isEmpty(des)) {
							Message message = new Message();
							Bundle bundle = new Bundle();
							bundle.putString("data", des);
							message.setData(bundle);
							message.what = 3;
							myHandler.sendMessage(message);
						} else {
							myHandler.sendEmptyMessage(5);
						}
					} catch (JSONException e) {
						SMSLog.getInstance().w(e);
						customProDialog.dismiss();
						myHandler.sendEmptyMessage(5);
					}
				}
			}
		};

	}

	/**
	 * Reports on a new thread. It always posts 1 first, then 2 on RESULT_COMPLETE. On failure it
	 * posts 3 with the JSON "detail" text and returns early; if "detail" is empty or the message
	 * is not JSON, it falls through to 4.
	 */
	private void afterGet(final int result, final Object data) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				myHandler.sendEmptyMessage(1);
				if (result == SMSSDK.RESULT_COMPLETE) {
					myHandler.sendEmptyMessage(2);
				} else {
					((Throwable) data).printStackTrace();
					Throwable throwable = (Throwable) data;
					try {
						JSONObject object = new JSONObject(
								throwable.getMessage());
						String des = object.optString("detail");
						if (!TextUtils.isEmpty(des)) {
							Message message = new Message();
							Bundle bundle = new Bundle();
							bundle.putString("data", des);
							message.setData(bundle);
							message.what = 3;
							myHandler.sendMessage(message);

							return;
						}
					} catch (JSONException e) {
						SMSLog.getInstance().w(e);
					}
					myHandler.sendEmptyMessage(4);
				}
			}
		}).start();
	}

	// Runs SMS callbacks and countdown updates on the UI thread
	Handler myHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {

			// The null and isShowing check lets 1 be posted whether or not the dialog was ever
			// shown.
			case 1: {

				if (customProDialog != null && customProDialog.isShowing()) {
					customProDialog.dismiss();
				}
				break;
			}

			// Disables the verify text so no new request can start. time is reset to 60 and
			// countDown schedules the first tick one second later.
			case 2: {
				showToast("验证码已发送");
				user_verify_tv.setEnabled(false);
				String unReceive = getApplicationContext()
						.getString(R.string.receive_msg, time);
				user_verify_tv.setText(Html.fromHtml(unReceive));
				time = RETRY_INTERVAL;
				countDown();
				break;
			}

			case 3: {
				String info = msg.getData().getString("data");
				showToast(info);
				break;
			}

			case 4: {
				showToast("网络异常，请稍后重试");
				break;
			}

			case 5: {
				showToast("获取验证码错误");
				break;
			}

			case 6: {
				onBaseFailure(null);
				break;
			}

			// Posted by passwordRecovery when the server's result is not 1; carries the server's
			// message under "msg".
			case 7:
				customProDialog.dismiss();
				showToast(msg.getData().getString("msg"));
				break;

			case 8:
				customProDialog.dismiss();

				break;
			// Posted only by eh after SMSSDK accepts the submitted code, so the server is called
			// only after SMS verification.
			case 9:
				passwordRecovery();
				break;
			}
			super.handleMessage(msg);

		}
	};

	/**
	 * Each tick lowers time by one. From 60, the text reads 59, 58 and so on down to 1, each a
	 * second apart. The 60th tick reaches 0: it restores the "获取验证码" label, re-enables the text,
	 * resets time to 60 and stops rescheduling. Every other tick reposts itself with a 1000 ms
	 * delay.
	 */
	Runnable runnable = new Runnable() {
		public void run() {
			time--;
			if (time == 0) {
				String unReceive = getApplicationContext()
						.getString(R.string.receive_msg, time);
				user_verify_tv.setText(Html.fromHtml(unReceive));
				user_verify_tv.setEnabled(true);
				user_verify_tv.setText("获取验证码");
				time = RETRY_INTERVAL;

			} else {
				String unReceive = getApplicationContext()
						.getString(R.string.receive_msg, time);
				user_verify_tv.setText(Html.fromHtml(unReceive));
				user_verify_tv.setEnabled(false);
				myHandler.postDelayed(this, 1000);
			}
		}
	};

	private void countDown() {
		myHandler.postDelayed(runnable, 1000);
	}

	@Override
	public void setListener() {
		recovery_confirm_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Checks run in this order: phone, code, password, repeated password, then whether
				// the two passwords match. Only when all pass is the code submitted, and the
				// answer arrives through eh.
				if (TextUtils.isEmpty(user_phone_ed.getText().toString()
						.trim())) {
					showToast("请输入手机号");
				} else if (TextUtils.isEmpty(user_verify_ed.getText().toString()
						.trim())) {
					showToast("请输入验证码");
				} else if (TextUtils.isEmpty(user_pwd_ed.getText().toString()
						.trim())) {
					showToast("请输入登录密码");
				} else if (TextUtils.isEmpty(user_pwd_verify_ed.getText()
						.toString().trim())) {
					showToast("请再次输入登录密码");
				} else if (!user_pwd_ed.getText().toString().trim().equals(
						user_pwd_verify_ed.getText().toString().trim())) {
					showToast("密码不一致");
				} else {
					SMSSDK.submitVerificationCode(CODE, user_phone_ed
							.getText().toString().trim(), user_verify_ed
							.getText().toString().trim());
				}
			}
		});
		setLeft_1_Btn(R.drawable.arrowleft, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finishActivity();
			}
		});

		user_verify_tv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// If checkPhoneNum rejects the number, nothing else happens. Otherwise the label
				// is cleared, the dialog shown and eh registered before the code is requested, so
				// the SDK's reply reaches eh.
				if (checkPhoneNum(user_phone_ed.getText().toString().trim(),
						CODE)) {

					user_verify_tv.setText("");
					customProDialog.showProDialog("获取中...");

					SMSSDK.registerEventHandler(eh);
					SMSSDK.getVerificationCode(CODE, user_phone_ed.getText()
							.toString().trim());
				}
			}
		});

	}

	/**
	 * Shows a progress dialog and posts getJSONObject's body to "index/forgetPassword". On success
	 * the reply is parsed into a BaseModel: result 1 sets RESULT_OK and finishes, and anything
	 * else posts message 7 with bm.msg. The dialog is dismissed on every onSuccess path. A
	 * transport failure goes to onBaseFailure with the error text. A JSONException while building
	 * the body only dismisses the dialog.
	 */
	private void passwordRecovery() {

		customProDialog.showProDialog("提交...");

		try {
			postDataTask("index/forgetPassword", getJSONObject(),
					new AjaxCallBack<String>() {
						@Override
						public void onSuccess(String s) {
							try {
								BaseModel bm = fromJsonGetData(s);

								if (bm.result == 1) {
									setResult(RESULT_OK);
									finishActivity();
								} else {
									Message message = new Message();
									Bundle bundle = new Bundle();
									bundle.putString("msg", bm.msg);
									message.setData(bundle);
									message.what = 7;
									myHandler.sendMessage(message);
								}

							} catch (Exception e) {
								e.printStackTrace();
								customProDialog.dismiss();
							}
							customProDialog.dismiss();
							super.onSuccess(s);
						}

						@Override
						public void onFailure(Throwable t, int errorNo,
								String strMsg) {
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
		// Sends only the trimmed phone number and new password; the code itself was already
		// checked through SMSSDK before message 9 was posted.
		JSONObject jb = new JSONObject();
		jb.put("telephone", user_phone_ed.getText().toString()
				.trim());
		jb.put("new_password", user_pwd_ed.getText().toString().trim());
		return jb.toString();
	}

	@Override
	protected void onDestroy() {
		// Unregisters eh and removes any pending countdown tick, so neither reaches the views
		// after the activity is gone.
		SMSSDK.unregisterEventHandler(eh);
		myHandler.removeCallbacks(runnable);
		super.onDestroy();
	}

}
