/*
 * Lists the companies the logged-in user has collected and lets the user open, order from or
 * remove each one. When the activity is created, init posts the user's customer id to
 * member/getcustomerCollection, parses the list and builds the adapter with three listeners;
 * because the listeners are only handed to the adapter, they can fire only after a successful
 * load. Each listener takes the tapped view's Integer tag as a position into the adapter. A long
 * press opens a confirm dialog, and confirming posts the row's id to member/delCollection; the row
 * is dropped from the adapter only when the server answers with result 1.
 */
package com.ralrilor.app.fragment.me;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.google.gson.reflect.TypeToken;
import com.ralrilor.app.R;
import com.ralrilor.app.activity.BrandInfoActivity;
import com.ralrilor.app.activity.FabricInfoActivity;
import com.ralrilor.app.activity.FactoryInfoActivity;
import com.ralrilor.app.activity.OrderByCompanyListActivity;
import com.ralrilor.app.adapter.MeCollectCompanyAdapter;
import com.ralrilor.app.base.BaseFragment;
import com.ralrilor.app.config.TypeListData;
import com.ralrilor.app.model.BaseModel;
import com.ralrilor.app.model.MeCollectCompanyModel;

import java.lang.reflect.Type;
import java.util.List;

import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的收藏
 * 
 */

public class MeCollectCompanyFragment extends BaseFragment {

	private ListView listView;
	private List<MeCollectCompanyModel> models;
	private MeCollectCompanyAdapter meCollectCompanyAdapter;
	/**
	 * The type token keeps the List element type at runtime, so fromJsonGetModel can build
	 * MeCollectCompanyModel items.
	 */
	private Type type = new TypeToken<List<MeCollectCompanyModel>>() {
	}.getType();

	@Override
	public void onFragmentCreate() {

	}

	@Override
	public int setFragmentContentView() {
		return R.layout.me_collect_company_fragment;
	}

	@Override
	public void findFragmentViewById(View view, Bundle savedInstanceState) {
		listView = (ListView) view.findViewById(R.id.listView);
	}

	@Override
	public void setFragmentListener() {

	}

	@Override
	public void onFragmentActivityCreated() {
		init();
	}

