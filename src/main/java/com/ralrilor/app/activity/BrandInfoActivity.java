/*
 * Shows one company's details, identified by the int extra "0" (0 if absent). onCreate begins a
 * fragment transaction, and initData posts the customer id and the viewer's id to
 * "order/getOrderCustomer". On success it stores the CompanyModel, updates the collect icon, and
 * init hands the model to four info fragments in four containers, then commits that transaction.
 * The collect, chat and call buttons all depend on companyModel, which stays null until that load
 * succeeds, so each one checks it first. Collecting also needs a logged-in user.
 */
package com.ralrilor.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.Button;

import com.app.leanpushlibs.utils.LeanChatUtil;
import com.ralrilor.app.R;
import com.ralrilor.app.base.BaseFragmentActivity;
import com.ralrilor.app.fragment.cominfo.ComInfo_1_Fragment;
import com.ralrilor.app.fragment.cominfo.ComInfo_2_Fragment;
import com.ralrilor.app.fragment.cominfo.ComInfo_3_Fragment;
import com.ralrilor.app.fragment.cominfo.ComInfo_4_Fragment;
import com.ralrilor.app.model.BaseModel;
import com.ralrilor.app.model.CompanyModel;
import com.ralrilor.app.util.ContactCustomerServiceUtil;

import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 品牌信息
 */
public class BrandInfoActivity extends BaseFragmentActivity {
	private Button chat_btn, cell_btn;

	private FragmentManager fragmentManager;
	/**
	 * Begun in onCreate but committed only in init, which runs only after a successful load. If
	 * the load fails, the fragments are never added.
	 */
	private FragmentTransaction fragmentTransaction;
	private ComInfo_1_Fragment comInfo_1_fragment;
	private ComInfo_2_Fragment comInfo_2_fragment;
	private ComInfo_3_Fragment comInfo_3_fragment;
	private ComInfo_4_Fragment comInfo_4_fragment;

	/**
	 * One Bundle is given to all four fragments as their arguments, so each reads the same model
	 * under key "0".
	 */
	private Bundle bundle = new Bundle();

