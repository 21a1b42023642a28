/*
 * Edits one shipping address received under extra "0" and saves it to the server. initView copies
 * the model into the fields and region ids, and the region dialog overwrites zone_id, city_id and
 * district_id through its callbacks. sureData validates the inputs in a fixed order before post
 * sends them. On success, a returned default address updates the stored user's address_id, and the
 * saved AddModel goes back to the caller under "0" with RESULT_OK.
 */
package com.ralrilor.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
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

/**
 * 编辑地址
 */
public class EditAddressActivity extends BaseFragmentActivity {
	private EditText add_name_ed, add_phone_ed, add_ed;// 收获人，电话，地址
	private TextView add_district_ed; // 所在区
	private Button sure_btn;
	private MyCityDialog myCityDialog;
	private AddModel addModel;
	/**
	 * Region codes sent to the server. They start from the passed model so an unchanged region
	 * keeps its codes, and the region dialog overwrites them.
	 */
	private String zone_id = "", city_id = "", district_id = "";
	private LinearLayout add_def_lin;
	private CheckBox is_checkBox;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Read before initView, which dereferences it immediately.
		addModel = (AddModel) getIntent().getSerializableExtra("0");
		super.onCreate(savedInstanceState);
		initView();
	}

	private void initView() {
		add_name_ed.setText(addModel.getFirstname());
		add_phone_ed.setText(addModel.getTelephone());
		// The region text is shown only when all three names are present. For example, zone "A",
		// city "B" and district "C" give "A-B-C"; otherwise it is blank, so sureData will ask for
		// a region.
		if (!TextUtils.isEmpty(addModel.getZone())
				&& !TextUtils.isEmpty(addModel.getCity())
				&& !TextUtils.isEmpty(addModel.getDistrict())) {
			add_district_ed.setText(addModel.getZone() + "-"
					+ addModel.getCity() + "-" + addModel.getDistrict());
		} else {
			add_district_ed.setText("");
		}
		add_def_lin.setVisibility(addModel.getIs_default() == 1 ? View.GONE
				: View.VISIBLE);

		// This comparison decides the final visibility and overrides the is_default-based setting
		// above. The toggle row is hidden when this address is already the stored user's address.
		if (spImp.getUserModel().getAddress_id().equals(addModel.getAddress_id())) {
			add_def_lin.setVisibility(View.GONE);
		} else {
			add_def_lin.setVisibility(View.VISIBLE);
		}
		add_ed.setText(addModel.getAddress_1());
		zone_id = addModel.getZone_id();
		city_id = addModel.getCity_id();
		district_id = addModel.getDistrict_id();
	}

	@Override
	public void setContentView() {
		setContentView(R.layout.edit_address_activity);
	}

	@Override
	public void findViewById() {
		setTitleView("\u7f16\u8f91\u6536\u83b7\u5730\u5740");
		add_name_ed = (EditText) findViewById(R.id.add_name_ed);
		add_phone_ed = (EditText) findViewById(R.id.add_phone_ed);
		add_district_ed = (TextView) findViewById(R.id.add_district_ed);
		add_ed = (EditText) findViewById(R.id.add_ed);
		is_checkBox = (CheckBox) findViewById(R.id.is_checkBox);
		sure_btn = (Button) findViewById(R.id.sure_btn);
		add_def_lin = (LinearLayout) findViewById(R.id.add_def_lin);
	}

	@Override
	public void setListener() {
		setLeft_1_Btn(R.drawable.arrowleft, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finishActivity();
			}
		});
		add_district_ed.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				district();
			}
		});
		sure_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				sureData();
			}
		});
	}

	/**
	 * Checks run in order: name, non-empty phone, phone validity against country code "86", region
	 * text, street. The first failing check shows a toast and nothing is sent.
	 */
	private void sureData() {
		if (TextUtils.isEmpty(add_name_ed.getText().toString().trim())) {
			showToast("\u8bf7\u586b\u5199\u6536\u8d27\u4eba");
		} else if (TextUtils.isEmpty(add_phone_ed.getText().toString().trim())) {
			showToast("\u8bf7\u586b\u624b\u673a\u53f7");
		} else if (!checkPhoneNum(add_phone_ed.getText().toString().trim(),
				"86")) {
			showToast("\u8bf7\u586b\u6b63\u786e\u7684\u624b\u673a\u53f7");
		} else if (TextUtils.isEmpty(add_district_ed.getText().toString()
				.trim())) {
			showToast("\u8bf7\u586b\u9009\u62e9\u6240\u5728\u533a");
		} else if (TextUtils.isEmpty(add_ed.getText()
				.toString().trim())) {
			showToast("\u8bf7\u586b\u5199\u6536\u8d27\u5730\u5740");
		} else {
			post();
		}
	}

	/**
	 * Sends the edited address. On result 1 it closes with the saved model; otherwise it shows the
	 * server's msg and stays open.
	 */
	private void post() {
		customProDialog.showProDialog("\u63d0\u4ea4...");
		try {
			postDataTask("address/editAddress",
					getJSONObject(), new AjaxCallBack<String>() {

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
								if (baseModel.result == 1) {
									AddModel addModel = fromJsonGetModel(
											baseModel.data, AddModel.class);
									// Keeps the locally stored user's address_id in step with the
									// server when the saved address came back as default.
									if (addModel.getIs_default() == 1) {
										UserModel userModel = spImp
												.getUserModel();
										userModel.setAddress_id(addModel
												.getAddress_id());
										spImp.saveUser(userModel);
									}
									Intent intent = new Intent();
									intent.putExtra("0", addModel);
									setResult(RESULT_OK, intent);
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

	private void district() {
		// The dialog is created once and reused on later taps.
		if (myCityDialog == null) {
			myCityDialog = new MyCityDialog(this);
		}
		myCityDialog.showMyAlerDialog("\u9009\u62e9\u5730\u533a",new MyCityDialog.OnCityItemClickCallback() {

			@Override
			public void succeed(String string) {
				// The display text set here is what sureData checks for the region.
				add_district_ed.setText(string);
			}

			@Override
			public void provinceString(String string) {

			}

			@Override
			public void provinceCode(String string) {
				// Only the code callbacks are stored; the name callbacks below are ignored.
				zone_id = string;
			}

			@Override
			public void cityString(String string) {

			}

			@Override
			public void cityCode(String string) {
				city_id = string;
			}

			@Override
			public void districtString(String string) {

			}

			@Override
			public void districtCode(String string) {
				district_id = string;
			}
		});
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
		JSONObject jb = new JSONObject();
		jb.put("customer_id", spImp.getUserModel().getCustomer_id());
		jb.put("address_id",addModel.getAddress_id());
		jb.put("firstname", add_name_ed.getText().toString().trim());
		jb.put("telephone", add_phone_ed.getText().toString().trim());
		jb.put("city_id", city_id);
		jb.put("district_id", district_id);
		jb.put("zone_id", zone_id);
		jb.put("address_1",
				add_ed.getText().toString().trim());
	
		// If the toggle row is visible, the checkbox decides "1" or "0". If it is hidden, because
		// this is already the stored address, "1" is sent so it stays the default.
		if(add_def_lin.getVisibility()==View.VISIBLE){
			jb.put("is_default", is_checkBox.isChecked() ? "1" : "0");
		}else{
			jb.put("is_default", "1");
		}
		return jb.toString();
	}
}
