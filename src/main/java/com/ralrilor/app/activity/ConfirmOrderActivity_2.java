/*
 * Shows the order passed in from the previous screen, loads the user's shipping address and
 * submits the order to the server once an address is picked. onCreate reads the order model, fills
 * the product views, then init() fetches the address. Both address rows open other screens for a
 * result, and onActivityResult feeds their answer into setAddModelData, which sets add_id. sure()
 * submits only while add_id is non-empty. Leaving with the back key or the back button always
 * returns the order model with RESULT_OK.
 */
package com.ralrilor.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.ralrilor.app.R;
import com.ralrilor.app.base.BaseFragmentActivity;
import com.ralrilor.app.config.TypeListData;
import com.ralrilor.app.model.AddModel;
import com.ralrilor.app.model.BaseModel;
import com.ralrilor.app.model.OrderResultModel_1;
import com.ralrilor.app.model.OrderSentModel_3;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.FinalBitmap;
import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 确认订单
 */
public class ConfirmOrderActivity_2 extends BaseFragmentActivity {
	private ImageView order_imageView;

	private TextView order_name, order_number, order_amount;
	private LinearLayout is_trusteeship_re;// 是否托管
	private LinearLayout add_info_lin, add_info_lin_1;
	private TextView add_person_info, add_person_phone, add_info, is_def_tv;
	private Button sure_btn;
	/**
	 * Read from intent extra "0". getOrderJSONObject writes the address id and the cleaned image
	 * list into it, and returnView hands it back to the caller.
	 */
	private OrderSentModel_3 orderSentModel;// 从上一个页面传来。
	private FinalBitmap finalBitmap;
	/**
	 * Gson target type for turning the JSON image-list string into a List<String>.
	 */
	private Type type = new TypeToken<List<String>>() {
	}.getType();
	private List<String> imageList = new ArrayList<String>();
	/**
	 * Id of the address currently shown. It stays empty until setAddModelData runs, and sure()
	 * refuses to submit while it is empty.
	 */
	private String add_id = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		finalBitmap = FinalBitmap.create(this);// 图片缓存
		super.onCreate(savedInstanceState);
		// orderSentModel must be read before initView, which dereferences it on its first line.
		orderSentModel = (OrderSentModel_3) getIntent().getSerializableExtra(
				"0");
		initView();
		init();
	}

	private void initView() {
		order_name.setText(orderSentModel.getName());
		// Joins the process name, the product count and the unit's display name, looked up in the
		// units map by product_unit. There are no separators, so name "X", count 3 and unit "m"
		// give "X3m".
		order_number.setText(orderSentModel.getProcess_name()
				+ orderSentModel.getProduct_num()
				+ TypeListData
						.getUnitsTypeMap()
						.get(orderSentModel.getProduct_unit())
						.getName());
		order_amount.setText("");
		// The model stores its images as a JSON string, and only the first entry is displayed
		// here.
		imageList = gson.fromJson(orderSentModel.getImg_src_list_string(), type);
		finalBitmap.display(order_imageView, imageList.get(0));
		is_trusteeship_re.setVisibility(View.GONE);
	}

	/**
	 * Asks the server for the address identified by the stored user's address_id and decides which
	 * of the two address rows to show. A progress dialog covers the request.
	 */
	private void init() {
		customProDialog.showProDialog("\u7b49\u5f85...");
		try {
			postDataTask("address/getAddress",
					getJSONObject(), new AjaxCallBack<String>() {

						@Override
						public void onSuccess(String s) {

							try {
								BaseModel baseModel = fromJsonGetData(s);
								// When result is not 1, neither row is toggled, so both keep their
								// layout visibility.
								if (baseModel.result == 1) {
									AddModel addModel = fromJsonGetModel(
											baseModel.data, AddModel.class);
									if (addModel != null) {
										// A missing model or a blank address_1 counts as "no
										// address". The add-new row is shown and add_id stays
										// empty.
										if (TextUtils.isEmpty(addModel
												.getAddress_1())) {
											add_info_lin.setVisibility(View.VISIBLE);
											add_info_lin_1
													.setVisibility(View.GONE);
										} else {
											add_info_lin.setVisibility(View.GONE);
											add_info_lin_1
													.setVisibility(View.VISIBLE);
											setAddModelData(addModel);
										}
									} else {
										add_info_lin.setVisibility(View.VISIBLE);
										add_info_lin_1.setVisibility(View.GONE);
									}
								}
							} catch (Exception e) {
								e.printStackTrace();
								customProDialog.dismiss();
							}
							super.onSuccess(s);
							// The dialog is dismissed after every success callback, even when
							// parsing threw.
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
	public void setContentView() {
		setContentView(R.layout.confirm_order_activity);
	}

	@Override
	public void findViewById() {
		order_imageView = (ImageView) findViewById(R.id.order_imageView);
		order_name = (TextView) findViewById(R.id.order_name);
		order_number = (TextView) findViewById(R.id.order_number);
		order_amount = (TextView) findViewById(R.id.order_amount);
		is_trusteeship_re = (LinearLayout) findViewById(R.id.is_trusteeship_re);
		add_info_lin = (LinearLayout) findViewById(R.id.add_info_lin);
		add_info_lin_1 = (LinearLayout) findViewById(R.id.add_info_lin_1);
		add_person_info = (TextView) findViewById(R.id.add_person_info);
		add_person_phone = (TextView) findViewById(R.id.add_person_phone);
		add_info = (TextView) findViewById(R.id.add_info);
		is_def_tv = (TextView) findViewById(R.id.is_def_tv);
		sure_btn = (Button) findViewById(R.id.sure_btn);

		setTitleView("\u786e\u8ba4\u8ba2\u5355");
	}

	@Override
	public void setListener() {
		add_info_lin.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Only the stored default address id is set before this model is passed to the
				// edit screen under key "0".
				AddModel addModel = new AddModel();
				// 去添加新地址.
				addModel.setAddress_id(spImp.getUserModel().getAddress_id());
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("0", addModel);
				// Request code 2000 marks the edit screen. onActivityResult checks the same code.
				onStartActivityForResult(2000, EditAddressActivity.class, map);
			}
		});

		// Opens the address list with request code 1000, passing the current add_id under key "0".
		add_info_lin_1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 选择地址
				onStartActivityForResult(1000, AddressListActivity.class, "0",
						add_id);
			}
		});
		sure_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				sure();
			}
		});
		setLeft_1_Btn(R.drawable.arrowleft, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				returnView();
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Both request codes are handled the same way. The returned AddModel under extra "0"
		// replaces the displayed address, and cancelled results are ignored.
		if (requestCode == 1000 && resultCode == RESULT_OK) {
			if (data != null) {
				AddModel addModel = (AddModel) data
						.getSerializableExtra("0");
				setAddModelData(addModel);
			}
		} else if (requestCode == 2000 && resultCode == RESULT_OK) {
			if (data != null) {
				AddModel addModel = (AddModel) data
						.getSerializableExtra("0");
				setAddModelData(addModel);
			}
		}

		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Fills the address row, records add_id for sure() and switches from the add-new row to the
	 * filled row.
	 */
	private void setAddModelData(AddModel addModel) {
		add_person_info.setText(addModel.getFirstname());
		add_person_phone.setText(addModel.getTelephone());
		// Region names and street are concatenated without separators.
		add_info.setText(addModel.getZone() + addModel.getCity()
				+ addModel.getDistrict() + addModel.getAddress_1());
		is_def_tv.setVisibility(addModel.getIs_default() == 1 ? View.VISIBLE
				: View.GONE);
		add_id = addModel.getAddress_id();

		add_info_lin.setVisibility(View.GONE);
		add_info_lin_1.setVisibility(View.VISIBLE);
	}

	private void sure() {
		// Without an address id a toast is shown and no request is sent.
		if (TextUtils.isEmpty(add_id)) {
			showToast("\u8bf7\u9009\u62e9\u5730\u5740");
		} else {
			post();
		}
	}

	/**
	 * Submits the order. On result 1 it opens the result screen with the parsed OrderResultModel_1
	 * under key "0"; otherwise it shows the server's msg.
	 */
	private void post() {
		customProDialog.showProDialog("\u63d0\u4ea4\u4e2d...");
		try {
			postDataTask("order/ReleaseFabric",
					getOrderJSONObject(add_id), new AjaxCallBack<String>() {

						@Override
						public void onSuccess(String s) {
							System.out.println("ssss=" + s);

							try {
								BaseModel baseModel = fromJsonGetData(s);
								if (baseModel.result == 1) {
									OrderResultModel_1 orderResultModel = fromJsonGetModel(
											baseModel.data,
											OrderResultModel_1.class);
									Map<String, Object> map = new HashMap<String, Object>();
									map.put("0", orderResultModel);
									jumpActivity(OrderResultActivity2.class,
											true, map);
								} else {
									showToast(baseModel.msg);
								}
							} catch (Exception e) {
								ConfirmOrderActivity_2.this
										.onBaseFailure(null);
								e.printStackTrace();
							}
							super.onSuccess(s);
							// Runs after every success callback, including after a parse exception
							// has already called onBaseFailure.
							ConfirmOrderActivity_2.this.onBaseSuccess(null);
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
			onBaseFailure(null);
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
		JSONObject jb = new JSONObject();
		// Both values come from the stored user, so the request targets the user's default address
		// rather than add_id.
		jb.put("customer_id", spImp.getUserModel().getCustomer_id());
		jb.put("address_id", spImp.getUserModel().getAddress_id());
		return jb.toString();
	}

	/**
	 * Serializes the whole order model as the request body after setting the chosen address id and
	 * rebuilding the image list without blank entries.
	 */
	public String getOrderJSONObject(String add_id) throws JSONException {
		orderSentModel.setAddress_id(add_id);
		if (!TextUtils.isEmpty(orderSentModel.getImg_src_list_string())) {
			Type type = new TypeToken<List<String>>() {
			}.getType();
			List<String> img_src_list = gson.fromJson(
					orderSentModel.getImg_src_list_string(), type);
			// Removing shifts later items left, so i-- rechecks the same index. For
			// ["a","","","b"], index 1 is removed twice, leaving ["a","b"].
			for (int i = 0; i < img_src_list.size(); i++) {
				if (TextUtils.isEmpty(img_src_list.get(i))) {
					img_src_list.remove(i);
					i--;
				}
			}
			orderSentModel.setImg_src_list(img_src_list);
		}
		return gson.toJson(orderSentModel);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back routes through returnView so the caller still receives the order model.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			returnView();
		}
		return false;
	}

	/**
	 * Always reports RESULT_OK with the order model under key "0", whatever happened on this
	 * screen.
	 */
	private void returnView() {
		Intent intent = new Intent();
		intent.putExtra("0", orderSentModel);
		setResult(RESULT_OK, intent);
		finishActivity();
	}

}
