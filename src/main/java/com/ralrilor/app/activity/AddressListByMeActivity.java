/*
 * Manages the customer's own address book: it lists addresses from address/getAddressList, deletes
 * one after a long press and a confirmation, and adds or edits through the address form screens.
 * add_default_id comes from the saved user and is given to AddressListByMeAdapter, which uses it
 * to mark the default address. Unlike AddressListActivity, results from the add (2000) and edit
 * (3000) screens update the list in place, and the screen stays open. A deletion posts
 * address/deleteAddress with a body from setJSONObject and, on success, removes the row by its
 * position.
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
import com.ralrilor.app.adapter.AddressListByMeAdapter;
import com.ralrilor.app.base.BaseFragmentActivity;
import com.ralrilor.app.model.AddModel;
import com.ralrilor.app.model.BaseModel;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONException;
import org.json.JSONObject;

public class AddressListByMeActivity extends BaseFragmentActivity {
	private Button add_info_btn;

	private ListView listView;
	private List<AddModel> addModelList;
	private AddressListByMeAdapter addressListByMeAdapter;
	private Type type = new TypeToken<List<AddModel>>() {
	}.getType();
	/**
	 * Default address id as read at start; later default changes go to the adapter, not to this
	 * field.
	 */
	private String add_default_id;

	@Override
	protected boolean isFullScreen() {
		return false;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		init();
	}

	@Override
	public void setContentView() {
		setContentView(R.layout.address_list_activity);
	}

	@Override
	public void findViewById() {
		// AddAddressActivity updates this stored id when a new address is saved as default, so
		// reopening this screen shows the new default.
		add_default_id = spImp.getUserModel().getAddress_id();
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
		customProDialog.showProDialog("加载中...");
		try {
			postDataTask("address/getAddressList", getJSONObject(),
					new AjaxCallBack<String>() {
						@Override
						public void onSuccess(String s) {
							try {
								BaseModel baseModel = fromJsonGetData(s);
								// A result of 1 means success; otherwise the server's msg is shown
								// and no adapter is built.
								if (1 == baseModel.result) {
									System.out.println(baseModel.data);
									addModelList = fromJsonGetModel(
											baseModel.data, type);
									addressListByMeAdapter = new AddressListByMeAdapter(
											getApplicationContext(),
											addModelList, add_default_id,
											itemOnLongClickListener,
											editOnClickListener);
									listView.setAdapter(addressListByMeAdapter);
									System.out.println(addModelList.toString());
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
		jb.put("customer_id", spImp.getUserModel().getCustomer_id());
		return jb.toString();
	}

	private View.OnLongClickListener itemOnLongClickListener = new View.OnLongClickListener() {
		@Override
		public boolean onLongClick(View v) {
			// Declared final so the confirm handler can still use the position and model after
			// this method returns.
			final int id = (Integer) v.getTag();
			final AddModel addModel = (AddModel) addressListByMeAdapter
					.getItem(id);
			// The final true is passed through to customDialog.showDialog; this code never reads
			// it.
			customDialog.showDialog("提示", "是否删除此地址？", "确定", "取消", true);
			// The listeners are set again on each long press and replace the earlier ones, so
			// confirming always deletes the row pressed last.
			customDialog.getCancelBtn().setOnClickListener(
					new OnClickListener() {
						@Override
						public void onClick(View v) {
							customDialog.dismiss();
						}
					});
			customDialog.getSureBtn().setOnClickListener(
					new OnClickListener() {
						@Override
						public void onClick(View v) {
							deleteAddress(addModel, id);
							customDialog.dismiss();
						}
					});
			// Returning true consumes the long press, so a normal click does not also fire.
			return true;
		}
	};

	/**
	 * Builds the delete request body; unlike getJSONObject it takes the address id as a parameter.
	 */
	public String setJSONObject(String address_id) throws JSONException {
		JSONObject jb = new JSONObject();
		jb.put("customer_id", spImp.getUserModel().getCustomer_id());
		jb.put("address_id", address_id);
		return jb.toString();
	}

	private void deleteAddress(AddModel addModel, final int id) {
		customProDialog.showProDialog("提交中...");
		try {
			postDataTask("address/deleteAddress",
					setJSONObject(addModel.getAddress_id()),
					new AjaxCallBack<String>() {

						@Override
						public void onSuccess(String s) {
							try {
								BaseModel baseModel = fromJsonGetData(s);
								if (1 == baseModel.result) {
									// The row is removed by the position taken at the long press,
									// not by address id; the server's message is shown in both
									// branches.
									addressListByMeAdapter.removeItem(id);
									showToast(baseModel.msg);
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

						@Override
						public void onFailure(Throwable t, int errorNo,
								String strMsg) {
							super.onFailure(t, errorNo, strMsg);
							// Unlike the list load, the failure message is passed on to
							// onBaseFailure.
							onBaseFailure(null, strMsg);
						}
					});
		} catch (JSONException e) {
			e.printStackTrace();
			customProDialog.dismiss();
		}
	}

	private void add_info() {
		// Request code 2000 is matched in onActivityResult, which adds the returned address to
		// this list.
		onStartActivityForResult(2000, AddAddressActivity.class);
	}

	private View.OnClickListener editOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// The row's tag is cast to Integer and used as the adapter position.
			int id = (Integer) v.getTag();
			AddModel addModel = (AddModel) addressListByMeAdapter.getItem(id);
			Map<String, Object> map = new HashMap<>();
			map.put("0", addModel);
			onStartActivityForResult(3000, EditAddressActivity.class, map);
		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// New addresses are added to the visible list, and this screen stays open.
		if (requestCode == 2000 && resultCode == Activity.RESULT_OK) {
			if (null != data) {
				AddModel addModel = (AddModel) data.getSerializableExtra("0");
				// The list is made here when its load failed.
				if (addressListByMeAdapter == null) {
					// The adapter made here starts from an empty list, so the new address becomes
					// its first row.
					addModelList = new ArrayList<AddModel>();
					addressListByMeAdapter = new AddressListByMeAdapter(getApplicationContext(),
							addModelList, add_default_id, itemOnLongClickListener, editOnClickListener);
					listView.setAdapter(addressListByMeAdapter);
				}
				addressListByMeAdapter.addItem(addModel);
				// A new default only moves the adapter's marker; the add_default_id field keeps
				// its earlier value.
				if (addModel.getIs_default() == 1) {
					addressListByMeAdapter.setAdd_default_id(addModel
							.getAddress_id());
				}
				// One refresh covers both the added row and any change to the default marker.
				addressListByMeAdapter.notifyDataSetChanged();
			}
		} else if (requestCode == 3000 && resultCode == Activity.RESULT_OK) {
			if (null != data) {
				AddModel addModel = (AddModel) data.getSerializableExtra("0");
				// The edited address goes to setItemById, and the default marker moves if the edit
				// made it the default.
				addressListByMeAdapter.setItemById(addModel);
				if (addModel.getIs_default() == 1) {
					addressListByMeAdapter.setAdd_default_id(addModel
							.getAddress_id());
				}
				addressListByMeAdapter.notifyDataSetChanged();
			}
		}
		// The base class also receives every result, including ones handled above.
		super.onActivityResult(requestCode, resultCode, data);
	}

}
