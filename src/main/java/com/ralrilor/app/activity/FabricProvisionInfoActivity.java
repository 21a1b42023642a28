/*
 * Shows the details of one product, which it loads from the server using the product id passed in
 * the intent. A company-info fragment, built from the provider's customer id, and a web view
 * fragment, loaded from the URL the server returns, share one fragment transaction. onCreate opens
 * that transaction, findViewById adds the company fragment to it, and showView adds the web
 * fragment and commits it once the product request succeeds. The loaded model is shared by the
 * collect, chat and call handlers, which show a toast and stop while it is still null. Collecting
 * posts to the server, marks the model as collected and swaps the title icon.
 */
package com.ralrilor.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.leanpushlibs.utils.LeanChatUtil;
import com.ralrilor.app.R;
import com.ralrilor.app.base.BaseFragmentActivity;
import com.ralrilor.app.fragment.CompanyInfoFragment;
import com.ralrilor.app.fragment.OrderInfoWebViewFragment;
import com.ralrilor.app.model.BaseModel;
import com.ralrilor.app.model.FabricProvisionInfoModel;
import com.ralrilor.app.util.ContactCustomerServiceUtil;

import net.tsz.afinal.FinalBitmap;
import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 订单详情里面包括，聊天或者打电话咨询商家
 */
public class FabricProvisionInfoActivity extends BaseFragmentActivity {

	/**
	 * Arguments for companyInfoFragment, holding com_customer_id under key "0".
	 */
	Bundle bundle = new Bundle();

	private FinalBitmap fb;

	private ImageView order_info_icon;
	private TextView order_info_name;
	private TextView order_info_info;
	private TextView order_info_pic;

	private Button chat_btn;
	private Button cell_btn;

	private FabricProvisionInfoModel fabricProvisionInfoModel;

	private FragmentManager fragmentManager;
	/**
	 * Opened in onCreate and committed only in showView, so if the product request fails or
	 * returns a non-1 result, neither fragment is added.
	 */
	private FragmentTransaction fragmentTransaction;

	private CompanyInfoFragment companyInfoFragment;

	private OrderInfoWebViewFragment orderInfoWebViewFragment;

	private int product_id;

	private int com_customer_id;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The keys "0" and "1" match the map the search screen passes to jumpActivity; a missing
		// extra reads as 0.
		product_id = getIntent().getIntExtra("0", 0);
		com_customer_id = getIntent().getIntExtra("1", 0);
		fb = FinalBitmap.create(this);

		bundle.putInt("0", com_customer_id);
		fragmentManager = getSupportFragmentManager();
		fragmentTransaction = fragmentManager.beginTransaction();
		companyInfoFragment = new CompanyInfoFragment();
		companyInfoFragment.setArguments(bundle);
		orderInfoWebViewFragment = new OrderInfoWebViewFragment();
		// The transaction and companyInfoFragment are created first because the findViewById
		// override adds the fragment to the transaction. Its fragments are made anew here, so the
		// saved ones are not restored.
		super.onCreate(null);

