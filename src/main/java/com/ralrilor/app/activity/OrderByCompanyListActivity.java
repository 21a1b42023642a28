/*
 * Lists a company's orders with paging through a pull-to-refresh list. onCreate takes customer_id
 * from the intent and calls init, which posts order/getSentOrderList with order_id as a cursor,
 * customer_id, and order_status_id taken from type. The first successful response creates the
 * adapter over its list; later responses are appended to that adapter item by item. Pulling down
 * clears models, drops the adapter and restarts from order_id "0"; pulling up sends the last
 * loaded order's id to fetch more. Tapping a row opens a detail screen chosen by the order's
 * process_id.
 */
package com.ralrilor.app.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ralrilor.app.R;
import com.ralrilor.app.adapter.OrderByCompanyListAdapter;
import com.ralrilor.app.base.BaseFragmentActivity;
import com.ralrilor.app.model.BaseModel;
import com.ralrilor.app.model.MyOrderBaseModel;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderByCompanyListActivity extends BaseFragmentActivity {

	private int customer_id = 0;
	/**
	 * Paging cursor: "0" for a fresh load, otherwise the id of the last order already in models.
	 */
	private String order_id = "0";
	/**
	 * Gson needs this captured generic type to parse data into a List of MyOrderBaseModel rather
	 * than untyped maps.
	 */
	private Type typeToken = new TypeToken<List<MyOrderBaseModel>>() {
	}.getType();
	/**
	 * The same list the adapter was built with; pull-down clears it and pull-up reads its last
	 * element.
	 */
	private List<MyOrderBaseModel> models;
	private OrderByCompanyListAdapter orderByCompanyListAdapter;
	/**
	 * Sent as order_status_id; never reassigned in this class.
	 */
	private int type = 2;

	private PullToRefreshListView pullToRefreshListView;
	private ListView listView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		customer_id = getIntent()
				.getIntExtra("0", 0);

		super.onCreate(savedInstanceState);

		customProDialog.showProDialog("加载中...");
		init();

	}

	private void init() {

		try {
			postDataTask("order/getSentOrderList", getJSONObject(),
					new AjaxCallBack<String>() {

						@Override
						public void onSuccess(String t) {
							try {
								BaseModel baseModel = fromJsonGetData(t);

								if (baseModel.result == 1) {

									List<MyOrderBaseModel> cuModels = fromJsonGetModel(
											baseModel.data, typeToken);

									// A null adapter marks a fresh load (first open or after a
									// pull-down), so this response becomes the list; otherwise it
									// is a further page and is appended.
									if (null == orderByCompanyListAdapter) {

										models = cuModels;

										orderByCompanyListAdapter = new OrderByCompanyListAdapter(
												getApplicationContext(), models);

										listView.setAdapter(orderByCompanyListAdapter);
									} else {

										for (MyOrderBaseModel item : cuModels) {
											orderByCompanyListAdapter
													.addItem(item);
										}

										orderByCompanyListAdapter
												.notifyDataSetChanged();
									}

								} else {
									showToast(baseModel.msg);
								}

							} catch (Exception e) {
								e.printStackTrace();
								customProDialog.dismiss();
								pullToRefreshListView.onRefreshComplete();
							}

							// Reached on the success path whether parsing worked or threw, so the
							// dialog and the refresh indicator are closed in both cases.
							customProDialog.dismiss();
							pullToRefreshListView.onRefreshComplete();
							super.onSuccess(t);
						}

						@Override
						public void onFailure(Throwable t, int errorNo,
								String strMsg) {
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

	@Override
	public void setContentView() {
		setContentView(R.layout.order_by_company_list_activity);
	}

	@Override
	public void findViewById() {
		setTitleView("公司订单");

		pullToRefreshListView = (PullToRefreshListView) findViewById(R.id.myPullToRefreshListView);

		// BOTH enables pull-down for reloading and pull-up for the next page.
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

		pullToRefreshListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// Clearing and then notifying lets the old adapter show an empty list
						// before it is dropped; the next success builds a new adapter.
						if (null != models) {
							models.clear();
						}

						if (null != orderByCompanyListAdapter) {
							orderByCompanyListAdapter.notifyDataSetChanged();
							orderByCompanyListAdapter = null;
						}

						order_id = "0";
						init();
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {

						// With nothing loaded there is no cursor, so only the indicator is closed;
						// if the last order's id is "57", then "57" becomes order_id for the next
						// request.
						if (null != models && models.size() > 0) {
							order_id = models.get(models.size() - 1)
									.getOrder_id();
							init();
						} else {
							pullToRefreshListView.onRefreshComplete();
						}

					}

				});

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Subtracts one from the list position, so position 1 maps to models index 0.
				MyOrderBaseModel cuModel = models.get(position - 1);

				// Process ids 1 to 3 open ProcessingOrderInfoActivity and 4 opens
				// FabricBuyInfoActivity, each with the order id under "0" and customer_id under
				// "1"; any other id does nothing.
				switch (cuModel.getProcess_id()) {
				case 1:
					Map<String, Object> processingExtras = new HashMap<String, Object>();
					processingExtras.put("0",
							cuModel.getOrder_id());
					processingExtras.put("1",
							customer_id);
					jumpActivity(ProcessingOrderInfoActivity.class, false,
							processingExtras);
					break;

				case 2:
					Map<String, Object> cuttingExtras = new HashMap<String, Object>();
					cuttingExtras.put("0",
							cuModel.getOrder_id());
					cuttingExtras.put("1",
							customer_id);
					jumpActivity(ProcessingOrderInfoActivity.class, false,
							cuttingExtras);
					break;

				case 3:
					Map<String, Object> finishingExtras = new HashMap<String, Object>();
					finishingExtras.put("0",
							cuModel.getOrder_id());
					finishingExtras.put("1",
							customer_id);
					jumpActivity(ProcessingOrderInfoActivity.class, false,
							finishingExtras);

					break;

				case 4:
					Map<String, Object> fabricExtras = new HashMap<String, Object>();
					fabricExtras.put("0",
							cuModel.getOrder_id());
					fabricExtras.put("1",
							customer_id);
					jumpActivity(FabricBuyInfoActivity.class, false, fabricExtras);

					break;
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
		jb.put("order_id", order_id);
		jb.put("customer_id", customer_id);
		jb.put("order_status_id", type);

		return jb.toString();
	}
}
