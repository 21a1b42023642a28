/*
 * Loads the signed-in customer's company record from the server, shows it in an edit form and
 * sends changes back. init posts the stored customer_id to member/getCustomerContent, and on
 * result 1 initView copies the values into the views and keeps the customer-type, product-type and
 * region ids in fields. The product-type and region dialogs update both the shown text and those
 * ids. The submit button runs postData, which checks the fields in order and, once all pass, posts
 * setJSONObject's body to index/updateCompanyInfo, marks the stored user complete and closes the
 * screen.
 */
package com.ralrilor.app.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ralrilor.app.R;
import com.ralrilor.app.base.BaseFragmentActivity;
import com.ralrilor.app.config.TypeListData;
import com.ralrilor.app.custom.customdialog.AlerModel;
import com.ralrilor.app.custom.customdialog.MyAlerDialog;
import com.ralrilor.app.custom.customdialog.MyCityDialog;
import com.ralrilor.app.model.BaseModel;
import com.ralrilor.app.model.CompanyModel;
import com.ralrilor.app.model.UserModel;

import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 公司信息
 *
 */
public class CompanyInfoActivity extends BaseFragmentActivity {
	private EditText com_name_ed, com_scale_ed, com_add_ed ,com_info_ed ;
	private TextView com_district_ed, com_type_tv, com_range_tv ;
	private MyCityDialog myCityDialog;
	/**
	 * Ids kept next to the shown text: initView fills them from the server, the pickers replace
	 * product_type_id and the three region ids, and postData refuses to submit while any of them
	 * is empty.
	 */
	private String customer_type_id = "", product_type_id = "",
			zone_id = "", city_id = "", district_id = "";
	private MyAlerDialog myAlerDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Fetches the company record right after creation; initView later writes to the view
		// fields that findViewById assigns, so those must already be set when the response
		// arrives.
		init();
	}


	private void init() {
		customProDialog.showProDialog("加载中...");
		try {
			// The request body holds only the stored customer_id; a JSONException while building
			// it skips the request and just closes the progress dialog.
			postDataTask("member/getCustomerContent", getJSONObject(),
					new AjaxCallBack<String>() {
						@Override
						public void onSuccess(String t) {
							try {
								BaseModel model = fromJsonGetData(t);
								// Only result 1 counts as success; any other result shows the
								// server's msg and leaves the form unfilled.
								if (model.result == 1) {
									CompanyModel companyModel = fromJsonGetModel(
											model.data, CompanyModel.class);
									initView(companyModel);
								} else {
									showToast(model.msg);
								}
							} catch (Exception e) {
								e.printStackTrace();
								customProDialog.dismiss();
							}
							// Placed after the try so the progress dialog closes whether parsing
							// succeeded or threw.
							customProDialog.dismiss();
							super.onSuccess(t);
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

	/**
	 * 初始化所有数据
	 * @param model
	 */
	private void initView(CompanyModel model) {
		com_name_ed.setText(model.getCompany_name());
		com_type_tv.setText(model.getCustomer_type_name());
		com_range_tv.setText(model.getProduct_type_name());
		com_scale_ed.setText(model.getCompany_scale());
		// The region is shown only when all three names are present, e.g. names A, B and C give
		// "A-B-C"; if one is missing the field is blanked, so postData will ask for the region
		// again.
		if (TextUtils.isEmpty(model.getZone_name()) || TextUtils.isEmpty(model.getCity_name())||TextUtils.isEmpty(model.getDistrict_name())) {
			com_district_ed.setText("");
		}else{
			com_district_ed.setText(model.getZone_name()+"-"+model.getCity_name()+"-"+model.getDistrict_name());
		}
		com_add_ed.setText(model.getCompany_address());
		com_info_ed.setText(model.getCompany_content());
		
		// Stored as text so postData can test them with TextUtils.isEmpty and setJSONObject can
		// send them unchanged.
		customer_type_id = ""+model.getCustomer_type_id();
		product_type_id = ""+model.getProduct_type_id();
		zone_id = model.getZone_id();
		city_id = model.getCity_id();
		district_id = model.getDistrict_id();
	}

	@Override
	public void setContentView() {
		setContentView(R.layout.company_info_activity);
	}

	@Override
	public void findViewById() {
		setTitleView("公司信息");
		com_name_ed = (EditText) findViewById(R.id.com_name_ed);
		com_type_tv = (TextView) findViewById(R.id.com_type_tv);
		com_range_tv = (TextView) findViewById(R.id.com_range_tv);
		com_scale_ed = (EditText) findViewById(R.id.com_scale_ed);
		com_district_ed = (TextView) findViewById(R.id.com_district_ed);
		com_add_ed = (EditText) findViewById(R.id.com_add_ed);
		com_info_ed = (EditText) findViewById(R.id.com_info_ed);
	}

	@Override
	public void setListener() {
		setLeft_1_Btn(R.drawable.arrowleft, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finishActivity();
			}
		});
		// The right title button submits; the product-type and region fields open picker dialogs
		// on click instead of being typed into.
		setRight_1_Btn("提交", new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				postData();

			}
		});

		com_range_tv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				selectProductType();
			}
		});
		com_district_ed.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				district();
			}
		});
	}

    /**
     * 提交数据
     */
	private void postData() {
		// Fields are checked from top to bottom and only the first failing one is reported, with
		// that view's hint as the message. Type, product type and region also need their stored
		// ids, so text shown without an id still fails; e.g. a typed name with an empty
		// customer_type_id shows the type hint.
		if (TextUtils.isEmpty(com_name_ed.getText().toString().trim())) {
			showToast(com_name_ed.getHint().toString());
		}else if (TextUtils.isEmpty(customer_type_id) || TextUtils.isEmpty(com_type_tv.getText().toString())) {
			showToast(com_type_tv.getHint().toString());
		}else if (TextUtils.isEmpty(product_type_id) || TextUtils.isEmpty(com_range_tv.getText().toString())) {
			showToast(com_range_tv.getHint().toString());
		}else if (TextUtils.isEmpty(com_scale_ed.getText().toString())) {
			showToast(com_scale_ed.getHint().toString());
		}else if (TextUtils.isEmpty(com_district_ed.getText().toString()) || TextUtils.isEmpty(zone_id)||TextUtils.isEmpty(city_id)||TextUtils.isEmpty(district_id)) {
			showToast(com_district_ed.getHint().toString());
		}else if (TextUtils.isEmpty(com_add_ed.getText().toString())) {
			showToast(com_add_ed.getHint().toString());
		}else if (TextUtils.isEmpty(com_info_ed.getText().toString())) {
			showToast(com_info_ed.getHint().toString());
		}else {
			customProDialog.showProDialog("提交中...");
			try {
				postDataTask("index/updateCompanyInfo", setJSONObject(),
						new AjaxCallBack<String>() {
					@Override
					public void onSuccess(String t) {
						try {
							BaseModel model = fromJsonGetData(t);
							// On success the cached user gets is_complete 1 and is saved before
							// the screen closes, so later reads of the stored user see the
							// completed profile.
							if (model.result == 1) {
								showToast("修改成功");
								UserModel userModel=spImp.getUserModel();
								userModel.setIs_complete(1);
								spImp.saveUser(userModel);
								finishActivity();
							} else {
								showToast(model.msg);
							}
						} catch (Exception e) {
							e.printStackTrace();
							customProDialog.dismiss();
						}
						super.onSuccess(t);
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
	}

	private void selectProductType() {
		// Created on the first click and reused after that.
		if (myAlerDialog == null) {
			myAlerDialog = new MyAlerDialog(this);
		}
		// Options come from TypeListData.getProductType(); the chosen item's name is shown and its
		// tag becomes product_type_id.
		myAlerDialog.showMyAlerDialog("产品类型", TypeListData.getProductType(),
				new MyAlerDialog.onItemClickCallback() {

					@Override
					public void succeed(AlerModel model) {
						com_range_tv.setText(model.getName());
						product_type_id = model.getTag();
					}
				});
	}

	private void district() {
		if (myCityDialog == null) {
			myCityDialog = new MyCityDialog(this);
		}
		// Only the code callbacks change the ids and only succeed changes the shown text; the
		// province, city and district name callbacks do nothing.
		myCityDialog.showMyAlerDialog("选择地区",
				new MyCityDialog.OnCityItemClickCallback() {

					@Override
					public void succeed(String district) {
						com_district_ed.setText(district);
					}

					@Override
					public void provinceString(String string) {
					}

					@Override
					public void provinceCode(String string) {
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
		return jb.toString();
	}

	/**
	 * Builds the update body from trimmed field text plus the stored ids and customer_id;
	 * is_default is always sent as "0".
	 */
	public String setJSONObject() throws JSONException {
		JSONObject jb = new JSONObject();
		jb.put("customer_id", spImp.getUserModel().getCustomer_id());
		jb.put("company_name", com_name_ed.getText().toString().trim());
		jb.put("customer_type_id", customer_type_id);
		jb.put("product_type_id", product_type_id);
		jb.put("company_scale", com_scale_ed.getText().toString().trim());
		jb.put("company_address", com_add_ed.getText().toString().trim());
		jb.put("zone_id", zone_id);
		jb.put("city_id", city_id);
		jb.put("district_id", district_id);
		jb.put("company_content", com_info_ed.getText().toString().trim());
		jb.put("is_default", "0");
		return jb.toString();
	}
	
}
