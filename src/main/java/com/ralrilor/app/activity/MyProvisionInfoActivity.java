/*
 * Shows one product's details. onCreate reads product_id and com_customer_id from the intent,
 * prepares a fragment transaction and an OrderInfoWebViewFragment, then init posts
 * product/getProduct. On success the parsed FabricProvisionInfoModel is kept in a field, its
 * image, name, address and price fill the views, and the web fragment is added with the model's
 * web_view_url. The chat, call and collect handlers all read that field, so until the load
 * succeeds they stop with an error toast. Collecting posts order/addproductCollection and, on
 * success, marks the cached model as collected so a second tap is refused locally.
 */
package com.ralrilor.app.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralrilor.app.R;
import com.ralrilor.app.base.BaseFragmentActivity;
import com.ralrilor.app.fragment.OrderInfoWebViewFragment;
import com.ralrilor.app.model.BaseModel;
import com.ralrilor.app.model.FabricProvisionInfoModel;
import com.ralrilor.app.util.ContactCustomerServiceUtil;

import net.tsz.afinal.FinalBitmap;
import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONException;
import org.json.JSONObject;

public class MyProvisionInfoActivity extends BaseFragmentActivity {

	private int product_id;
	private int com_customer_id;

	/**
	 * Null until product/getProduct succeeds; the chat, call and collect handlers check it first,
	 * and collectPost updates its is_collection in place.
	 */
	private FabricProvisionInfoModel fabricProvisionInfoModel;

	private ImageView order_info_icon;
	private TextView order_info_name;
	private TextView order_info_info;
	private TextView order_info_pic;

	private Button chat_btn;
	private Button cell_btn;

	private FragmentManager fragmentManager;
	private FragmentTransaction fragmentTransaction;
	private OrderInfoWebViewFragment orderInfoWebViewFragment;
	Bundle bundle = new Bundle();
	private FinalBitmap fb;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Both ids come from intent extras keyed "0" and "1"; a missing extra gives 0, and
		// product_id 0 is then sent as is in the request.
		product_id = getIntent().getIntExtra("0", 0);
		com_customer_id = getIntent().getIntExtra("1", 0);

		fb = FinalBitmap.create(this);
		bundle.putInt("0", com_customer_id);

		fragmentManager = getSupportFragmentManager();
		// beginTransaction is called only here, and showView adds and commits on this same
		// transaction, which a FragmentTransaction permits only once, so the web fragment can be
		// shown once per activity instance.
		fragmentTransaction = fragmentManager.beginTransaction();
		orderInfoWebViewFragment = new OrderInfoWebViewFragment();

		// The transaction and fragment are created before super.onCreate. They have to exist
		// before any later step can add or commit the fragment. It is made anew here, so the saved
		// one is not restored.
		super.onCreate(null);

