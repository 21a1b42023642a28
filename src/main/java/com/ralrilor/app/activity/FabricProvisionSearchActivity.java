/*
 * Searches products by keyword and lists them in a pull-to-refresh list that pages by the id of
 * the last loaded item. The search button and a pull-down reset paging: they clear the list, drop
 * the adapter and set product_id to 0 before calling init. A pull-up sets product_id to the last
 * item's id and calls init again. init posts the keywords, product_id and order_field. The first
 * page after a reset builds a new adapter over the returned list, and later pages are appended to
 * it. Tapping an item opens the detail screen with that item's product and customer ids.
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
import com.ralrilor.app.adapter.FabricProvisionAdapter;
import com.ralrilor.app.base.BaseFragmentActivity;
import com.ralrilor.app.model.BaseModel;
import com.ralrilor.app.model.FabricProvisionModel;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONException;
import org.json.JSONObject;

public class FabricProvisionSearchActivity extends BaseFragmentActivity {

	private List<FabricProvisionModel> models;
	private FabricProvisionAdapter fabricProvisionAdapter;

	/**
	 * Paging cursor: 0 asks for the first page; otherwise it holds the id of the last item loaded.
	 */
	private int product_id = 0;

	/**
	 * No code here changes it, so order_field is always sent as 0.
	 */
	private int fragment_flag = 0;

	private String keywords = "";
	private EditText search_ed;

	private Button search_btn;

	private PullToRefreshListView pullToRefreshListView;
	private ListView listView;

	/**
	 * Gson type for parsing the response data as a list of models.
	 */
	private Type type = new TypeToken<List<FabricProvisionModel>>() {
	}.getType();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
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
				customProDialog.showProDialog("搜索中...");
				// The trimmed keywords are kept for later pull-down and pull-up requests even
				// though the input field is cleared.
				keywords = search_ed.getText().toString().trim();
				search_ed.setText("");
				// The list handed to the adapter is cleared and the adapter notified before it is
				// dropped, so the screen empties at once; a null adapter tells init to build a
				// fresh one.
				if (models != null) {
					models.clear();
				}
				if (fabricProvisionAdapter != null) {
					fabricProvisionAdapter.notifyDataSetChanged();
					fabricProvisionAdapter = null;
				}
				product_id = 0;
				init();
			}
		});

		pullToRefreshListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						if (models != null) {
							models.clear();
						}
						if (fabricProvisionAdapter != null) {
							fabricProvisionAdapter.notifyDataSetChanged();
							fabricProvisionAdapter = null;
						}
						product_id = 0;
						init();
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// If the last item has id 57, the next request sends product_id 57; with
						// nothing loaded, the refresh just ends without a request.
						if (models != null && models.size() > 0) {
							product_id = models.get(models.size() - 1)
									.getProduct_id();
							init();
						} else {
							pullToRefreshListView.onRefreshComplete();
						}
					}
				});

	}

	// 初始化更多信息
	private void init() {
		try {
			postDataTask("product/getProductList", getJSONObject(),
					new AjaxCallBack<String>() {
						@Override
						public void onSuccess(String s) {
							try {
								BaseModel baseModel = fromJsonGetData(s);
								if (baseModel.result == 1) {
									List<FabricProvisionModel> cu_models = fromJsonGetModel(
											baseModel.data, type);

									// A null adapter means this is the first page after a reset,
									// so the returned list becomes models.
									if (fabricProvisionAdapter == null) {
										models = cu_models;
										fabricProvisionAdapter = new FabricProvisionAdapter(
												getApplicationContext(),
												models, itemOnClickListener,
												chatOnClickListener);
										listView.setAdapter(fabricProvisionAdapter);
									} else {
										for (FabricProvisionModel model : cu_models) {
											fabricProvisionAdapter
													.addItem(model);
										}
										fabricProvisionAdapter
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

							// The dialog and the refresh indicator are closed after every success
							// outcome, including a non-1 result.
							super.onSuccess(s);
							customProDialog.dismiss();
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

	/**
	 * item 点击事件
	 */
	private View.OnClickListener itemOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// The view's tag is read as the item's position for getItem.
			int id = (Integer) v.getTag();

			FabricProvisionModel cuModel = (FabricProvisionModel) fabricProvisionAdapter
					.getItem(id);

			Map<String, Object> map = new HashMap<String, Object>();
			// The detail screen reads "0" as product_id and "1" as com_customer_id.
			map.put("0", cuModel.getProduct_id());
			map.put("1", cuModel.getCustomer_id());
			jumpActivity(FabricProvisionInfoActivity.class, false, map);

		}
	};

	/**
	 * chat 点击 事件
	 */
	private View.OnClickListener chatOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			int id = (Integer) v.getTag();
			FabricProvisionModel item = (FabricProvisionModel) fabricProvisionAdapter
					.getItem(id);
			// Chat from the list only shows a toast, whether or not the user is logged in.
			if (spImp.is_login()) {
				showToast("正在建设中");
			} else {
				showToast("请先登录");
			}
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
		jb.put("product_id", product_id);
		jb.put("keywords", keywords);
		jb.put("order_field", fragment_flag);
		return jb.toString();
	}
}
