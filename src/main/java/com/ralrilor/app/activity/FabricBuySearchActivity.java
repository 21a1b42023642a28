/*
 * A search screen that lists fabric purchase orders matching a typed keyword, fetched page by page
 * from "order/factoryOrderList". The search button and a pull-down both reset the paging state and
 * call init. A pull-up sends the order id of the last loaded item, and its results are appended to
 * the list. init creates the adapter and list on the first response. Later responses add to that
 * same list. Tapping a row opens FabricBuyInfoActivity for that order.
 */
package com.ralrilor.app.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ralrilor.app.R;
import com.ralrilor.app.adapter.FabricBuyAdapter;
import com.ralrilor.app.base.BaseFragmentActivity;
import com.ralrilor.app.model.BaseModel;
import com.ralrilor.app.model.FabricBuyModel;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * 面辅料采购
 */
public class FabricBuySearchActivity extends BaseFragmentActivity {

	/**
	 * Paging value sent as order_id: "0" asks for the first page, and a pull-up replaces it with
	 * the last loaded item's order id.
	 */
	private String order_id = "0";

	private EditText search_ed;
	private Button search_btn;

	private ListView listView;
	private PullToRefreshListView pullToRefreshListView;

	private List<FabricBuyModel> models;
	private FabricBuyAdapter fabricBuyAdapter;

	/**
	 * Never changed in this class, so order_field is always sent as 0.
	 */
	private int fragment_flag = 0;

	/**
	 * Kept after the search box is cleared, so later pull-downs and pull-ups repeat the same
	 * search.
	 */
	private String keywords = "";

	private String type_id;

	/**
	 * Gson needs a TypeToken to keep the element type of the generic list, which erasure would
	 * otherwise lose.
	 */
	private Type type = new TypeToken<List<FabricBuyModel>>() {
	}.getType();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// getStringExtra gives null when extra "1" is absent; org.json's put then drops process_id
		// from the request.
		type_id = getIntent().getStringExtra("1");
		super.onCreate(savedInstanceState);
	}

	@Override
	public void setContentView() {
		setContentView(R.layout.search_activity);
	}

	@Override
	public void findViewById() {
		setTitleView("搜索");
		search_ed = (EditText) findViewById(R.id.search_ed);
		search_btn = (Button) findViewById(R.id.search_btn);
		pullToRefreshListView = (PullToRefreshListView) findViewById(R.id.myPullToRefreshListView);
		// BOTH allows both gestures, pull-down to reload and pull-up to load more.
		pullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
		listView = pullToRefreshListView.getRefreshableView();
	}

	@Override
	public void setListener() {
		setLeft_1_Btn(R.drawable.arrowleft, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finishActivity();
			}
		});
		search_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				FabricBuySearchActivity.this.customProDialog.showProDialog("搜索中...");
				keywords = search_ed.getText().toString().trim();
				// Only the box is cleared; the trimmed text stays in keywords for the request.
				search_ed.setText("");
				if (models != null) {
					models.clear();
				}
				if (fabricBuyAdapter != null) {
					// A null adapter makes init take its first-page branch, which builds a new
					// adapter and list from the response instead of appending.
					fabricBuyAdapter = null;
				}
				order_id = "0";
				init();
			}
		});
		pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				if (models != null) {
					models.clear();
				}
				if (fabricBuyAdapter != null) {
					fabricBuyAdapter = null;
				}
				order_id = "0";
				init();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// With nothing loaded there is no last order id to page from, so the gesture just
				// ends without a request.
				if (models != null && models.size() > 0) {
					order_id = models.get(models.size() - 1).getOrder_id();
					init();
				} else {
					pullToRefreshListView.onRefreshComplete();
				}
			}
		});
	}

	private void init() {
		try {
			postDataTask("order/factoryOrderList", getJSONObject(), new AjaxCallBack<String>() {
				@Override
				public void onSuccess(String s) {
					try {
						BaseModel baseModel = fromJsonGetData(s);
						if (baseModel.result == 1) {
							List<FabricBuyModel> cu_models = fromJsonGetModel(baseModel.data, type);
							// A null adapter marks a first page: the response list itself becomes
							// models. Otherwise each item is added to the existing adapter.
							if (fabricBuyAdapter == null) {
								models = cu_models;
								fabricBuyAdapter = new FabricBuyAdapter(getApplicationContext(), models,
										itemOnClickListener, tenderOnClickListener);
								listView.setAdapter(fabricBuyAdapter);
							} else {
								for (FabricBuyModel model : cu_models) {
									fabricBuyAdapter.addItem(model);
								}
								fabricBuyAdapter.notifyDataSetChanged();
							}
						} else {
							// Any result other than 1 is treated as a server refusal, and its
							// message is shown.
							showToast(baseModel.msg);
						}
					} catch (Exception e) {
						e.printStackTrace();
						customProDialog.dismiss();
						pullToRefreshListView.onRefreshComplete();
					}
					// This runs after both a parsed response and a caught exception, so the dialog
					// and the refresh indicator always close.
					super.onSuccess(s);
					customProDialog.dismiss();
					pullToRefreshListView.onRefreshComplete();
				}

				@Override
				public void onFailure(Throwable t, int errorNo, String strMsg) {
					super.onFailure(t, errorNo, strMsg);
					onBaseFailure(pullToRefreshListView, strMsg);
				}
			});
		} catch (JSONException e) {
			e.printStackTrace();
			customProDialog.dismiss();
			pullToRefreshListView.onRefreshComplete();
		}
	}

	/**
	 * 点击查看 订单详情
	 */
	private View.OnClickListener itemOnClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// The clicked view's tag must hold an Integer index into the adapter; any other tag
			// would fail the cast.
			int id = (Integer) v.getTag();
			FabricBuyModel cuModel = (FabricBuyModel) fabricBuyAdapter.getItem(id);

			Map<String, Object> map = new HashMap<String, Object>();
			// FabricBuyInfoActivity receives the order id as "0" and the customer id as "1".
			map.put("0", cuModel.getOrder_id());
			map.put("1", cuModel.getCustomer_id());
			jumpActivity(FabricBuyInfoActivity.class, false, map);
		}
	};

	/**
	 * 点击查看 订单详情
	 */
	private View.OnClickListener tenderOnClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Same steps and target screen as itemOnClickListener.
			int id = (Integer) v.getTag();
			FabricBuyModel cuModel = (FabricBuyModel) fabricBuyAdapter.getItem(id);

			Map<String, Object> map = new HashMap<String, Object>();
			map.put("0", cuModel.getOrder_id());
			map.put("1", cuModel.getCustomer_id());
			jumpActivity(FabricBuyInfoActivity.class, false, map);
		}
	};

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
		jb.put("order_id", order_id);
		jb.put("process_id", type_id);
		jb.put("order_field", fragment_flag);
		jb.put("keywords", keywords);
		return jb.toString();
	}
}