		// init runs after super.onCreate; its callback writes into the order_info_* views, which
		// must already be assigned by findViewById.
		init();
	}

	@Override
	public void setContentView() {
		setContentView(R.layout.my_fabric_info_activity);

	}

	@Override
	public void findViewById() {
		setTitleView("订单详情");

		order_info_icon = (ImageView) findViewById(R.id.order_info_icon);
		order_info_name = (TextView) findViewById(R.id.order_info_name);
		order_info_info = (TextView) findViewById(R.id.order_info_info);
		order_info_pic = (TextView) findViewById(R.id.order_info_pic);

		chat_btn = (Button) findViewById(R.id.chat_btn);
		cell_btn = (Button) findViewById(R.id.cell_btn);

	}

	@Override
	public void setListener() {
		setLeft_1_Btn(R.drawable.arrowleft, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finishActivity();
			}
		});

		setRight_1_Btn(R.drawable.collect, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				collect();
			}
		});
		getRight_btn_1().setVisibility(View.GONE);

		setRight_2_Btn(R.drawable.share, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showToast("title_right_btn");
			}
		});
		getRight_btn_2().setVisibility(View.GONE);

		chat_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				chat();
			}

		});

		cell_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// A tap before the load succeeds finds a null model and stops with a toast instead
				// of dialling; the number dialled is the loaded model's telephone.
				if (null == fabricProvisionInfoModel) {
					showToast("参数错误");
					return;
				}
				ContactCustomerServiceUtil.ccp(getApplicationContext(),
						fabricProvisionInfoModel.getTelephone());
			}

		});

	}

	private void init() {

		// The progress dialog is dismissed in onSuccess and when building the JSON throws;
		// onFailure calls onBaseFailure instead of dismissing it here.
		customProDialog.showProDialog("加载中...");

		try {
			postDataTask("product/getProduct", getJSONObject(),
					new AjaxCallBack<String>() {

						@Override
						public void onSuccess(String t) {
							try {
								BaseModel baseModel = fromJsonGetData(t);

								// Only result 1 parses data into the model and shows it; otherwise
								// the server's msg is toasted and the model stays null.
								if (baseModel.result == 1) {
									fabricProvisionInfoModel = fromJsonGetModel(
											baseModel.data,
											FabricProvisionInfoModel.class);
									showView(fabricProvisionInfoModel);
								} else {
									showToast(baseModel.msg);
								}
							} catch (Exception e) {
								// A parse failure dismisses the dialog and leaves the model unset;
								// execution then continues to super.onSuccess and the dismiss
								// below.
								e.printStackTrace();
								customProDialog.dismiss();
							}

							super.onSuccess(t);
							customProDialog.dismiss();
						}

						@Override
						public void onFailure(Throwable t, int errorNo,
								String strMsg) {
							super.onFailure(t, errorNo, strMsg);
							// null is passed where OrderByCompanyListActivity passes its
							// PullToRefreshListView, since this screen has none.
							onBaseFailure(null, strMsg);

						}
					});
		} catch (JSONException e) {
			e.printStackTrace();
			customProDialog.dismiss();
		}

	}

	private void showView(FabricProvisionInfoModel fabricProvisionInfoModel) {
		fb.display(order_info_icon, fabricProvisionInfoModel.getImage());
		order_info_name.setText(fabricProvisionInfoModel.getName());
		// The address gets a fixed label prefix, and price and unit name are joined with no
		// separator, so "12" and "m" display as "12m".
		order_info_info.setText("所在地:" + fabricProvisionInfoModel.getAddress());
		order_info_pic.setText(fabricProvisionInfoModel.getPrice()
				+ fabricProvisionInfoModel.getProduct_unit_name());

		showViewCollect(fabricProvisionInfoModel);

		// This local Bundle shadows the field of the same name; the fragment receives the page URL
		// under key "0".
		Bundle bundle = new Bundle();
		bundle.putString("0", fabricProvisionInfoModel.getWeb_view_url());
		orderInfoWebViewFragment.setArguments(bundle);
		fragmentTransaction.add(R.id.my_web_view, orderInfoWebViewFragment);
		// commitAllowingStateLoss lets the commit go through even if the activity's state was
		// saved while the request was in flight, at the cost of this change not being kept in that
		// saved state.
		fragmentTransaction.commitAllowingStateLoss();

	}

	private void showViewCollect(FabricProvisionInfoModel fabricProvisionInfoModel) {
		// Only a value of 1 switches the icon to the selected drawable; any other value leaves the
		// icon set in setListener.
		if (fabricProvisionInfoModel.getIs_collection() == 1) {
			setRight_1_Btn(R.drawable.collect_selected);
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
		jb.put("product_id", product_id);
		if (spImp.is_login()) {
			jb.put("customer_id", spImp.getUserModel().getCustomer_id());
		} else {
			// A guest sends the string "0" as customer_id, while a logged-in user sends the id
			// from the stored user model.
			jb.put("customer_id", "0");
		}

		return jb.toString();
	}

	private void collect() {
		// Checks run in order (login, loaded model, already collected) and the request is sent
		// only when all pass, so collectPost can rely on a logged-in user.
		if (!spImp.is_login()) {
			showToast("请先登录");
			return;
		}

		if (null == fabricProvisionInfoModel) {
			showToast("参数错误");
			return;
		}

		if (fabricProvisionInfoModel.getIs_collection() == 1) {
			showToast("已收藏");
			return;
		}

		collectPost();

	}

	public String collectJSONObject() throws JSONException {
		JSONObject jb = new JSONObject();
		jb.put("product_id", product_id);
		// getUserModel is read here without its own login check; collect() has already ensured
		// login before collectPost builds this body.
		jb.put("collection_id", spImp.getUserModel().getCustomer_id());
		jb.put("status", "2");
		return jb.toString();
	}

	private void collectPost() {
		customProDialog.showProDialog("收藏中...");

		try {
			postDataTask("order/addproductCollection", collectJSONObject(),
					new AjaxCallBack<String>() {

						@Override
						public void onSuccess(String t) {
							try {
								BaseModel baseModel = fromJsonGetData(t);

								if (baseModel.result == 1) {
									// Marking the cached model collected makes later collect()
									// calls stop at the already-collected toast without another
									// request.
									fabricProvisionInfoModel.setIs_collection(1);
									showViewCollect(fabricProvisionInfoModel);
									showToast("成功");
								} else {
									showToast(baseModel.msg);
								}
							} catch (Exception e) {
								customProDialog.dismiss();
								e.printStackTrace();
							}

							super.onSuccess(t);
							customProDialog.dismiss();
						}

						@Override
						public void onFailure(Throwable t, int errorNo,
								String strMsg) {
							super.onFailure(t, errorNo, strMsg);
							// Unlike init's failure path, no message string is passed on.
							onBaseFailure(null);
						}
					});
		} catch (JSONException e) {
			e.printStackTrace();
			customProDialog.dismiss();
		}

	}

	private void chat() {
		if (!spImp.is_login()) {
			showToast("请先登录");
			return;
		}

		if (null == fabricProvisionInfoModel) {
			showToast("参数错误");
			return;
		}

		showToast("正在建设中...");

	}
}