		init();
	}

	@Override
	public void setContentView() {
		setContentView(R.layout.fabric_provision_info_activity);
	}

	@Override
	public void findViewById() {
		// Stays pending until showView commits it together with the web view fragment.
		fragmentTransaction.add(R.id.my_main_view, companyInfoFragment);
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

		setRight_2_Btn(R.drawable.share, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				collect();
			}
		});

		// The share button is created but hidden.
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
				// The model stays null until the product request returns result 1.
				if (fabricProvisionInfoModel == null) {
					showToast("参数错误");
					return;
				}
				// 打电话
				ContactCustomerServiceUtil.ccp(getApplicationContext(),
						fabricProvisionInfoModel.getTelephone());
			}
		});

	}

	/**
	 * getIntent returns the new intent after this, but product_id and com_customer_id were read in
	 * onCreate and are not read again here.
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
	}

	private void init() {
		customProDialog.showProDialog("加载中...");
		try {
			postDataTask("product/getProduct", getJSONObject(),
					new AjaxCallBack<String>() {
						@Override
						public void onSuccess(String s) {
							try {
								BaseModel baseModel = fromJsonGetData(s);
								// A result of 1 means success; any other result shows the server's
								// msg.
								if (baseModel.result == 1) {
									fabricProvisionInfoModel = fromJsonGetModel(
											baseModel.data,
											FabricProvisionInfoModel.class);
									showView(fabricProvisionInfoModel);

								} else {
									showToast(baseModel.msg);
								}
							} catch (Exception e) {
								e.printStackTrace();
								customProDialog.dismiss();
							}

							// The dialog is dismissed after either branch, and also on the
							// exception path above.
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

	private void showView(FabricProvisionInfoModel fabricProvisionInfoModel) {

		fb.display(order_info_icon, fabricProvisionInfoModel.getImage());

		order_info_name.setText(fabricProvisionInfoModel.getName());

		order_info_info.setText("所在地:"
				+ fabricProvisionInfoModel.getAddress());

		// Price and unit name are joined with no separator, so "12.5" and "米" show as "12.5米".
		order_info_pic.setText(fabricProvisionInfoModel.getPrice()
				+ fabricProvisionInfoModel.getProduct_unit_name());

		showViewCollect(fabricProvisionInfoModel);

		// A separate bundle from the field; the web view URL goes under key "0".
		Bundle bundle = new Bundle();
		bundle.putString("0", fabricProvisionInfoModel.getWeb_view_url());

		orderInfoWebViewFragment.setArguments(bundle);

		fragmentTransaction.add(R.id.my_web_view, orderInfoWebViewFragment);

		// commitAllowingStateLoss lets the commit go through even if the response arrives after
		// the activity state has been saved.
		fragmentTransaction.commitAllowingStateLoss();
	}

	private void showViewCollect(
			FabricProvisionInfoModel fabricProvisionInfoModel) {
		// Only switches to the selected icon; nothing here switches back to the unselected one.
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
		// Logged-out users send customer_id as the string "0" instead of a real id.
		if (spImp.is_login()) {
			jb.put("customer_id", spImp.getUserModel().getCustomer_id());
		} else {
			jb.put("customer_id", "0");
		}

		return jb.toString();
	}

	/**
	 * 收藏
	 */
	private void collect() {
		if (!spImp.is_login()) {
			showToast("请先登录");
			return;
		}
		if (fabricProvisionInfoModel == null) {
			showToast("参数错误");
			return;
		}

		// An already collected product stops here, and no request is sent.
		if (fabricProvisionInfoModel.getIs_collection() == 1) {
			showToast("已收藏");
			return;
		}

		collectPost();
	}

	public String collectJSONObject() throws JSONException {

		JSONObject jb = new JSONObject();

		jb.put("product_id", product_id);

		jb.put("collection_id", spImp.getUserModel().getCustomer_id());

		// The status value is sent as the fixed string "2".
		jb.put("status", "2");

		return jb.toString();
	}

	private void collectPost() {
		customProDialog.showProDialog("收藏中...");
		try {
			postDataTask("order/addproductCollection",
					collectJSONObject(), new AjaxCallBack<String>() {
						@Override
						public void onSuccess(String s) {
							try {
								BaseModel baseModel = fromJsonGetData(s);
								if (baseModel.result == 1) {

									// Setting the flag locally makes later collect() calls stop
									// with "已收藏" and switches the icon without reloading the
									// product.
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

							super.onSuccess(s);
							customProDialog.dismiss();
						}

						@Override
						public void onFailure(Throwable t, int errorNo,
								String strMsg) {
							super.onFailure(t, errorNo, strMsg);
							onBaseFailure(null);
						}

					});
		} catch (JSONException e) {
			e.printStackTrace();
			customProDialog.dismiss();
		}
	}

	/**
	 * 点击进入聊天
	 */
	private void chat() {
		if (!spImp.is_login()) {
			showToast("请先登录");
			return;
		}
		if (fabricProvisionInfoModel == null) {
			showToast("参数错误");
			return;
		}
		if (spImp.is_login()) {
			// Opens a private chat with the provider's customer id as a string; on success, the
			// returned intent is pointed at ChatActivity with the provider's first name under "0"
			// and avatar under "1".
			LeanChatUtil.getInstance().intentPrivateChatActivity(this,
					(fabricProvisionInfoModel.getCustomer_id() + ""),
					new LeanChatUtil.ChatCallback() {

						@Override
						public void succeed(Intent intent) {
							intent.setClass(FabricProvisionInfoActivity.this,
									ChatActivity.class);
							intent.putExtra("0",
									fabricProvisionInfoModel.getFirstname());
							intent.putExtra("1",
									fabricProvisionInfoModel.getAvatar());
							jumpActivity(intent);
						}

						@Override
						public void failure(String msg) {
							showToast(msg);
						}
					});

		} else {
			showToast("请先登录");
		}

	}

}
