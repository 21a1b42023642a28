/*
 * Lists the signed-in customer's saved addresses so one can be chosen and returned to the caller.
 * onCreate reads the currently selected id from intent extra "0", then init loads
 * address/getAddressList and builds an AddressListAdapter that marks that id. Tapping a row
 * returns it at once. The add and edit buttons open AddAddressActivity (request 2000) and
 * EditAddressActivity (request 3000), and onActivityResult updates the adapter, then also returns
 * that address and finishes. On each of these exits the AddModel is set under key "0" with
 * RESULT_OK.
 */
package com.ralrilor.app.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ListView;

import com.google.gson.reflect.TypeToken;
import com.ralrilor.app.R;
import com.ralrilor.app.adapter.AddressListAdapter;
import com.ralrilor.app.base.BaseFragmentActivity;
import com.ralrilor.app.model.AddModel;
import com.ralrilor.app.model.BaseModel;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONException;
import org.json.JSONObject;

public class AddressListActivity extends BaseFragmentActivity {
	private Button add_info_btn;

	private ListView listView;
	private List<AddModel> addModelList;
	private AddressListAdapter addressListAdapter;
	/**
	 * Built once per instance and reused for each parse of the list response.
	 */
	private Type type = new TypeToken<List<AddModel>>() {
	}.getType();
	/**
	 * Id marked as current in the list; it comes from the intent and is replaced when a row is
	 * tapped.
	 */
	private String add_id;

	@Override
	protected boolean isFullScreen() {
		return false;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Only used later, when init's response builds the adapter.
		add_id = getIntent().getStringExtra("0");
		super.onCreate(savedInstanceState);
		// The list is fetched on every creation, so a recreated screen loads it again.
		init();
	}

	@Override
	public void setContentView() {
		setContentView(R.layout.address_list_activity);
	}

	@Override
	public void findViewById() {
		setTitleView("收货地址");
		add_info_btn = (Button) findViewById(R.id.add_info_btn);
		listView = (ListView) findViewById(R.id.listView);
	}

	@Override
	public void setListener() {
		add_info_btn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				add_info();
			}
		});
		setLeft_1_Btn(R.drawable.arrowleft, new OnClickListener() {
			@Override
			public void onClick(View v) {
				finishActivity();
			}
		});
	}

	private void init() {
		customProDialog.showProDialog("加载...");
		try {
			postDataTask("address/getAddressList", getJSONObject(),
					new AjaxCallBack<String>() {
						@Override
						public void onSuccess(String s) {
							try {
								BaseModel baseModel = fromJsonGetData(s);
								// A result of 1 means success; otherwise the server's msg is shown
								// and the list stays empty.
								if (1 == baseModel.result) {
									System.out.println(baseModel.data);
									// The Gson TypeToken above makes the parsed result a
									// List<AddModel>, the type of addModelList.
									addModelList = fromJsonGetModel(
											baseModel.data, type);
									addressListAdapter = new AddressListAdapter(
											getApplicationContext(),
											addModelList, add_id,
											itemOnClickListener, editOnClickListener);
									listView.setAdapter(addressListAdapter);
									System.out.println(addModelList.toString());
								} else {
									showToast(baseModel.msg);
								}
							} catch (Exception e) {
								e.printStackTrace();
								customProDialog.dismiss();
								// A parse error is reported through onBaseFailure, like a network
								// failure.
								onBaseFailure(null);
							}
							super.onSuccess(s);
							customProDialog.dismiss();
						}

						@Override
						public void onFailure(Throwable t, int errorNo,
								String strMsg) {
							super.onFailure(t, errorNo, strMsg);
							onBaseFailure(null);
						}
					});
		} catch (JSONException e) {
			customProDialog.dismiss();
			e.printStackTrace();
		}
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
		// The list request carries only the customer id from the saved user.
		jb.put("customer_id", spImp.getUserModel().getCustomer_id());
		return jb.toString();
	}

	private void add_info() {
		// Request code 2000 is matched in onActivityResult.
		onStartActivityForResult(2000, AddAddressActivity.class);
	}

	private View.OnClickListener itemOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// The row's tag is cast to Integer and used as the adapter position.
			int id = (Integer) v.getTag();
			AddModel addModel = (AddModel) addressListAdapter.getItem(id);
			// The row is marked as current in the adapter, and add_id is updated, before the
			// result is returned.
			addressListAdapter.setCu_add_id(addModel.getAddress_id());
			add_id = addModel.getAddress_id();
			Intent intent = new Intent();
			intent.putExtra("0", addModel);
			setResult(Activity.RESULT_OK, intent);
			finishActivity();
		}
	};
	
	
	private View.OnClickListener editOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			int id = (Integer) v.getTag();
			AddModel addModel = (AddModel) addressListAdapter.getItem(id);
			Map<String, Object> map = new HashMap<>();
			// The address is passed to EditAddressActivity under key "0"; its reply comes back as
			// request 3000.
			map.put("0", addModel);
			onStartActivityForResult(3000, EditAddressActivity.class, map);
		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A newly added address is both added to the list and returned, so adding from here also
		// selects it.
		if (requestCode == 2000 && resultCode == Activity.RESULT_OK) {
			if (null != data) {
				AddModel addModel = (AddModel) data.getSerializableExtra("0");
				// The list is unset when its load failed; the address is passed back all the same.
				if (addressListAdapter != null) {
					addressListAdapter.addItem(addModel);
				}
				Intent intent = new Intent();
				intent.putExtra("0", addModel);
				setResult(Activity.RESULT_OK, intent);
				finishActivity();
			}
		}else if(requestCode == 3000 && resultCode == Activity.RESULT_OK){
			if (null != data) {
				AddModel addModel = (AddModel) data.getSerializableExtra("0");
				addressListAdapter.setItemById(addModel);
				Intent intent = new Intent();
				intent.putExtra("0", addModel);
				setResult(Activity.RESULT_OK, intent);
				finishActivity();
			}
		}
		// The base class also receives every result, including ones handled above.
		super.onActivityResult(requestCode, resultCode, data);
	}

}
