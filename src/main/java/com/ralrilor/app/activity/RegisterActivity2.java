/*
 * Registers a company account in two stages: first an SMS code through SMSSDK, then a post of
 * phone, password and company type to "index/register". Tapping com_verify_tv checks the phone
 * number, registers eh and requests a code. eh.afterEvent and afterGet report their outcomes to
 * myHandler as numbered messages, and myHandler shows toasts, closes the progress dialog and runs
 * the 60-second resend countdown. A verified code leads through message 9 to register(). onDestroy
 * unregisters eh and stops the countdown.
 */
package com.ralrilor.app.activity;

import android.app.Activity;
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

import com.app.leanpushlibs.LeanPushLib;
import com.ralrilor.app.R;
import com.ralrilor.app.base.BaseFragmentActivity;
import com.ralrilor.app.config.TypeListData;
import com.ralrilor.app.custom.customdialog.AlerModel;
import com.ralrilor.app.custom.customdialog.MyAlerDialog;
import com.ralrilor.app.model.BaseModel;
import com.ralrilor.app.model.UserModel;

import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONException;
import org.json.JSONObject;

/** 
 * @function : 注册
 */
public class RegisterActivity2 extends BaseFragmentActivity{
	
	public static final String CODE = "86"; // 国家代码，中国为86

	/**
	 * Built in findViewById(), registered with SMSSDK only when a code is requested, and
	 * unregistered in onDestroy().
	 */
	private EventHandler eh;
	/**
	 * Set true the first time a code request passes checkPhoneNum and never cleared. The register
	 * button will not submit a code until it is set, even if that request later failed.
	 */
	private boolean isEh = false;
	private Button register_btn;
	private TextView com_type_ed;// 公司类型
	private EditText com_phone_ed;// 手机号
	private EditText com_verify_ed;// 验证码
	private EditText com_pwd_ed;// 密码
	private EditText com_pwd_verify_ed;// 重复密码
	private TextView com_verify_tv;
	private TextView ralrilor_protocol;
	private MyAlerDialog myAlerDialog;
	/**
	 * Holds the tag of the company type picked in the dialog and is sent as customer_type_id; it
	 * stays empty until a pick is made.
	 */
	private String company_type_string = "";
	
	/**
	 * Instance fields are initialized after static constants, so this reads 60 even though
	 * RETRY_INTERVAL is declared below.
	 */
	private int time = RETRY_INTERVAL ;//倒计时60s
	private static final int RETRY_INTERVAL = 60;

