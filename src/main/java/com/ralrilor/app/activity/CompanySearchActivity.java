/*
 * Searches companies by keyword within the city passed in the launch intent and lists the results
 * in a pull-to-refresh list, ten per page. The search button and a pull-down reset page to 1 and
 * drop the adapter, so the next response builds a fresh one. A pull-up moves to the next page and
 * appends its rows to the existing adapter. init posts to amap/searchKeywordByCloud, and failures
 * step page back by one. Row taps open a detail screen chosen by company type, and the row button
 * opens an order list.
 */
package com.ralrilor.app.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.amap.api.maps.model.LatLng;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ralrilor.app.R;
import com.ralrilor.app.adapter.AllListAdapter;
import com.ralrilor.app.base.BaseFragmentActivity;
import com.ralrilor.app.config.TypeListData;
import com.ralrilor.app.model.AllListModel;
import com.ralrilor.app.model.BaseModel;

import java.lang.reflect.Type;
import java.util.List;

import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 公司搜索
 * 
 */
public class CompanySearchActivity extends BaseFragmentActivity {
	private EditText search_ed;
	private Button search_btn;
	private PullToRefreshListView pullToRefreshListView;
	private ListView listView;
	private List<AllListModel> mCompanyList;
	private AllListAdapter mAdapter;
	/**
	 * The keyword is kept here because the search box is cleared after each search, so later
	 * refreshes reuse the last searched text.
	 */
	private String city = "", keyword = "";
	LatLng startLatlng;
	private int page = 1;
	private double myLatitude = 0.0, myLongitude = 0.0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The extras are read before super.onCreate, so these fields already hold their values
		// during anything the base class does there; missing coordinates default to 0.0.
		city = getIntent().getStringExtra("0");
		myLatitude = getIntent().getDoubleExtra("1", 0.0);
		myLongitude = getIntent().getDoubleExtra("2", 0.0);
		startLatlng = new LatLng(myLatitude, myLongitude);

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
				keyword = search_ed.getText().toString().trim();
				// The list is cleared and the adapter reference dropped so the response to this
				// page-1 request builds a new adapter, not one that appends to the old results.
				search_ed.setText("");
				if (mCompanyList != null) {
					mCompanyList.clear();
				}
				if (mAdapter != null) {
					mAdapter = null;
				}
				page = 1;
				init();
			}

		});
		pullToRefreshListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						if (mCompanyList != null) {
							mCompanyList.clear();
						}
						if (mAdapter != null) {
							mAdapter = null;
						}
						page = 1;
						init();
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// Loads another page only when some rows are already shown; otherwise it
						// just ends the refresh animation.
						if (mCompanyList != null && mCompanyList.size() > 0) {
							pageAdd();
							init();
						} else {
							pullToRefreshListView.onRefreshComplete();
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
		return false;
	}

	@Override
	public String getJSONObject() throws JSONException {
		JSONObject jb = new JSONObject();
		jb.put("city", city);
		jb.put("keyword", keyword);
		jb.put("limit", "10");
		// Keeps the page at least 1: if a first-page request fails, pageCut turns 1 into 0, and
		// this branch still sends "1".
		if (page <= 0) {
			jb.put("page", "1");
		} else {
			jb.put("page", page);
		}
		return jb.toString();

	}

	private void pageCut() {
		page--;
	}

	private void pageAdd() {
		page++;
	}

	/**
	 * A Gson TypeToken keeps the generic List<AllListModel> type, which a plain class literal
	 * cannot carry, for parsing the response data.
	 */
	Type typeAllList = new TypeToken<List<AllListModel>>() {
	}.getType();

	private void init() {
		try {
			postDataTask("amap/searchKeywordByCloud", getJSONObject(),
					new AjaxCallBack<String>() {
						@Override
						public void onFailure(Throwable t, int errorNo,
								String strMsg) {
							super.onFailure(t, errorNo, strMsg);
							onBaseFailure(pullToRefreshListView);
							// Undoes the page step so a retry asks for the same page again; e.g. a
							// failed request for page 3 leaves page at 2, and the next pull-up
							// asks for 3 again.
							pageCut();
						}

						@Override
						public void onSuccess(String t) {
							try {
								System.out.println(t);
								BaseModel baseModel = fromJsonGetData(t);
								if (baseModel.result == 1) {
									List<AllListModel> list = fromJsonGetModel(
											baseModel.data, typeAllList);
									
									// A null adapter means a new search or refresh: the response
									// list becomes mCompanyList and a new adapter is attached.
									// Otherwise each row is added to the adapter, which is then
									// notified.
									if (mAdapter == null) {
										mCompanyList = list;
										mAdapter = new AllListAdapter(getApplicationContext(), mCompanyList, itemOnClickListener,btnOnClickListener,startLatlng);
										listView.setAdapter(mAdapter);
										
									} else {
										for(AllListModel mAllListModel : list){
											mAdapter.addItem(mAllListModel);
										}
										mAdapter.notifyDataSetChanged();
									}
									
								} else {
									showToast(baseModel.msg);
									pageCut();
								}
							} catch (Exception e) {
								customProDialog.dismiss();
								pullToRefreshListView.onRefreshComplete();
								e.printStackTrace();
							}
							// Runs after the try so the refresh animation and progress dialog end
							// on every success callback, even if parsing threw.
							pullToRefreshListView.onRefreshComplete();
							customProDialog.dismiss();
							super.onSuccess(t);
						}
					});
		} catch (Exception e) {
			customProDialog.dismiss();
			pullToRefreshListView.onRefreshComplete();
			pageCut();
			e.printStackTrace();
		}
	}

	private View.OnClickListener itemOnClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// The row position is read from the view tag and used as an index into mCompanyList.
			int position = Integer.valueOf(v.getTag().toString());
			AllListModel model = mCompanyList.get(position);
			 // Type tags "0" to "4" from TypeListData.getCompanyTypeMap() pick the screen: "0"
			 // opens BrandInfoActivity, "1" to "3" open FactoryInfoActivity, and "4" opens
			 // FabricInfoActivity. Each call passes key "0" with get_name() parsed as an integer;
			 // a type that matches no tag opens nothing.
			 if (model.getType() == Integer
					.valueOf(TypeListData.getCompanyTypeMap().get("0").getTag())) {
			 jumpActivity(BrandInfoActivity.class, false,"0",
					 Integer.valueOf(model.get_name()));
			 } else if (model.getType() == Integer
					.valueOf(TypeListData.getCompanyTypeMap().get("1").getTag())) {
			 jumpActivity(FactoryInfoActivity.class, false,"0",
					 Integer.valueOf(model.get_name()));
			 } else if (model.getType() == Integer
					.valueOf(TypeListData.getCompanyTypeMap().get("2").getTag())) {
			 jumpActivity(FactoryInfoActivity.class, false,"0",
					 Integer.valueOf(model.get_name()));
			 } else if (model.getType() == Integer
					.valueOf(TypeListData.getCompanyTypeMap().get("3").getTag())) {
			 jumpActivity(FactoryInfoActivity.class, false,"0",
					 Integer.valueOf(model.get_name()));	 
			 } else if (model.getType() == Integer
					.valueOf(TypeListData.getCompanyTypeMap().get("4").getTag())) {
			jumpActivity(FabricInfoActivity.class, false,"0",
						 Integer.valueOf(model.get_name()));
			 }
		}
	};
	
	private View.OnClickListener btnOnClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Reads the row position from the view tag, like the item listener, and opens
			// OrderByCompanyListActivity with key "0" and get_name() parsed as an integer.
			int position = Integer.valueOf(v.getTag().toString());
			AllListModel model = mCompanyList.get(position);
		
			jumpActivity(OrderByCompanyListActivity.class, false,"0",Integer.valueOf(model.get_name()));
		}
	};

}
