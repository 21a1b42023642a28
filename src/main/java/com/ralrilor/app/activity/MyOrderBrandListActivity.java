/*
 * Shows a paged list of orders for the logged-in customer, filtered by the status from extra "1"
 * and titled from extra "0". Each load posts order_id, customer_id and order_status_id to
 * order/getBrandsSentOrderList. order_id is "0" for the first page and the last loaded order's id
 * for later pages. Pull-down clears the list and resets that cursor, and pull-up continues from
 * the last item. Row taps open MyOrderInfoActivity, and row buttons open CommentActivity with
 * request 5000, whose result passes the row position to setReviewTag.
 */
package com.ralrilor.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ralrilor.app.R;
import com.ralrilor.app.adapter.MyOrderBrandListAdapter;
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

/**
 * 订单品牌列表
 *
 */
public class MyOrderBrandListActivity extends BaseFragmentActivity {
	private PullToRefreshListView pullToRefreshListView;
	private ListView listView;
	private List<MyOrderBaseModel> models;
	private MyOrderBrandListAdapter myOrderBrandListAdapter;
	private String title = "";// 标题
	/**
	 * Paging cursor: "0" asks for the first page, otherwise it holds the id of the last order
	 * already shown.
	 */
	private String order_id = "0";
	/**
	 * Sent as order_status_id; it is 0 when extra "1" is missing.
	 */
	private int type;

	private Type typeToken = new TypeToken<List<MyOrderBaseModel>>() {
	}.getType();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Both extras are read before super.onCreate because findViewById uses title; a missing
		// "0" extra leaves title null.
		title = this.getIntent().getStringExtra("0");
		type = this.getIntent().getIntExtra("1", 0);
		super.onCreate(savedInstanceState);
		customProDialog.showProDialog("加载中...");
		init();
	}

	@Override
	public void setContentView() {
		setContentView(R.layout.my_order_brand_list_activity);
	}

	@Override
	public void findViewById() {
		setTitleView(title);
		pullToRefreshListView = (PullToRefreshListView) findViewById(R.id.myPullToRefreshListView);
		// BOTH enables pull-down and pull-up, which drive the two callbacks in setListener.
		pullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
		listView = pullToRefreshListView.getRefreshableView();
	}

	@Override
	public void setListener() {
		pullToRefreshListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// Clearing models and nulling the adapter makes the next successful load
						// take the branch that builds a fresh adapter from the new first page.
						if (models != null) {
							models.clear();
						}
						if (myOrderBrandListAdapter != null) {
							myOrderBrandListAdapter.notifyDataSetChanged();
							myOrderBrandListAdapter = null;
						}
						order_id = "0";
						init();
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// With, say, 10 orders loaded, the 10th order's id becomes the cursor;
						// with none, the gesture just ends because there is nothing to page from.
						if (models != null && models.size() > 0) {
							order_id = models.get(models.size() - 1)
									.getOrder_id();
							init();
						} else {
							pullToRefreshListView.onRefreshComplete();
						}

					}
				});
		setLeft_1_Btn(R.drawable.arrowleft, new View.OnClickListener() {
			public void onClick(View v) {
				finishActivity();
			}
		});

	}

	private void init() {
		try {
			postDataTask("order/getBrandsSentOrderList", getJSONObject(),
					new AjaxCallBack<String>() {

						@Override
						public void onSuccess(String s) {
							try {
								BaseModel baseModel = fromJsonGetData(s);
								if (baseModel.result == 1) {
									List<MyOrderBaseModel> cuModels = fromJsonGetModel(
											baseModel.data, typeToken);
									// A null adapter marks a first page, so cuModels becomes
									// models; otherwise each new item is appended through addItem
									// and the list refreshed.
									if (myOrderBrandListAdapter == null) {
										models = cuModels;
										myOrderBrandListAdapter = new MyOrderBrandListAdapter(
												getApplicationContext(),
												models, itemOnClickListener,btnOnClickListener);
										listView.setAdapter(myOrderBrandListAdapter);
									} else {
										for (MyOrderBaseModel item : cuModels) {
											myOrderBrandListAdapter
													.addItem(item);
										}
										myOrderBrandListAdapter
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
							super.onSuccess(s);
							customProDialog.dismiss();
							// onRefreshComplete ends the pull gesture after every success,
							// including the first load started from onCreate.
							pullToRefreshListView.onRefreshComplete();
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
		// customer_id comes from the cached user, not from the intent.
		jb.put("customer_id", spImp.getUserModel().getCustomer_id());
		jb.put("order_status_id", type);
		return jb.toString();
	}

	private android.view.View.OnClickListener itemOnClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// The adapter stores each row's position as the view tag, and it is parsed back here
			// to find the item.
			int position = Integer.valueOf(v.getTag().toString());
			MyOrderBaseModel myOrderBaseModel = (MyOrderBaseModel) myOrderBrandListAdapter
					.getItem(position);
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("0", myOrderBaseModel);
			map.put("1", 1);
			jumpActivity(MyOrderInfoActivity.class, false, map);
		}
	};
	private android.view.View.OnClickListener btnOnClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			int id = Integer.valueOf(v.getTag().toString());
			MyOrderBaseModel myOrderBaseModel = (MyOrderBaseModel) myOrderBrandListAdapter
					.getItem(id);
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("1", myOrderBaseModel.getOrder_id());
			// The position goes to CommentActivity as extra "2" and comes back in onActivityResult
			// so the right row can be updated.
			map.put("2", id);
			onStartActivityForResult(5000, CommentActivity.class, map);
		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == 5000 && resultCode == RESULT_OK && data != null) {
			// "2" carries the list position that was commented on
			int id = data.getIntExtra("2", -1);
			// A missing extra gives -1, and that value is skipped.
			if (id >= 0) {
				myOrderBrandListAdapter.setReviewTag(id);
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

}
