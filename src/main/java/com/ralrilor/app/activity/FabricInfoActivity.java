/*
 * Shows one company's details, loaded from "order/getOrderCustomer" for the int customer id passed
 * as extra "0". A successful load stores companyModel and updates the collect icon. It then adds
 * four ComInfo fragments, which all receive the model through one shared Bundle. The chat, call
 * and collect buttons need that model, and they show a "参数错误" toast while it is still null.
 * Collecting also needs a login. It posts to "order/addcustomerCollection" and then marks the
 * model as collected locally.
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
import com.ralrilor.app.fragment.cominfo.ComInfo_6_Fragment;
import com.ralrilor.app.model.BaseModel;
import com.ralrilor.app.model.CompanyModel;
import com.ralrilor.app.util.ContactCustomerServiceUtil;

import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * 面辅料供应 详情
 */
public class FabricInfoActivity extends BaseFragmentActivity {

	/**
	 * Null until initData succeeds; every button handler checks it before use.
	 */
	private CompanyModel companyModel;

	private FragmentManager fragmentManager;
	/**
	 * Begun in onCreate and committed only in init, so init must run at most once for this
	 * transaction.
	 */
	private FragmentTransaction fragmentTransaction;

	private Bundle bundle = new Bundle();

	private ComInfo_1_Fragment comInfo_1_fragment;
	private ComInfo_2_Fragment comInfo_2_fragment;
	private ComInfo_3_Fragment comInfo_3_fragment;
	private ComInfo_6_Fragment comInfo_6_fragment;

	private Button chat_btn;
	private Button cell_btn;

	/**
	 * Defaults to 0 when the intent has no extra "0".
	 */
	private int customer_id;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		fragmentManager = getSupportFragmentManager();
		fragmentTransaction = fragmentManager.beginTransaction();
		customer_id = getIntent().getIntExtra("0", 0);
		// The fragments are made anew in init, so the saved ones are not restored.
		super.onCreate(null);
		// The request starts right after base setup, and the fragments are added only when it
		// returns.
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
							// The icon is set before the fragments are added, from the
							// is_collection value that came with the loaded model.
							showViewCollect(companyModel);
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
					// No pull-to-refresh view exists here, so null is passed.
					onBaseFailure(null, strMsg);
				}
			});
		} catch (JSONException e) {
			e.printStackTrace();
			customProDialog.dismiss();
		}
	}

	private void init(CompanyModel companyModel) {
		// One Bundle object is given to all four fragments, and each reads the model from key "0".
		bundle.putSerializable("0", companyModel);
		comInfo_1_fragment = new ComInfo_1_Fragment();
		comInfo_1_fragment.setArguments(bundle);
		comInfo_2_fragment = new ComInfo_2_Fragment();
		comInfo_2_fragment.setArguments(bundle);
		comInfo_3_fragment = new ComInfo_3_Fragment();
		comInfo_3_fragment.setArguments(bundle);
		comInfo_6_fragment = new ComInfo_6_Fragment();
		comInfo_6_fragment.setArguments(bundle);
		fragmentTransaction.add(R.id.my_main_view_1, comInfo_1_fragment);
		fragmentTransaction.add(R.id.my_main_view_2, comInfo_2_fragment);
		fragmentTransaction.add(R.id.my_main_view_3, comInfo_3_fragment);
		fragmentTransaction.add(R.id.my_main_view_6, comInfo_6_fragment);
		// commitAllowingStateLoss lets the commit go ahead even if the response arrives after the
		// activity state was saved, where plain commit would throw.
		fragmentTransaction.commitAllowingStateLoss();
	}

	@Override
	public void setContentView() {
		setContentView(R.layout.fabric_info_activity);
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
		// The share button is set up but kept hidden.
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
				if (companyModel == null) {
					showToast("参数错误");
				} else {
					// The call uses the telephone from the loaded model.
					ContactCustomerServiceUtil.ccp(getApplicationContext(), companyModel.getTelephone());
				}
			}
		});
	}

	// 私聊
	private void chat() {
		if (!spImp.is_login()) {
			showToast("请先登录");
		} else {
			if (companyModel == null) {
				showToast("参数错误");
			} else if (spImp.is_login()) {
				// The customer id is turned into a String by concatenation, as the chat helper
				// requires.
				LeanChatUtil.getInstance().intentPrivateChatActivity(this, companyModel.getCustomer_id() + "", new LeanChatUtil.ChatCallback() {
					@Override
					public void succeed(Intent intent) {
						// The Intent from the helper is redirected to ChatActivity, with the
						// company name as extra "0" and the avatar as extra "1".
						intent.setClass(FabricInfoActivity.this, ChatActivity.class);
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
	}

	private void share() {
		showToast("share");
	}

	// 收藏 功能
	private void collect() {
		if (!spImp.is_login()) {
			showToast("请先登录");
		} else {
			if (companyModel == null) {
				showToast("参数错误");
			} else {
				// An is_collection of 1 means the company is already collected, so only a toast is
				// shown and no request is sent.
				if (companyModel.getIs_collection() == 1) {
					showToast("已收藏");
				} else {
					collectPost();
				}
			}
		}
	}

	/**
	 * Must run only when logged in, because getUserModel supplies collection_id; collect checks
	 * the login first.
	 */
	public String collectJSONObject() throws JSONException {
		JSONObject jb = new JSONObject();
		jb.put("customer_id", customer_id);
		jb.put("collection_id", spImp.getUserModel().getCustomer_id());
		jb.put("status", "0");
		return jb.toString();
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
							// The local flag and icon are updated without reloading, so a second
							// tap sees 1 and sends no request.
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
	 * 显示 收藏 状态
	 * 
	 * @param companyModel
	 */
	private void showViewCollect(CompanyModel companyModel) {
		// Only turns the icon to its selected state; with 0 the icon set in setListener stays.
		if (companyModel.getIs_collection() == 1) {
			// 设置收藏按钮的背景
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
		jb.put("customer_id", customer_id);
		// When logged in, collection_id is the user's id as an Integer, such as 42; otherwise it
		// is the String "0".
		jb.put("collection_id", spImp.is_login() ? Integer.valueOf(spImp.getUserModel().getCustomer_id()) : "0");
		return jb.toString();
	}
}