	private void init() {
		// The progress dialog stays up until the response arrives or building the request body
		// fails.
		customProDialog.showProDialog("加载中...");
		try {
			postDataTask("member/getcustomerCollection", getJSONObject(),
					new AjaxCallBack<String>() {
						@Override
						public void onSuccess(String s) {
							try {
								BaseModel baseModel = fromJsonGetData(s);
								// A result of 1 means success, and any other value shows the
								// server's msg in a toast.
								if (baseModel.result == 1) {
									models = fromJsonGetModel(baseModel.data,
											type);
									meCollectCompanyAdapter = new MeCollectCompanyAdapter(
											getActivity(), models,
											itemOnClickListener,
											orderBtnOnClickListener,
											itemOnLongClickListener);
									listView.setAdapter(meCollectCompanyAdapter);
								} else {
									showToast(baseModel.msg);
								}
							} catch (Exception e) {
								// Any exception while parsing or binding dismisses the dialog and
								// hands off to onBaseFailure; the dismiss after the catch still
								// runs afterwards.
								customProDialog.dismiss();
								e.printStackTrace();
								onBaseFailure(null);
							}
							customProDialog.dismiss();
							super.onSuccess(s);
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
	protected boolean isTitleView() {
		return false;
	}

	@Override
	protected boolean isIntentAnimation() {
		return true;
	}

	@Override
	public String getJSONObject() throws JSONException {
		JSONObject jb = new JSONObject();
		// For example, a user whose customer id is 7 sends {"collection_id":7,"status":"0"}.
		jb.put("collection_id", spImp.getUserModel().getCustomer_id());
		jb.put("status", "0");
		return jb.toString();
	}

	private View.OnClickListener itemOnClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// The tag is used as the row's position in the adapter.
			int tag = (Integer) v.getTag();
			MeCollectCompanyModel cuModel = (MeCollectCompanyModel) meCollectCompanyAdapter
					.getItem(tag);
			// Compares the row's customer_type_id with the numeric tags of the company type map:
			// key "0" opens the brand page, keys "1" to "3" open the factory page, and key "4"
			// opens the fabric page. A type that matches none of these does nothing.
			if (cuModel.getCustomer_type_id() == Integer.valueOf(
					TypeListData.getCompanyTypeMap().get("0").getTag())
					.intValue()) {
				// Each target activity receives the company's customer id as an int under the
				// extra key "0".
				jumpActivity(BrandInfoActivity.class, false, "0",
						Integer.valueOf(cuModel.getCustomer_id()).intValue());
			} else if (cuModel.getCustomer_type_id() == Integer.valueOf(
					TypeListData.getCompanyTypeMap().get("1").getTag())
					.intValue()) {
				jumpActivity(FactoryInfoActivity.class, false, "0",
						Integer.valueOf(cuModel.getCustomer_id()).intValue());
			} else if (cuModel.getCustomer_type_id() == Integer.valueOf(
					TypeListData.getCompanyTypeMap().get("2").getTag())
					.intValue()) {
				jumpActivity(FactoryInfoActivity.class, false, "0",
						Integer.valueOf(cuModel.getCustomer_id()).intValue());
			} else if (cuModel.getCustomer_type_id() == Integer.valueOf(
					TypeListData.getCompanyTypeMap().get("3").getTag())
					.intValue()) {
				jumpActivity(FactoryInfoActivity.class, false, "0",
						Integer.valueOf(cuModel.getCustomer_id()).intValue());
			} else if (cuModel.getCustomer_type_id() == Integer.valueOf(
					TypeListData.getCompanyTypeMap().get("4").getTag())
					.intValue()) {
				jumpActivity(FabricInfoActivity.class, false, "0",
						Integer.valueOf(cuModel.getCustomer_id()).intValue());
			}
		}
	};

	private View.OnClickListener orderBtnOnClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			int tag = (Integer) v.getTag();
			MeCollectCompanyModel cuModel = (MeCollectCompanyModel) meCollectCompanyAdapter
					.getItem(tag);
			// Opens the order list for the collected company, passing its customer id under the
			// key "0".
			jumpActivity(OrderByCompanyListActivity.class, false, "0",
					Integer.valueOf(cuModel.getCustomer_id()).intValue());
		}
	};

	private View.OnLongClickListener itemOnLongClickListener = new View.OnLongClickListener() {

		@Override
		public boolean onLongClick(View v) {
			int tag = (Integer) v.getTag();
			MeCollectCompanyModel cuModel = (MeCollectCompanyModel) meCollectCompanyAdapter
					.getItem(tag);
			deleteItem(tag, cuModel);
			// Returning true consumes the long press, so no ordinary click fires after it.
			return true;
		}

	};

	private void deleteItem(final int position,
			final MeCollectCompanyModel cuModel) {
		customDialog
				.showDialog("提示", "确定删除收藏", "确定", "取消", true);
		// The dialog is shared, so both button listeners are replaced on every long press and
		// capture this row's position and model.
		customDialog.getSureBtn().setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The delete request is sent before the dialog closes, and its own progress dialog
				// takes over.
				postDelete(position, cuModel);
				customDialog.dismiss();
			}
		});
		customDialog.getCancelBtn().setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				customDialog.dismiss();
			}
		});
	}

	public String deleteJSONObject(String id) throws JSONException {
		JSONObject jb = new JSONObject();
		// Gives a body such as {"id":"12"}, built from the model's id rather than its customer id.
		jb.put("id", id);
		return jb.toString();
	}

	private void postDelete(final int position,
			final MeCollectCompanyModel cuModel) {
		customProDialog.showProDialog("删除中...");
		try {
			postDataTask("member/delCollection",
					deleteJSONObject(cuModel.getId()),
					new AjaxCallBack<String>() {

						@Override
						public void onSuccess(String s) {
							try {
								BaseModel baseModel = fromJsonGetData(s);
								if (baseModel.result == 1) {
									// Removes the position captured at the long press, and only
									// after the server confirms with result 1.
									meCollectCompanyAdapter.remove(position);
									showToast("删除成功");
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
			// If the body cannot be built, no request is sent, so the progress dialog is closed
			// here.
			e.printStackTrace();
			customProDialog.dismiss();
		}
	}
}
