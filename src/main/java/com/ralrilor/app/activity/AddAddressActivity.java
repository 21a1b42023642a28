/*
 * Collects a new shipping address from a form, posts it to address/addAddress and hands the
 * created address back to the screen that opened it. setContentView inflates the layout,
 * findViewById binds the fields and setListener wires the back, region and confirm buttons.
 * Picking a region in MyCityDialog fills the region text and stores the zone, city and district
 * codes, which getJSONObject later reads. Confirming runs sureData's checks and only then post,
 * which finishes with RESULT_OK and the AddModel under key "0".
 */
package com.ralrilor.app.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.ralrilor.app.R;
import com.ralrilor.app.base.BaseFragmentActivity;
import com.ralrilor.app.custom.customdialog.MyCityDialog;
import com.ralrilor.app.model.AddModel;
import com.ralrilor.app.model.BaseModel;
import com.ralrilor.app.model.UserModel;

import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONException;
import org.json.JSONObject;

public class AddAddressActivity extends BaseFragmentActivity {
	/**
	 * Created on the first region tap and reused after that, so later taps reopen the same dialog.
	 */
	private MyCityDialog myCityDialog;

	private EditText add_name_ed;
	private EditText add_phone_ed;
	private TextView add_district_ed;
	private EditText add_ed;

	private CheckBox is_checkBox;

	private Button sure_btn;

	/**
	 * Set only by the dialog callbacks; they stay empty strings until a region is picked and are
	 * sent as they are.
	 */
	private String zone_id = "";
	private String city_id = "";
	private String district_id = "";

	@Override
	protected boolean isFullScreen() {
		return false;
	}

	@Override
	public void setContentView() {
		setContentView(R.layout.add_address_activity);
	}

	@Override
	public void findViewById() {
		setTitleView("增加收获地址");
		add_name_ed = (EditText) findViewById(R.id.add_name_ed);
		add_phone_ed = (EditText) findViewById(R.id.add_phone_ed);
		add_district_ed = (TextView) findViewById(R.id.add_district_ed);
		add_ed = (EditText) findViewById(R.id.add_ed);
		is_checkBox = (CheckBox) findViewById(R.id.is_checkBox);
		sure_btn = (Button) findViewById(R.id.sure_btn);
	}

	@Override
	public void setListener() {
		setLeft_1_Btn(R.drawable.arrowleft, new OnClickListener() {
			@Override
			public void onClick(View v) {
				finishActivity();
			}
		});
		add_district_ed.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// 选择地区
				district();
			}
		});
		sure_btn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				sureData();
			}
		});
	}

	private void sureData() {
		// The checks run in form order and stop at the first failure, so only one toast shows;
		// values are trimmed, so input of only spaces counts as empty.
		if (TextUtils.isEmpty(add_name_ed.getText().toString().trim())) {
			showToast("请填写收货人");
		} else if (TextUtils.isEmpty(add_phone_ed.getText().toString().trim())) {
			showToast("请填手机号");
		} else if (!checkPhoneNum(add_phone_ed.getText().toString().trim(),
				"86")) {
			showToast("请填正确的手机号");
		} else if (TextUtils.isEmpty(add_district_ed.getText().toString()
				.trim())) {
			showToast("请填选择所在区");
		} else if (TextUtils.isEmpty(add_ed.getText().toString().trim())) {
			showToast("请填写收货地址");

		} else {
			post();
		}
	}

	// 添加地址
	private void post() {
		// The progress dialog is closed in the success handler, or below if the body cannot be
		// built.
		customProDialog.showProDialog("提交...");
		try {
			postDataTask("address/addAddress", getJSONObject(),
					new AjaxCallBack<String>() {

						@Override
						public void onFailure(Throwable t, int errorNo,
								String strMsg) {
							onBaseFailure(null);
							super.onFailure(t, errorNo, strMsg);
						}

						@Override
						public void onSuccess(String s) {
							try {
								BaseModel baseModel = fromJsonGetData(s);
								// A result of 1 means success; any other value shows the server's
								// msg and leaves the form open for another try.
								if (1 == baseModel.result) {
									AddModel addModel = fromJsonGetModel(
											baseModel.data, AddModel.class);
										// When the new address is the default, the saved user's
										// address_id is updated, so screens that read the saved
										// user later see it.
										if (addModel.getIs_default() == 1) {
											UserModel userModel = spImp.getUserModel();
											userModel.setAddress_id(addModel.getAddress_id());
											spImp.saveUser(userModel);
										}
									Intent intent = new Intent();
									// AddressListActivity and AddressListByMeActivity read this
									// back from key "0" when request code 2000 returns.
									intent.putExtra("0", addModel);
									setResult(Activity.RESULT_OK, intent);
									finishActivity();
								} else {
									showToast(baseModel.msg);
								}
							} catch (Exception e) {
								e.printStackTrace();
								customProDialog.dismiss();
							}
							super.onSuccess(s);
							customProDialog.dismiss();
						}
					});
		} catch (JSONException e) {
			e.printStackTrace();
			customProDialog.dismiss();
		}
	}

	// 选择地区
	private void district() {
		if (null == myCityDialog) {
			myCityDialog = new MyCityDialog(this);
		}
		myCityDialog.showMyAlerDialog("选择地区",
				new MyCityDialog.OnCityItemClickCallback() {

					@Override
					public void succeed(String string) {
						add_district_ed.setText(string);
					}

					@Override
					public void provinceCode(String string) {
						// The province code is stored as zone_id and sent under that key.
						zone_id = string;
					}

					@Override
					public void provinceString(String string) {

					}

					@Override
					public void districtCode(String string) {
						district_id = string;
					}

					@Override
					public void districtString(String string) {

					}

					@Override
					public void cityCode(String string) {
						city_id = string;
					}

					@Override
					public void cityString(String string) {

					}
				});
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
		JSONObject jb = new JSONObject();
		// The customer id comes from the saved user model, not from the form.
		jb.put("customer_id", spImp.getUserModel().getCustomer_id());
		jb.put("firstname", (add_name_ed.getText().toString().trim()));
		jb.put("telephone", (add_phone_ed.getText().toString().trim()));
		jb.put("city_id", (city_id));
		jb.put("district_id", (district_id));
		jb.put("zone_id", (zone_id));
		jb.put("address_1", (add_ed.getText().toString().trim()));
		// The default flag is sent as the string "1" or "0".
		jb.put("is_default", (is_checkBox.isChecked() ? "1" : "0"));
		return jb.toString();
	}
}
