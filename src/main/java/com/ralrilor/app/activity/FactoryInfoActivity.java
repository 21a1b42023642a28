/*
 * Shows one company's detail page. onCreate reads the company id from the launching intent, and
 * initData posts it to "order/getOrderCustomer". When the result is 1, the parsed CompanyModel
 * goes to five info fragments and to the collect icon. The model stays in a field, and the chat,
 * call and collect buttons check it before use, so they answer with a toast until the reply has
 * arrived. Collecting posts a second request; on success it marks the model as collected locally,
 * so the icon and later taps match what was saved.
 */
package com.ralrilor.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;

import com.app.leanpushlibs.utils.LeanChatUtil;
import com.ralrilor.app.R;
import com.ralrilor.app.base.BaseFragmentActivity;
import com.ralrilor.app.fragment.cominfo.ComInfo_1_Fragment;
import com.ralrilor.app.fragment.cominfo.ComInfo_2_Fragment;
import com.ralrilor.app.fragment.cominfo.ComInfo_3_Fragment;
import com.ralrilor.app.fragment.cominfo.ComInfo_4_Fragment;
import com.ralrilor.app.fragment.cominfo.ComInfo_5_Fragment;
import com.ralrilor.app.model.BaseModel;
import com.ralrilor.app.model.CompanyModel;
import com.ralrilor.app.util.ContactCustomerServiceUtil;

import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONException;
import org.json.JSONObject;

public class FactoryInfoActivity extends BaseFragmentActivity {

