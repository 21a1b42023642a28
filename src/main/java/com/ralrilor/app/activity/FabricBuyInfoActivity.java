/*
 * Shows one fabric purchase order loaded from the server and lets a logged-in user collect it,
 * chat with its customer or bid on it. onCreate reads the order id and a customer id from the
 * intent, creates a company-info fragment and a web-view fragment and opens one
 * FragmentTransaction. findViewById adds the company fragment to that transaction; after init's
 * request succeeds, showView fills the header, adds the web-view fragment and commits. The loaded
 * FabricBuyInfoModel is held in fabricBuyInfoModel and shared by every action. Collect, chat and
 * tender all refuse to act while it is null, and the collect and bid requests update it in place
 * before redrawing.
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
import com.ralrilor.app.config.TypeListData;
import com.ralrilor.app.fragment.CompanyInfoFragment;
import com.ralrilor.app.fragment.OrderInfoWebViewFragment;
import com.ralrilor.app.model.BaseModel;
import com.ralrilor.app.model.FabricBuyInfoModel;

import net.tsz.afinal.FinalBitmap;
import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONException;
import org.json.JSONObject;

public class FabricBuyInfoActivity extends BaseFragmentActivity {
	private String order_id;
	private int com_customer_id;
	private FinalBitmap fb;
	private FragmentManager fragmentManager;
	private FragmentTransaction fragmentTransaction;
	Bundle bundle = new Bundle();
	private ImageView order_info_icon;
	private TextView order_info_name, order_info_info, order_info_pic,
			order_info_trusteeship_num;
	private Button chat_btn, tender_btn;
	private CompanyInfoFragment companyInfoFragment;
	private OrderInfoWebViewFragment orderInfoWebViewFragment;

	private FabricBuyInfoModel fabricBuyInfoModel;

	@Override
	@SuppressWarnings("deprecation")
	protected void onCreate(Bundle savedInstanceState) {
		// Extra "0" is the order id sent in every request; extra "1" defaults to 0 when absent and
		// is handed to CompanyInfoFragment under key "0".
		order_id = getIntent().getStringExtra("0");
		com_customer_id = getIntent().getIntExtra("1", 0);
		fb = FinalBitmap.create(this);
		bundle.putInt("0", com_customer_id);
		fragmentManager = getSupportFragmentManager();// 获取FragmentMessager对象
		// The transaction and both fragments are made before super.onCreate and must exist before
		// findViewById runs, since it adds companyInfoFragment to this still-open transaction.
		fragmentTransaction = fragmentManager.beginTransaction();// 获取FragmentTransaction对象
		companyInfoFragment = new CompanyInfoFragment();
		companyInfoFragment.setArguments(bundle);
		orderInfoWebViewFragment = new OrderInfoWebViewFragment();
		super.onCreate(savedInstanceState);
		init();
	}

	@Override
	public void setContentView() {
		setContentView(R.layout.fabric_buy_info_activity);
	}

	@Override
	public void findViewById() {
		// Not committed here; the add takes effect only when showView commits the same
		// transaction.
		fragmentTransaction.add(R.id.my_main_view, companyInfoFragment);// 管理fragment，添加到布局中
		setTitleView("订单详情");
		order_info_icon = (ImageView) findViewById(R.id.order_info_icon);
		order_info_name = (TextView) findViewById(R.id.order_info_name);
		order_info_info = (TextView) findViewById(R.id.order_info_info);
		order_info_pic = (TextView) findViewById(R.id.order_info_pic);
		order_info_trusteeship_num = (TextView) findViewById(R.id.order_info_trusteeship_num);
		chat_btn = (Button) findViewById(R.id.chat_btn);
		tender_btn = (Button) findViewById(R.id.tender_btn);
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
		tender_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				tender();
			}
		});
	}

	private void init() {
		customProDialog.showProDialog("加载中...");
		try {
			// On result 1 the data is parsed and shown; any other result shows the server message.
			// In onSuccess the dialog is dismissed whatever the result, including after a parse
			// exception.
			postDataTask("order/getordersFabric", getJSONObject(), new AjaxCallBack<String>() {
				@Override
				public void onSuccess(String s) {
					try {
						BaseModel baseModel = fromJsonGetData(s);
						if (baseModel.result == 1) {
							fabricBuyInfoModel = fromJsonGetModel(baseModel.data, FabricBuyInfoModel.class);
							showView(fabricBuyInfoModel);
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
				public void onFailure(Throwable t, int errorNo, String strMsg) {
					super.onFailure(t, errorNo, strMsg);
					onBaseFailure(null, strMsg);
				}
			});
		} catch (JSONException e) {
			e.printStackTrace();
			customProDialog.dismiss();
		}
	}

	private void showView(FabricBuyInfoModel model) {
		fb.display(order_info_icon, model.getImage());// 显示图片
		order_info_name.setText(model.getName());
		order_info_info.setText("所在地:" + model.getCompany_address());
		// product_num and product_unit are concatenated with no separator.
		order_info_pic.setText(model.getProduct_num() + model.getProduct_unit());
		order_info_trusteeship_num.setText("已有" + model.getBid() + "家投标");
		showViewCollect(model);
		showViewTender(model);
		// A fresh Bundle carries the web page URL under key "0" for the web-view fragment.
		Bundle bundle = new Bundle();
		bundle.putString("0", model.getWeb_view_url());
		orderInfoWebViewFragment.setArguments(bundle);
		fragmentTransaction.add(R.id.my_web_view, orderInfoWebViewFragment);// 管理fragment，添加到布局中
		// Commits the single transaction opened in onCreate, so the company fragment added in
		// findViewById appears together with the web view, and only on this path.
		fragmentTransaction.commit();
	}

	private void showViewCollect(FabricBuyInfoModel model) {
		// Only switches the icon to its selected form; a value other than 1 leaves the icon as set
		// in setListener.
		if (model.getIs_collection() == 1) {
			setRight_1_Btn(R.drawable.collect_selected);
		}
	}

	private void showViewTender(FabricBuyInfoModel model) {
		// The bidder count is rewritten here as well, so that a successful bid, which calls only
		// this method, refreshes it.
		order_info_trusteeship_num.setText("已有" + model.getBid() + "家投标");
		// myBid 1 shows a disabled 已投标 button; any other value shows the enabled 参与投标 button.
		if (model.getMyBid() == 1) {
			tender_btn.setBackgroundResource(R.color.seashell);
			tender_btn.setTextColor(getResources().getColor(R.color.orange_pro));
			tender_btn.setText("已投标");
			tender_btn.setClickable(false);
			tender_btn.setEnabled(false);
		} else {
			tender_btn.setBackgroundResource(R.color.orange_pro);
			tender_btn.setTextColor(getResources().getColor(R.color.white));
			tender_btn.setText("参与投标");
			tender_btn.setClickable(true);
			tender_btn.setEnabled(true);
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
		// Guests send customer_id as the string "0"; logged-in users send their own customer id.
		if (spImp.is_login()) {
			jb.put("customer_id", spImp.getUserModel().getCustomer_id());
		} else {
			jb.put("customer_id", "0");
		}
		return jb.toString();
	}

	private void collect() {
		// Checks run in order: login, then a loaded model, then whether the order is already
		// collected. The collect request is sent only when all of them pass.
		if (!spImp.is_login()) {
			showToast("请先登录");
		} else if (fabricBuyInfoModel == null) {
			showToast("参数错误");
		} else if (fabricBuyInfoModel.getIs_collection() == 1) {
			showToast("已收藏");
		} else {
			collectPost();
		}
	}

	public String collectJSONObject() throws JSONException {
		JSONObject jb = new JSONObject();
		jb.put("order_id", order_id);
		jb.put("collection_id", spImp.getUserModel().getCustomer_id());
		jb.put("status", "1");

		return jb.toString();
	}

	private void collectPost() {
		customProDialog.showProDialog("收藏中...");
		try {
			postDataTask("order/addorderCollection", collectJSONObject(), new AjaxCallBack<String>() {
				@Override
				public void onSuccess(String s) {
					try {
						BaseModel baseModel = fromJsonGetData(s);
						if (baseModel.result == 1) {
							// The local model is marked collected, so a second tap is refused by
							// collect without another request.
							fabricBuyInfoModel.setIs_collection(1);
							showViewCollect(fabricBuyInfoModel);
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
				public void onFailure(Throwable t, int errorNo, String strMsg) {
					super.onFailure(t, errorNo, strMsg);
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
		} else if (fabricBuyInfoModel == null) {
			showToast("参数错误");
		} else if (spImp.is_login()) {
			// The order's customer id is passed as a string. On success the returned intent is
			// redirected to ChatActivity with the first name under "0" and the avatar under "1";
			// on failure the message is shown as a toast.
			LeanChatUtil.getInstance().intentPrivateChatActivity(this, fabricBuyInfoModel.getCustomer_id() + "", new LeanChatUtil.ChatCallback() {
				
				@Override
				public void succeed(Intent intent) {
					intent.setClass(FabricBuyInfoActivity.this, ChatActivity.class);
					intent.putExtra("0", fabricBuyInfoModel.getFirstname());
					intent.putExtra("1", fabricBuyInfoModel.getAvatar());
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

	private void tender() {
		if (!spImp.is_login()) {
			showToast("请先登录");
		} else if (fabricBuyInfoModel == null) {
			showToast("参数错误");
		} else {
			// Bidding is allowed only when the user's customer type id equals the integer in the
			// tag of company type entry "4"; Integer.valueOf throws NumberFormatException if that
			// tag is not numeric.
			if (spImp.getUserModel().getCustomer_type_id() != Integer.valueOf(TypeListData.getCompanyTypeMap().get("4").getTag()).intValue()) {
				showToast("您身份不符，不能参与投标");
			} else {
				// The bid request is sent only from the confirm button; cancel just closes the
				// dialog.
				customDialog.showDialog("提示", "确认参与投标", "确定", "取消", true);
				customDialog.getSureBtn().setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						customDialog.dismiss();
						tenderPost();
					}
				});
				customDialog.getCancelBtn().setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						customDialog.dismiss();
					}
				});
			}
		}
	}

	public String tenderJSONObject() throws JSONException {
		JSONObject jb = new JSONObject();
		jb.put("order_id", order_id);
		jb.put("customer_id", spImp.getUserModel().getCustomer_id());
		return jb.toString();
	}

	private void tenderPost() {
		customProDialog.showProDialog("提交中...");
		try {
			postDataTask("order/setBid", tenderJSONObject(), new AjaxCallBack<String>() {
				@Override
				public void onSuccess(String s) {
					try {
						BaseModel baseModel = fromJsonGetData(s);
						if (baseModel.result == 1) {
							// Updates the model locally instead of reloading. A bid count of 3
							// becomes 4, and showViewTender then shows 已有4家投标 with the button
							// disabled.
							fabricBuyInfoModel.setMyBid(1);
							fabricBuyInfoModel.setBid(fabricBuyInfoModel.getBid() + 1);
							showViewTender(fabricBuyInfoModel);
							showToast(baseModel.msg);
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
				public void onFailure(Throwable t, int errorNo, String strMsg) {
					super.onFailure(t, errorNo, strMsg);
					onBaseFailure(null, strMsg);
				}
			});
		} catch (JSONException e) {
			e.printStackTrace();
			customProDialog.dismiss();
		}
	}
}