    /**
     * Created with the no-argument constructor while the activity is built on the main thread, so
     * messages are handled there. The SMS callbacks and the worker thread in afterGet use it to
     * reach views. Codes: 1 and 8 close the progress dialog, 2 starts the countdown, 3 and 7 show
     * text from the message data, 4 and 5 report errors, 6 calls onBaseFailure and 9 starts
     * register().
     */
    Handler myHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
        	switch (msg.what) {
			// 关闭进度框
			case 1:
				if(customProDialog != null && customProDialog.isShowing()){
					customProDialog.dismiss();
				}
				break;
			// 获取验证码成功
			case 2:
				showToast("验证码已发送");
				com_verify_tv.setEnabled(false);
				// The label is formatted with time before the reset, normally 60; the first tick
				// of countDown() one second later shows 59.
				String unReceive = getApplicationContext().getString(R.string.receive_msg, time);
				com_verify_tv.setText(Html.fromHtml(unReceive));
				time = RETRY_INTERVAL;  
				countDown();
				break;
			case 3:
				Bundle data = msg.getData();
				String detail = data.getString("data");
				
				showToast(detail);
				break;
			case 4:
				showToast("网络异常，请稍后重试");
				break;
			case 5:
				showToast("获取验证码错误");
				com_verify_tv.setEnabled(true);
				com_verify_tv.setText("获取验证码");  
				time = RETRY_INTERVAL;
				break;
			case 6:
				onBaseFailure(null);
				break;
			case 7:
				customProDialog.dismiss();
				Bundle msgData = msg.getData();
				String serverMsg = msgData.getString("msg");
				showToast(serverMsg);
				break;
			case 8:
				customProDialog.dismiss();
				break;
			// Sent by eh once SMSSDK accepts the submitted code, so register() runs only after the
			// code is verified.
			case 9:
				register();
				break;
			default:
				break;
			}
        	super.handleMessage(msg);
        }
    };
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		SMSSDK.initSDK(getApplicationContext(), "YOUR_SMSSDK_APP_KEY",
				"YOUR_SMSSDK_APP_SECRET");
		super.onCreate(savedInstanceState);
	}

	@Override
	public void setContentView() {
		setContentView(R.layout.register_activity2);
	}

	@Override
	public void findViewById() {
		com_phone_ed = (EditText) findViewById(R.id.com_phone_ed);
		com_verify_ed = (EditText) findViewById(R.id.com_verify_ed);
		com_type_ed = (TextView) findViewById(R.id.com_type_ed);
		com_pwd_ed = (EditText) findViewById(R.id.com_pwd_ed);
		com_pwd_verify_ed = (EditText) findViewById(R.id.com_pwd_verify_ed);
		com_verify_tv = (TextView) findViewById(R.id.com_verify_tv);
		ralrilor_protocol = (TextView) findViewById(R.id.ralrilor_protocol);
		register_btn = (Button) findViewById(R.id.register_btn);
		setTitleView("注册");
		eh=new EventHandler(){

			@Override
			public void afterEvent(int event, int result, Object data) {

				// A completed submission sends message 9, a completed code request goes on to
				// afterGet, and the country-list event is only logged.
				if (result == SMSSDK.RESULT_COMPLETE) {
					System.out.println("RESULT_COMPLETE");
					if (event == SMSSDK.EVENT_SUBMIT_VERIFICATION_CODE) {
						myHandler.sendEmptyMessage(9);
						System.out.println("EVENT_SUBMIT_VERIFICATION_CODE");
						// 提交验证码成功
					} else if(event == SMSSDK.EVENT_GET_VERIFICATION_CODE){
						System.out.println("EVENT_GET_VERIFICATION_CODE");
						afterGet(result, data);
						// 获取验证码成功
						
					}else if (event == SMSSDK.EVENT_GET_SUPPORTED_COUNTRIES){
						System.out.println("EVENT_GET_SUPPORTED_COUNTRIES");
						//返回支持发送验证码的国家列表
					}
				} else {
					// On failure the progress dialog is closed first, then the throwable's message
					// is read as JSON. A non-empty "detail" is shown through message 3; an empty
					// one, or a message that is not JSON, sends 5, which re-enables the code
					// button and resets time.
					myHandler.sendEmptyMessage(1);
					((Throwable) data).printStackTrace();
					Throwable throwable = (Throwable) data;
					
					try {
						JSONObject object = new JSONObject(throwable.getMessage());
						String des = object.optString("detail");//错误描述
							if (!TextUtils.isEmpty(des)) {
								Message message = new Message();
								Bundle bundle = new Bundle();
								bundle.putString("data", des);
								message.setData(bundle);
								message.what = 3;
								myHandler.sendMessage(message);
							}else{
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
	 * Runs on a new thread and reaches the UI only through myHandler. It first sends 1 to close
	 * the progress dialog, then 2 on success. Otherwise it shows the error's JSON "detail" through
	 * message 3, or sends 4 when there is no detail or the message cannot be parsed.
	 */
	private void afterGet(final int result,final Object data) {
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
						JSONObject object = new JSONObject(throwable.getMessage());
						String des = object.optString("detail");//错误描述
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
	
	private void countDown() {
          myHandler.postDelayed(runnable, 1000);  
	}
	/**
	 * Each run lowers time, shows it in the label and reschedules itself one second later.
	 * Starting from 60, the 60th run reaches 0, re-enables the button with "获取验证码", resets time to
	 * 60 and stops rescheduling.
	 */
	Runnable runnable = new Runnable() {   
          @Override  
          public void run() {  
                  time--;  
                  if (time == 0) {
          			//重新获取
                	String unReceive =  getApplicationContext().getString(R.string.receive_msg, time);
      				com_verify_tv.setText(Html.fromHtml(unReceive));
	        		com_verify_tv.setEnabled(true);
	        		com_verify_tv.setText("获取验证码");  
	        		time = RETRY_INTERVAL;
                      return;  
                  }else{
              	String unReceive =  getApplicationContext().getString(R.string.receive_msg, time);
  				com_verify_tv.setText(Html.fromHtml(unReceive));
                      
          			com_verify_tv.setEnabled(false);
                      myHandler.postDelayed(this, 1000);  
                  }  
          }  
  };  

	@Override
	public void setListener() {
		
		register_btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Checks run in order and only the first failure is reported. The two passwords
				// are compared after trimming, and a code is submitted only after one has been
				// requested.
				if (TextUtils.isEmpty(com_phone_ed.getText().toString().trim())) {
					showToast("请输入手机号");
				} else if (TextUtils.isEmpty(com_verify_ed.getText().toString().trim())) {
					showToast("请输入验证码");
				} else if (TextUtils.isEmpty(com_type_ed.getText().toString().trim())) {
					showToast("请选择公司类型");
				} else if (TextUtils.isEmpty(com_pwd_ed.getText().toString().trim())) {
					showToast("请输入登录密码");
				} else if (TextUtils.isEmpty(com_pwd_verify_ed.getText().toString().trim())) {
					showToast("请再次输入登录密码");
				} else if (!com_pwd_ed.getText().toString().trim().equals(com_pwd_verify_ed.getText().toString().trim())) {
					showToast("密码不一致");
				}else if (!isEh) {
					showToast("请获取验证码");
				}else {
					// The result comes back through eh.afterEvent: success leads to message 9 and
					// register(), and failure leads to message 1 and then 3 or 5.
					SMSSDK.submitVerificationCode(CODE, com_phone_ed.getText().toString().trim(), com_verify_ed.getText().toString().trim());
				}
				
			}
		});
		setLeft_1_Btn(R.drawable.arrowleft, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finishActivity();
			}
		});
		com_type_ed.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (myAlerDialog == null) {
					myAlerDialog = new MyAlerDialog(RegisterActivity2.this);
				}
				myAlerDialog.showMyAlerDialog("公司类型", TypeListData.getCompanyType(), new MyAlerDialog.onItemClickCallback() {
					@Override
					public void succeed(AlerModel alerModel) {
						com_type_ed.setText(alerModel.getName());
						//tag值传给后台
						company_type_string = alerModel.getTag();
					}
				});
				
			}
		});
		com_verify_tv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// A request starts only for a number that checkPhoneNum accepts under CODE. The
				// label is blanked while the progress dialog shows, and eh is registered before
				// the request so that its result is received.
				if (checkPhoneNum(com_phone_ed.getText().toString().trim(), CODE)) {
					com_verify_tv.setText(""); 
					customProDialog.showProDialog("获取中...");
					isEh = true;
					SMSSDK.registerEventHandler(eh); 
					SMSSDK.getVerificationCode(CODE, com_phone_ed.getText().toString().trim());
				}
			}
		});
		ralrilor_protocol.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				jumpActivity(RalrilorProtocolActivity.class);
			}
		});
		
	}

	/**
	 * Posts getJSONObject() to "index/register". A result of 1 parses data into a UserModel,
	 * stores it through spImp, sets RESULT_OK and connects LeanPushLib with the customer id. The
	 * screen finishes only if that connection succeeds and otherwise shows its message. Any other
	 * result sends the server's msg as message 7, and a parse error falls back to onBaseFailure.
	 */
	private void register() {
		customProDialog.showProDialog("提交...");
		try {
			postDataTask("index/register", getJSONObject(), new AjaxCallBack<String>() {
				@Override
				public void onSuccess(String t) {
					try {
						BaseModel baseModel = fromJsonGetData(t);
						if (baseModel.result == 1) {
							UserModel userModel = fromJsonGetModel(baseModel.data, UserModel.class);
							spImp.setUserModel(userModel);
							setResult(Activity.RESULT_OK);
							
							LeanPushLib.connect(String.valueOf(userModel.getCustomer_id()), new LeanPushLib.ConnectCallback() {

								@Override
								public void succeed() {
									finishActivity();
								}

								@Override
								public void failure(String msg) {
									showToast(msg);
								}
							});
						}else{
							Message message = new Message();
		            		Bundle bundle = new Bundle();
		            		bundle.putString("msg", baseModel.msg);
		            		message.setData(bundle);
		            		message.what = 7;
		            		myHandler.sendMessage(message);
						}
					} catch (Exception e) {
						e.printStackTrace();
						customProDialog.dismiss();
						onBaseFailure(null);
					}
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
			// A JSONException here comes from building the body, so no request was sent and only
			// the dialog needs closing.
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

	/*获取JSONObject */
	@Override
	public String getJSONObject() throws JSONException {
		JSONObject jb = new JSONObject();
		// Phone and password are trimmed as the form check trimmed them; the company type is sent
		// as its tag, not as the name shown on screen.
		jb.put("telephone", com_phone_ed.getText().toString().trim());
		jb.put("password", com_pwd_ed.getText().toString().trim());
		jb.put("customer_type_id", company_type_string);
		return jb.toString();
	}
	@Override
	protected void onDestroy() {
		// Unregistering stops SMSSDK from calling back into the destroyed activity, and removing
		// runnable stops the countdown from touching its views.
		SMSSDK.unregisterEventHandler(eh);
		myHandler.removeCallbacks(runnable);
		super.onDestroy();
	}
}
