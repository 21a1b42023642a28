/*
 * Shows a paged, pull-to-refresh list of orders from the order/getFabricAcceptOrderList endpoint,
 * filtered by a status passed in the launching intent. Each load goes through init, which posts
 * the body built by getJSONObject and then either builds a new adapter or appends to the current
 * one. The order_id field is the paging cursor shared by the refresh listeners, getJSONObject and
 * init: pull-down resets it to "0" and drops the adapter, and pull-up sets it to the last loaded
 * order's id. Row taps open order details, and row buttons open a comment screen whose result
 * marks that row.
 */
package com.ralrilor.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ListView;

import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ralrilor.app.R;
import com.ralrilor.app.adapter.MyOrderFabricListAdapter;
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
 * 布料我接收的订单列表
 * 
 */
public class MyOrderFabricListActivity extends BaseFragmentActivity
{
	private String title = "";// 标题内容
	/**
	 * Sent with each request; "0" asks for the first page, any other value is the order id of the
	 * last row already loaded.
	 */
	private String order_id = "0";// 当前订单id 分页

	private PullToRefreshListView pullToRefreshListView;
	private ListView listView;
	/**
	 * The list the adapter was created with; pull-up reads its last element to advance the cursor,
	 * and pull-down clears it.
	 */
	private List<MyOrderBaseModel> models;
	private Type typeToken = new TypeToken<List<MyOrderBaseModel>>()
	{
	}.getType();
	private MyOrderFabricListAdapter myOrderFabricListAdapter;
	/**
	 * Status filter read from intent extra "1", defaulting to 0, and sent as order_status_id.
	 */
	private int type;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		// Extras are read before super.onCreate, so title and type are already set when any setup
		// in the base class runs.
		title = getIntent().getStringExtra("0");
		type = getIntent().getIntExtra("1", 0);

		super.onCreate(savedInstanceState);