	private FragmentManager fragmentManager;
	/**
	 * Begun in onCreate but committed only in init(), after the server reply. A transaction can be
	 * committed once, so init() must run at most once per activity instance.
	 */
	private FragmentTransaction fragmentTransaction;
	/**
	 * All five fragments get this same Bundle as their arguments; it holds the company model under
	 * the key "0".
	 */
	private Bundle bundle = new Bundle();
	private Button chat_btn,cell_btn;
	private ComInfo_1_Fragment comInfo_1_fragment;
	private ComInfo_2_Fragment comInfo_2_fragment;
	private ComInfo_3_Fragment comInfo_3_fragment;
	private ComInfo_4_Fragment comInfo_4_fragment;
	private ComInfo_5_Fragment comInfo_5_fragment;
	private CompanyModel companyModel;
	/**
	 * Id of the company being viewed, read from the intent extra "0", or 0 when that extra is
	 * missing. Both requests send it as customer_id.
	 */
	private int customer_id;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		fragmentManager = getSupportFragmentManager();
		fragmentTransaction = fragmentManager.beginTransaction();
		customer_id = getIntent().getIntExtra(0+"", 0);
		// The fragments are made anew in init(), so the saved ones are not restored.
		super.onCreate(null);
		initData();
	}

	private void initData(){
		// The dialog is dismissed in onSuccess or, when building the body fails, in the catch
		// below; onFailure hands over to onBaseFailure instead.
		customProDialog.showProDialog("加载中...");
		try {
			postDataTask("order/getOrderCustomer", getJSONObject(), new AjaxCallBack<String>() {
				@Override
				public void onSuccess(String data) {
					try {
						BaseModel model = fromJsonGetData(data);
						// Any result other than 1 shows the server's message and leaves
						// companyModel null, so the buttons keep answering with the "参数错误" toast.
						if(model.result == 1){
							companyModel = fromJsonGetModel(model.data, CompanyModel.class);
							showViewCollect(companyModel);
							init(companyModel);
						}else{
							showToast(model.msg);
						}
					} catch (Exception e) {
						customProDialog.dismiss();
						e.printStackTrace();
					}
					super.onSuccess(data);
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

	private void init(CompanyModel companyModel){
		bundle.putSerializable(0+"", companyModel);
		comInfo_1_fragment = new ComInfo_1_Fragment();
		comInfo_1_fragment.setArguments(bundle);
		comInfo_2_fragment = new ComInfo_2_Fragment();
		comInfo_2_fragment.setArguments(bundle);
		comInfo_3_fragment = new ComInfo_3_Fragment();
		comInfo_3_fragment.setArguments(bundle);
		comInfo_4_fragment = new ComInfo_4_Fragment();
		comInfo_4_fragment.setArguments(bundle);
		comInfo_5_fragment = new ComInfo_5_Fragment();
		comInfo_5_fragment.setArguments(bundle);
		fragmentTransaction.add(R.id.my_main_view_1, comInfo_1_fragment);
		fragmentTransaction.add(R.id.my_main_view_2, comInfo_2_fragment);
		fragmentTransaction.add(R.id.my_main_view_3, comInfo_3_fragment);
		fragmentTransaction.add(R.id.my_main_view_4, comInfo_4_fragment);
		fragmentTransaction.add(R.id.my_main_view_5, comInfo_5_fragment);
		// The reply arrives asynchronously and may come after the activity has saved its state,
		// when a plain commit would throw IllegalStateException. commitAllowingStateLoss accepts
		// that these adds may not be kept across a restore.
		fragmentTransaction.commitAllowingStateLoss();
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
	public void setContentView() {
		setContentView(R.layout.factory_info_activity);
	}

	@Override
	public void findViewById() {
		setTitleView("厂商详情");
		chat_btn = (Button) findViewById(R.id.chat_btn);
		cell_btn = (Button) findViewById(R.id.cell_btn);
	}

	@Override
	public void setListener() {
		setLeft_1_Btn(R.drawable.arrowleft, new OnClickListener() {
			@Override
			public void onClick(View v) {
				finishActivity();
			}
		});
		setRight_1_Btn(R.drawable.collect, new OnClickListener() {
			@Override
			public void onClick(View v) {
				collect();
			}
		});
		setRight_2_Btn(R.drawable.share, new OnClickListener() {
			@Override
			public void onClick(View v) {
				share();
			}
		});
		// The share button is set up and then hidden at once.
		getRight_btn_2().setVisibility(View.GONE);
		chat_btn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				chat();
			}
		});
		cell_btn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// companyModel is null until initData succeeds, so a tap before the reply, or
				// after a failed load, only shows a toast.
				if(companyModel == null){
					showToast("参数错误");
				}else{
					ContactCustomerServiceUtil.ccp(getApplicationContext(),companyModel.getTelephone());
				}
			}
		});
	}

	private void chat(){
		if(!spImp.is_login()){
			showToast("请先登录");
			return;
		}
		if(companyModel == null){
			showToast("参数错误");
		}else if(spImp.is_login()){
			// The company's numeric customer id is passed as a string. On success the returned
			// intent is redirected to ChatActivity, with the first name under extra "0" and the
			// avatar under "1".
			LeanChatUtil.getInstance().intentPrivateChatActivity(this, ""+companyModel.getCustomer_id(), new LeanChatUtil.ChatCallback() {
				@Override
				public void succeed(Intent intent) {
					intent.setClass(FactoryInfoActivity.this, ChatActivity.class);
					intent.putExtra(0+"", companyModel.getFirstname());
					intent.putExtra(1+"", companyModel.getAvatar());
					jumpActivity(intent);
				}
				@Override
				public void failure(String msg) {
					showToast(msg);
				}
			});
		}else{
			showToast("请先登录");
		}
	}
	private void share(){
		showToast("share");
	}
	private void collect(){
		if(!spImp.is_login()){
			showToast("请先登录");
			return;
		}
		if(companyModel == null){
			showToast("参数错误");
		}else if(companyModel.getIs_collection() == 1){
			showToast("已收藏");
		}else{
			collectPost();
		}
	}
	/**
	 * Body for the collect request: the viewed company id, the logged-in user's id as
	 * collection_id, and status "0". getUserModel() is read without a check, so this relies on
	 * collect() having confirmed login first.
	 */
	public String collectJSONObject() throws JSONException {
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("customer_id", customer_id);
		jsonObject.put("collection_id", spImp.getUserModel().getCustomer_id());
		jsonObject.put("status", 0+"");
		return jsonObject.toString();
	}
	private void collectPost(){
		customProDialog.showProDialog("收藏中...");
		try {
			postDataTask("order/addcustomerCollection", collectJSONObject(), new AjaxCallBack<String>() {
				@Override
				public void onSuccess(String data) {
					try {
						BaseModel model = fromJsonGetData(data);
						if(model.result == 1){
							// Setting the local flag makes a second tap stop at the "已收藏" check in
							// collect() instead of posting again.
							companyModel.setIs_collection(1);
							showViewCollect(companyModel);
							showToast("成功");
						}else{
							showToast(model.msg);
						}
					} catch (Exception e) {
						customProDialog.dismiss();
						e.printStackTrace();
					}
					super.onSuccess(data);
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
	 * Only switches the icon to the selected drawable. A model whose is_collection is not 1 leaves
	 * the icon as setListener set it.
	 */
	private void showViewCollect(CompanyModel companyModel){
		if(companyModel.getIs_collection() == 1){
			setRight_1_Btn(R.drawable.collect_selected);
		}
	}
	@Override
	public String getJSONObject() throws JSONException {
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("customer_id", customer_id);
		// logged-out users send "0" as collection_id
		jsonObject.put("collection_id", spImp.is_login()?spImp.getUserModel().getCustomer_id():0+"");
		return jsonObject.toString();
	}
}