	/**
	 * Null until "order/getOrderCustomer" succeeds. The chat, call and collect handlers check for
	 * this before using it.
	 */
	private CompanyModel companyModel;
	private int customer_id;// 传递过来的参数customer_id

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		fragmentManager = getSupportFragmentManager();
		fragmentTransaction = fragmentManager.beginTransaction();
		customer_id = getIntent().getIntExtra("0", 0);
		super.onCreate(savedInstanceState);
		initData();
	}

	private void initData() {
		customProDialog.showProDialog("加载中...");
		try {
			postDataTask("order/getOrderCustomer", getJSONObject(), new AjaxCallBack<String>() {
				@Override
				public void onSuccess(String s) {
					try {
						BaseModel baseModel = fromJsonGetData(s);
						if (baseModel.result == 1) {
							companyModel = fromJsonGetModel(baseModel.data, CompanyModel.class);
							showViewCollect(companyModel);
							// The icon is set before the fragments are built, so an
							// already-collected company shows the selected icon at once.
							init(companyModel);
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
					onBaseFailure(null, strMsg);
				}
			});
		} catch (JSONException e) {
			e.printStackTrace();
			customProDialog.dismiss();
		}
	}

	private void init(CompanyModel companyModel) {
		bundle.putSerializable("0", companyModel);
		comInfo_1_fragment = new ComInfo_1_Fragment();
		comInfo_1_fragment.setArguments(bundle);
		comInfo_2_fragment = new ComInfo_2_Fragment();
		comInfo_2_fragment.setArguments(bundle);
		comInfo_3_fragment = new ComInfo_3_Fragment();
		comInfo_3_fragment.setArguments(bundle);
		comInfo_4_fragment = new ComInfo_4_Fragment();
		comInfo_4_fragment.setArguments(bundle);

		fragmentTransaction.add(R.id.my_main_view_1, comInfo_1_fragment);
		fragmentTransaction.add(R.id.my_main_view_2, comInfo_2_fragment);
		fragmentTransaction.add(R.id.my_main_view_3, comInfo_3_fragment);
		fragmentTransaction.add(R.id.my_main_view_4, comInfo_4_fragment);
		fragmentTransaction.commit();
	}

	@Override
	public void setContentView() {
		setContentView(R.layout.brand_info_activity);
	}

	@Override
	public void findViewById() {
		setTitleView("厂商详情");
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
				share();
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
				// Before the company has loaded there is no phone number, so only an error toast
				// is shown.
				if (companyModel == null) {
					showToast("参数错误");
				} else {
					ContactCustomerServiceUtil.ccp(getApplicationContext(), companyModel.getTelephone());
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
		jb.put("customer_id", customer_id);
		// When logged in, the viewer's customer id is sent as a number, for example 42 gives
		// "collection_id":42. Otherwise the string "0" is sent, giving "collection_id":"0".
		jb.put("collection_id", spImp.is_login() ? Integer.valueOf(spImp.getUserModel().getCustomer_id()) : "0");// 不登陆的话默认使用0
		return jb.toString();
	}

	/**
	 * Payload for adding this company to the viewer's collection, with status sent as the string
	 * "0". It calls getUserModel without a login check, so it is only reached through collect,
	 * which checks login first.
	 */
	public String collectJSONObject() throws JSONException {
		JSONObject jb = new JSONObject();
		jb.put("customer_id", customer_id);
		jb.put("collection_id", spImp.getUserModel().getCustomer_id());
		jb.put("status", "0");
		return jb.toString();
	}

	/**
	 * Needs a logged-in user and a loaded company. LeanChatUtil prepares a private-chat Intent for
	 * the company's id. The callback points it at ChatActivity and adds the first name as "0" and
	 * the avatar as "1". A failure only shows the returned message.
	 */
	private void chat() {
		if (!spImp.is_login()) {
			showToast("请先登录");
		} else if (companyModel == null) {
			showToast("参数错误");
		} else if (spImp.is_login()) {
			LeanChatUtil.getInstance().intentPrivateChatActivity(this, "" + companyModel.getCustomer_id(), new LeanChatUtil.ChatCallback() {
				@Override
				public void succeed(Intent intent) {
					intent.setClass(BrandInfoActivity.this, ChatActivity.class);
					intent.putExtra("0", companyModel.getFirstname());
					intent.putExtra("1", companyModel.getAvatar());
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

	private void share() {
		showToast("share");
	}

	/**
	 * The checks run in order: login, then a loaded company, then already collected. Only when all
	 * pass is a request sent, so repeat taps after a successful collect never post again.
	 */
	private void collect() {
		if (!spImp.is_login()) {
			showToast("请先登录");
		} else if (companyModel == null) {
			showToast("参数错误");
		} else if (companyModel.getIs_collection() == 1) {
			showToast("已收藏");
		} else {
			collectPost();
		}
	}

	private void collectPost() {
		customProDialog.showProDialog("收藏中...");
		try {
			postDataTask("order/addcustomerCollection", collectJSONObject(), new AjaxCallBack<String>() {
				@Override
				public void onSuccess(String s) {
					try {
						BaseModel baseModel = fromJsonGetData(s);
						if (baseModel.result == 1) {
							// Updated locally rather than by reloading, so later taps hit the
							// "已收藏" branch in collect and the icon switches to the selected one.
							companyModel.setIs_collection(1);
							showViewCollect(companyModel);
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

	/**
	 * Only ever switches the icon to the selected one. A model with is_collection other than 1
	 * leaves the default icon set in setListener.
	 */
	private void showViewCollect(CompanyModel companyModel) {
		if (companyModel.getIs_collection() == 1) {
			setRight_1_Btn(R.drawable.collect_selected);
		}
	}
}