		customProDialog.showProDialog("加载中...");
		init();
	}

	@Override
	public void setContentView()
	{
		setContentView(R.layout.my_order_brand_list_activity);
	}

	@Override
	public void findViewById()
	{
		setTitleView(title);

		pullToRefreshListView = (PullToRefreshListView) findViewById(R.id.myPullToRefreshListView);
		// BOTH turns on pull-down to reload from the start and pull-up to fetch the next page.
		pullToRefreshListView.setMode(Mode.BOTH);
		listView = pullToRefreshListView.getRefreshableView();
	}

	@Override
	public void setListener()
	{
		pullToRefreshListView
				.setOnRefreshListener(new OnRefreshListener2<ListView>()
				{

					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView)
					{
						if (models != null)
							models.clear();
						if (myOrderFabricListAdapter != null)
						{
							myOrderFabricListAdapter.notifyDataSetChanged();
							// With the adapter gone, the next successful response takes the
							// first-load branch in init and replaces the list instead of appending
							// to it.
							myOrderFabricListAdapter = null;
						}

						order_id = "0";
						init();
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView)
					{
						// With no rows there is no cursor to page from, so the refresh indicator
						// is just released.
						if (models != null && models.size() > 0)
						{
							// Example: if the last row has order id "57", the next request sends
							// order_id "57" and the reply is appended below it.
							order_id = models.get(models.size() - 1)
									.getOrder_id();
							init();
						} else
						{
							pullToRefreshListView.onRefreshComplete();
						}
					}
				});

		setLeft_1_Btn(R.drawable.arrowleft, new OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				finishActivity();
			}
		});
	}

	private void init()
	{
		try
		{
			postDataTask("order/getFabricAcceptOrderList", getJSONObject(),
					new AjaxCallBack<String>()
					{
						@Override
						public void onSuccess(String s)
						{
							try
							{
								BaseModel baseModel = fromJsonGetData(s);// 转换result字段
								// Only result 1 counts as success; any other value shows the
								// server's msg and leaves the list unchanged.
								if (baseModel.result == 1)
								{
									// 解析对应的实体对象
									List<MyOrderBaseModel> cuModels = fromJsonGetModel(
											baseModel.data, typeToken);
									// A null adapter means either the first load or a load right
									// after pull-down.
									if (myOrderFabricListAdapter == null)
									{
										models = cuModels;
										myOrderFabricListAdapter = new MyOrderFabricListAdapter(
												getApplicationContext(),
												models, itemOnClickListener,
												btnOnClickListener);
										listView.setAdapter(myOrderFabricListAdapter);
									} else
									{
										// 接着上一次
										for (MyOrderBaseModel item : cuModels)
											myOrderFabricListAdapter
													.addItem(item);

										myOrderFabricListAdapter
												.notifyDataSetChanged();
									}
								} else
									showToast(baseModel.msg);
							} catch (Exception e)
							{
								e.printStackTrace();
								customProDialog.dismiss();
								pullToRefreshListView.onRefreshComplete();
							}
							// Reached whether parsing succeeded or threw, so the dialog and
							// refresh indicator are released on both paths.
							super.onSuccess(s);
							customProDialog.dismiss();
							pullToRefreshListView.onRefreshComplete();
						}

						public void onFailure(Throwable t, int errorNo,
								String strMsg)
						{
							super.onFailure(t, errorNo, strMsg);
							onBaseFailure(pullToRefreshListView, strMsg);
						}
					});

		} catch (JSONException e)
		{
			// No request is sent when the body cannot be built, so the loading state is cleared
			// here instead of in a callback.
			e.printStackTrace();
			customProDialog.dismiss();
			pullToRefreshListView.onRefreshComplete();
		}
	}

	@Override
	protected boolean isFullScreen()
	{
		return false;
	}

	@Override
	protected boolean isTitleView()
	{
		return true;
	}

	@Override
	protected boolean isIntentAnimation()
	{
		return true;
	}

	/**
	 * listView的Item监听事件
	 */
	private OnClickListener itemOnClickListener = new OnClickListener()
	{

		@Override
		public void onClick(View v)
		{
			// Each row carries its list position as a view tag, parsed back to an integer to fetch
			// that row's model from the adapter.
			int position = Integer.valueOf(v.getTag().toString());
			MyOrderBaseModel myOrderBaseModel = (MyOrderBaseModel) myOrderFabricListAdapter
					.getItem(position);
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("0", myOrderBaseModel);
			// The detail screen gets 0 under key "1" from this list; the sent-orders screen passes
			// 1.
			map.put("1", 0);
			jumpActivity(MyOrderInfoActivity.class, false, map);
		}
	};

	/**
	 * 按钮监听事件
	 */
	private OnClickListener btnOnClickListener = new OnClickListener()
	{

		@Override
		public void onClick(View v)
		{
			int position = Integer.valueOf(v.getTag().toString());
			MyOrderBaseModel myOrderBaseModel = (MyOrderBaseModel) myOrderFabricListAdapter
					.getItem(position);
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("1", myOrderBaseModel.getOrder_id());
			map.put("2", position);
			// Request code 5000 and the row position under key "2" let onActivityResult find the
			// row when the comment screen returns.
			onStartActivityForResult(5000, CommentActivity.class, map);
		}
	};

	@Override
	public String getJSONObject() throws JSONException
	{
		JSONObject jb = new JSONObject();
		jb.put("order_id", order_id);
		// The current user goes out under bidder_customer_id; the sent-orders screen uses
		// customer_id instead.
		jb.put("bidder_customer_id", spImp.getUserModel().getCustomer_id());
		jb.put("order_status_id", type);
		return jb.toString();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// Handles only a result for request code 5000 that ends in RESULT_OK and carries data.
		if (requestCode == 5000 && resultCode == RESULT_OK && data != null)
		{
			// A missing position extra reads as -1 and is ignored; any position of 0 or more is
			// passed to setReviewTag.
			int id = data.getIntExtra("2", -1);
			if (id >= 0)
				myOrderFabricListAdapter.setReviewTag(id);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
}
