/*
 * Lists the companies that bid on one order, lets the user pick a winner and submits that choice.
 * The order comes in as the intent extra "0", and init posts its order_id to
 * "order/competitivebidding". The bid list that comes back is bound to the ListView through an
 * adapter that receives both click listeners. Tapping a row's select control stores that bid's
 * ids. The submit button then calls bidData, which posts them to "order/successfulbid", returns
 * RESULT_OK and closes the screen. Tapping the row itself opens a detail screen chosen by the
 * company's type.
 */
package com.ralrilor.app.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.google.gson.reflect.TypeToken;
import com.ralrilor.app.R;
import com.ralrilor.app.adapter.BidManageCompanyAdapter;
import com.ralrilor.app.base.BaseFragmentActivity;
import com.ralrilor.app.config.TypeListData;
import com.ralrilor.app.model.BaseModel;
import com.ralrilor.app.model.BidManageModel;
import com.ralrilor.app.model.MyOrderBaseModel;

import java.lang.reflect.Type;
import java.util.List;

import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 竞标管理
 */
public class BidManageActivity extends BaseFragmentActivity {

	private ListView listView;
	private List<BidManageModel> models;

	/**
	 * Gson type token that lets the JSON array in the response be read as a List of
	 * BidManageModel.
	 */
	private Type type = new TypeToken<List<BidManageModel>>() {
	}.getType();

	private MyOrderBaseModel myOrderBaseModel;
	private BidManageCompanyAdapter bidManageCompanyAdapter;

	/**
	 * -1 means no company has been chosen yet. The submit button refuses to send while this is
	 * negative, and onClickListener overwrites it with the chosen bid's id.
	 */
	private int order_customer_id = -1;
	private int customer_id = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Read before super.onCreate so the order is available to anything that runs during base
		// setup. getJSONObject needs it for the request.
		myOrderBaseModel = (MyOrderBaseModel) getIntent().getSerializableExtra("0");
		super.onCreate(savedInstanceState);
		// Runs after super.onCreate; the success callback uses listView, which is assigned in
		// findViewById.
		init();
	}

	private void init() {
		customProDialog.showProDialog("加载中...");
		try {
			postDataTask("order/competitivebidding", getJSONObject(), new AjaxCallBack<String>() {
				@Override
				public void onSuccess(String s) {
					try {
						BaseModel baseModel = fromJsonGetData(s);
						// A result of 1 means the server accepted the request. Any other value
						// shows the server's msg and leaves the list empty.
						if (baseModel.result == 1) {
							models = fromJsonGetModel(baseModel.data, type);
							bidManageCompanyAdapter = new BidManageCompanyAdapter(getApplicationContext(), models, itemOnClickListener, onClickListener);
							listView.setAdapter(bidManageCompanyAdapter);
						} else {
							showToast(baseModel.msg);
						}
					} catch (Exception e) {
						e.printStackTrace();
						customProDialog.dismiss();
					}
					// Reached on success, server error and parse error alike, so the loading
					// dialog is always dismissed once a response arrives.
					super.onSuccess(s);
					customProDialog.dismiss();
				}

				@Override
				public void onFailure(Throwable t, int errorNo, String strMsg) {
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
		setContentView(R.layout.bid_manage_activity);
	}

	@Override
	public void findViewById() {
		setTitleView("竞标管理");
		listView = (ListView) findViewById(R.id.listView);
	}

	@Override
	public void setListener() {
		setLeft_1_Btn(R.drawable.arrowleft, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finishActivity();
			}
		});

		setRight_1_Btn("提交", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (order_customer_id < 0) {
					showToast("请选择中标公司");
				} else {
					bidData();
				}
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
		jb.put("order_id", myOrderBaseModel.getOrder_id());
		return jb.toString();
	}

	/**
	 * Payload for the winning-bid submission. With order 12 and a chosen bid whose
	 * order_customer_id is 5 and customer_id is 8, it yields
	 * {"order_id":12,"order_customer_id":5,"customer_id":8}.
	 */
	public String setJSONObject() throws JSONException {
		JSONObject jb = new JSONObject();
		jb.put("order_id", myOrderBaseModel.getOrder_id());
		jb.put("order_customer_id", order_customer_id);
		jb.put("customer_id", customer_id);
		return jb.toString();
	}

	private void bidData() {
		customProDialog.showProDialog("提交中...");
		try {
			postDataTask("order/successfulbid", setJSONObject(), new AjaxCallBack<String>() {
				@Override
				public void onSuccess(String s) {
					try {
						BaseModel baseModel = fromJsonGetData(s);
						if (baseModel.result == 1) {
							showToast("成功");
							// Tells the caller the winning bid was accepted.
							setResult(Activity.RESULT_OK);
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

				@Override
				public void onFailure(Throwable t, int errorNo, String strMsg) {
					super.onFailure(t, errorNo, strMsg);
					onBaseFailure(null, strMsg);
				}
			});
		} catch (JSONException e) {
			e.printStackTrace();
			customProDialog.dismiss();
		}
	}

	private View.OnClickListener onClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// The row index is read from the clicked view's tag as text. A tag that is not numeric
			// throws NumberFormatException here.
			int position = Integer.valueOf(v.getTag().toString());
			order_customer_id = models.get(position).getOrder_customer_id();
			customer_id = models.get(position).getCustomer_id();
			// Gives the chosen customer_id to the adapter, so it can show which row is selected.
			bidManageCompanyAdapter.setCu_customer_id(customer_id);
		}
	};

	private View.OnClickListener itemOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			int position = Integer.valueOf(v.getTag().toString());
			BidManageModel bidManageModel = models.get(position);
			if (bidManageModel == null) {
				showToast("参数错误");
				return;
			}

			// Matches the company's type id against the tags in the company type map. Key "0"
			// opens BrandInfoActivity, keys "1" to "3" open FactoryInfoActivity and key "4" opens
			// FabricInfoActivity. A type that matches none of them does nothing. The customer id
			// is passed as extra "0", which BrandInfoActivity reads as an int.
			if (bidManageModel.getCustomer_type_id() == Integer.valueOf(TypeListData.getCompanyTypeMap().get("0").getTag()).intValue()) {
				jumpActivity(BrandInfoActivity.class, false, "0", bidManageModel.getCustomer_id());
			} else if (bidManageModel.getCustomer_type_id() == Integer.valueOf(TypeListData.getCompanyTypeMap().get("1").getTag()).intValue()) {
				jumpActivity(FactoryInfoActivity.class, false, "0", bidManageModel.getCustomer_id());
			} else if (bidManageModel.getCustomer_type_id() == Integer.valueOf(TypeListData.getCompanyTypeMap().get("2").getTag()).intValue()) {
				jumpActivity(FactoryInfoActivity.class, false, "0", bidManageModel.getCustomer_id());
			} else if (bidManageModel.getCustomer_type_id() == Integer.valueOf(TypeListData.getCompanyTypeMap().get("3").getTag()).intValue()) {
				jumpActivity(FactoryInfoActivity.class, false, "0", bidManageModel.getCustomer_id());
			} else if (bidManageModel.getCustomer_type_id() == Integer.valueOf(TypeListData.getCompanyTypeMap().get("4").getTag()).intValue()) {
				jumpActivity(FabricInfoActivity.class, false, "0", bidManageModel.getCustomer_id());
			}
		}
	};
}
