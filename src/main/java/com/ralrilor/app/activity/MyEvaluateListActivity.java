/*
 * Shows a customer's overall rating and the list of their reviews. onCreate reads the customer id
 * from intent extra "0". It then fires two independent posts, and both send the body from
 * getJSONObject. The first fetches the rating, fills the bar and its text, and caches the rating
 * on the stored user. The second fetches the reviews and binds them to the list. The two callbacks
 * share no state and may finish in either order, and only the review load shows and dismisses the
 * progress dialog.
 */
package com.ralrilor.app.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.ralrilor.app.R;
import com.ralrilor.app.adapter.MyEvaluateListAdapter;
import com.ralrilor.app.base.BaseFragmentActivity;
import com.ralrilor.app.model.BaseModel;
import com.ralrilor.app.model.MyEvaluateModel;
import com.ralrilor.app.model.UserModel;
import com.ralrilor.app.util.RalriLorUtil;

import java.lang.reflect.Type;
import java.util.List;

import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONException;
import org.json.JSONObject;

public class MyEvaluateListActivity extends BaseFragmentActivity {
	private int customer_id;
	private RatingBar fac_ratingBar;
	private TextView fac_ratingBar_tv;
	private ListView listView;

	private List<MyEvaluateModel> models;
	private MyEvaluateListAdapter myEvaluateListAdapter;

	/**
	 * Gson needs a TypeToken to keep the element type of List<MyEvaluateModel>, which erasure
	 * would otherwise drop; fromJsonGetModel uses it to parse the review array.
	 */
	private Type type = new TypeToken<List<MyEvaluateModel>>() {
	}.getType();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Read before super.onCreate; a missing extra gives 0, which is then sent as customer_id
		// in both requests.
		customer_id = this.getIntent().getIntExtra("0", 0);
		super.onCreate(savedInstanceState);
		initRating();
		init();
	}

	private void initRating() {
		try {
			postDataTask("index/getCustomerRating", getJSONObject(),
					new AjaxCallBack<String>() {

						@Override
						public void onSuccess(String s) {
							try {
								BaseModel baseModel = fromJsonGetData(s);
								// Only a result of 1 updates the views and the cached user; any
								// other result is ignored without a message, and parse exceptions
								// are only printed.
								if (baseModel.result == 1) {
									fac_ratingBar.setRating(RalriLorUtil
											.getRating(baseModel.data));
									// The raw data string is shown with the "分" suffix. The same
									// string is passed to RalriLorUtil.getRating for the bar and
									// stored on the user model.
									fac_ratingBar_tv.setText(baseModel.data
											+ "分");
									// 保存评价
									UserModel userModel = spImp.getUserModel();
									// The cached user is read, changed and saved back through
									// spImp, so the new rating stays in the stored user.
									userModel.setRating(baseModel.data);
									spImp.saveUser(userModel);

								}
							} catch (Exception e) {
								e.printStackTrace();
							}
							super.onSuccess(s);
						}

						@Override
						public void onFailure(Throwable t, int errorNo,
								String strMsg) {
							super.onFailure(t, errorNo, strMsg);
						}
					});
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private void init() {
		// Shown before posting; the success callback and the JSONException catch both dismiss it.
		customProDialog.showProDialog("加载中...");
		try {
			postDataTask("review/getList", getJSONObject(),
					new AjaxCallBack<String>() {

						@Override
						public void onSuccess(String s) {
							try {
								BaseModel baseModel = fromJsonGetData(s);
								if (baseModel.result == 1) {
									// Each successful load replaces models with the parsed array
									// and builds a new adapter on the application context.
									models = fromJsonGetModel(baseModel.data,
											type);
									myEvaluateListAdapter = new MyEvaluateListAdapter(
											getApplicationContext(), models);
									listView.setAdapter(myEvaluateListAdapter);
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
		setContentView(R.layout.my_evaluate_list_activity);
	}

	@Override
	public void findViewById() {
		setTitleView("评价");
		fac_ratingBar = (RatingBar) findViewById(R.id.fac_ratingBar);
		fac_ratingBar_tv = (TextView) findViewById(R.id.fac_ratingBar_tv);
		listView = (ListView) findViewById(R.id.listView);
	}

	@Override
	public void setListener() {
		setLeft_1_Btn(R.drawable.arrowleft, new View.OnClickListener() {
			public void onClick(View v) {
				finishActivity();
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
		// customer_id is the only field, and both the rating and the review requests send this
		// same body.
		jb.put("customer_id", customer_id);
		return jb.toString();
	}
}
