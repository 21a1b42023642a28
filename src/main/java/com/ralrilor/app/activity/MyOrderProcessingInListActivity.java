/*
 * Lists orders from the order/getAcceptOrderList endpoint in a pull-to-refresh view, paged by
 * order id and filtered by a status passed in the intent. init posts the body from getJSONObject;
 * its callback builds the adapter on the first page and appends rows on later pages. The refresh
 * listeners steer paging through the shared order_id field and the adapter reference: pull-down
 * resets the cursor and discards the adapter, and pull-up moves the cursor to the last loaded row.
 * Tapping a row opens its details, and its button opens a comment screen whose result tags that
 * row.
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
import com.ralrilor.app.adapter.MyOrderProcessingInListAdapter;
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
 * 进行中订单接收列表界面
 * 
 */
public class MyOrderProcessingInListActivity extends BaseFragmentActivity
{

	private String title = "";// 标题内容
	/**
	 * "0" requests the first page; otherwise it holds the order id of the last loaded row, which
	 * the server uses as the page start.
	 */
	private String order_id = "0";// 当前订单id 分页

	private PullToRefreshListView pullToRefreshListView;
	private ListView listView;
	/**
	 * Shared with the adapter at creation; paging reads its tail and pull-down empties it.
	 */
	private List<MyOrderBaseModel> models;
	private Type typeToken = new TypeToken<List<MyOrderBaseModel>>()
	{
	}.getType();
	private MyOrderProcessingInListAdapter myOrderProcessingInListAdapter;
	/**
	 * Order status filter taken from intent extra "1", 0 when absent, and sent as order_status_id.
	 */
	private int type;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		// Read before super.onCreate so the title and filter exist before the base class does its
		// setup.
		title = getIntent().getStringExtra("0");
		type = getIntent().getIntExtra("1", 0);

		super.onCreate(savedInstanceState);

		// Dismissed only from the request callbacks in init.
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
		// BOTH lets the user pull down to reload and pull up for more.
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
						if (myOrderProcessingInListAdapter != null)
						{
							myOrderProcessingInListAdapter.notifyDataSetChanged();
							// Nulling the adapter sends the next successful response into the
							// first-load branch, so a fresh adapter replaces the old rows.
							myOrderProcessingInListAdapter = null;
						}

						order_id = "0";
						init();
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView)
					{
						// Nothing loaded means no cursor, so only the refresh indicator is
						// released.
						if (models != null && models.size() > 0)
						{
							// Example: rows ending with order id "120" make the next request send
							// order_id "120", and its rows are added after the current ones.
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
			postDataTask("order/getAcceptOrderList", getJSONObject(),
					new AjaxCallBack<String>()
					{
						@Override
						public void onSuccess(String s)
						{
							try
							{
								BaseModel baseModel = fromJsonGetData(s);// 转换result字段
								// A result other than 1 shows msg as a toast and keeps the current
								// rows.
								if (baseModel.result == 1)
								{
									// 解析对应的实体对象
									List<MyOrderBaseModel> cuModels = fromJsonGetModel(
											baseModel.data, typeToken);
									// Null here means a first load or a reload after pull-down.
									if (myOrderProcessingInListAdapter == null)
									{
										models = cuModels;

										myOrderProcessingInListAdapter = new MyOrderProcessingInListAdapter(
												getApplicationContext(),
												models, itemOnClickListener,btnOnClickListener);
										listView.setAdapter(myOrderProcessingInListAdapter);
									} else
									{
										// 接着上一次
										for (MyOrderBaseModel item : cuModels)
											myOrderProcessingInListAdapter
													.addItem(item);

										// Required so appended rows appear on screen.
										myOrderProcessingInListAdapter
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
							// Runs after both the success path and the catch block, so loading
							// state is released either way.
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
			// A JSON error while building the body means no request was sent, so loading state is
			// cleared here.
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
			// The row's view tag holds its position, which indexes into the adapter.
			int position = Integer.valueOf(v.getTag().toString());
			MyOrderBaseModel myOrderBaseModel = (MyOrderBaseModel) myOrderProcessingInListAdapter
					.getItem(position);
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("0", myOrderBaseModel);
			// Detail screen receives 0 under key "1" from this list.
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
			MyOrderBaseModel myOrderBaseModel = (MyOrderBaseModel) myOrderProcessingInListAdapter
					.getItem(position);
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("1", myOrderBaseModel.getOrder_id());
			map.put("2", position);
			// The position goes under key "2" and request code 5000 ties the returned result back
			// to this row.
			onStartActivityForResult(5000, CommentActivity.class, map);
		}
	};

	@Override
	public String getJSONObject() throws JSONException
	{
		JSONObject jb = new JSONObject();
		jb.put("order_id", order_id);
		// The user is sent as bidder_customer_id.
		jb.put("bidder_customer_id", spImp.getUserModel().getCustomer_id());
		jb.put("order_status_id", type);
		return jb.toString();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// Only a RESULT_OK reply with data from the 5000 request is acted on.
		if (requestCode == 5000 && resultCode == RESULT_OK && data != null)
		{
			// Defaults to -1 when absent, which the check below ignores.
			int id = data.getIntExtra("2", -1);
			if (id >= 0)
				myOrderProcessingInListAdapter.setReviewTag(id);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

}
