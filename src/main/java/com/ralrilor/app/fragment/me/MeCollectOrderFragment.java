/*
 * Lists the orders collected by the account whose id arrives as argument "0", opens a detail
 * screen chosen by each order's status and, when argument "1" is 1, lets the user delete a row.
 * When the activity is created, init posts that id to member/getorderCollection and sets the
 * adapter on success. The item listeners are attached to the ListView in setFragmentListener and
 * read rows through the adapter field, which init assigns only after a successful load. Confirming
 * a delete posts the row's collection_id to member/delCollection and removes the row when the
 * server answers with result 1.
 */
package com.ralrilor.app.fragment.me;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.gson.reflect.TypeToken;
import com.ralrilor.app.R;
import com.ralrilor.app.activity.FabricBuyInfoActivity;
import com.ralrilor.app.activity.FabricProvisionInfoActivity;
import com.ralrilor.app.activity.ProcessingOrderInfoActivity;
import com.ralrilor.app.adapter.MeCollectOrderAdapter;
import com.ralrilor.app.base.BaseFragment;
import com.ralrilor.app.model.BaseModel;
import com.ralrilor.app.model.MeCollectOrderModel;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的收藏
 * 
 */

public class MeCollectOrderFragment extends BaseFragment {

	private ListView listView;
	private List<MeCollectOrderModel> models;
	private MeCollectOrderAdapter meCollectOrderAdapter;
	private Type type = new TypeToken<List<MeCollectOrderModel>>() {
	}.getType();
	private int tag = 0;// 为 1 时可长按删除
	private int collection_id = 0;

	@Override
	public void onFragmentCreate() {
		// getInt without a default returns 0 for a missing key, so when "1" is absent tag stays 0
		// and long-press delete is off.
		collection_id = getArguments().getInt("0");
		tag = getArguments().getInt("1");
	}

	@Override
	public int setFragmentContentView() {
		return R.layout.me_collect_order_fragment;
	}

	@Override
	public void findFragmentViewById(View view, Bundle savedInstanceState) {
		listView = (ListView) view.findViewById(R.id.listView);
	}

	@Override
	public void setFragmentListener() {
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				MeCollectOrderModel cuModel = (MeCollectOrderModel) meCollectOrderAdapter
						.getItem(position);
				// Status 1 opens the processing order, 2 the fabric purchase and 3 the fabric
				// provision, each with the order id under "0" and the customer id under "1". Any
				// other status does nothing.
				switch (cuModel.getStatus()) {
				case 1:
					Map<String, Object> params = new HashMap<String, Object>();
					params.put("0", cuModel.getId());
					params.put("1", cuModel.getCustomer_id());
					jumpActivity(ProcessingOrderInfoActivity.class, false,
							params);
					break;
				case 2:
					Map<String, Object> params1 = new HashMap<String, Object>();
					params1.put("0", cuModel.getId());
					params1.put("1", cuModel.getCustomer_id());
					jumpActivity(FabricBuyInfoActivity.class, false, params1);
					break;
				case 3:
					Map<String, Object> params2 = new HashMap<String, Object>();
					// Only this case wraps the id with Integer.valueOf before putting it in the
					// map.
					params2.put("0", Integer.valueOf(cuModel.getId()));
					params2.put("1", cuModel.getCustomer_id());
					jumpActivity(FabricProvisionInfoActivity.class, false,
							params2);
					break;
				}
			}
		});

		listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					int position, long id) {
				MeCollectOrderModel cuModel = (MeCollectOrderModel) meCollectOrderAdapter
						.getItem(position);
				// The long press is consumed even when deletion is off, so a long press never
				// falls through to the item click.
				if (tag == 1) {
					deleteItem(position, cuModel);
				}
				return true;
			}
		});
	}

	private void deleteItem(final int position,
			final MeCollectOrderModel cuModel) {
		// The dialog buttons are shared, so both listeners are replaced on each long press to
		// capture this row.
		customDialog.showDialog("提示", "确定删除收藏", "确定", "取消", true);
		customDialog.getSureBtn().setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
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
		jb.put("id", id);
		return jb.toString();
	}

	private void postDelete(final int position,
			final MeCollectOrderModel cuModel) {
		customProDialog.showProDialog("删除中...");
		try {
			// Deletion sends the row's collection_id, not the order id used for the detail
			// screens.
			postDataTask("member/delCollection",
					deleteJSONObject(cuModel.getCollection_id()),
					new AjaxCallBack<String>() {

						@Override
						public void onSuccess(String s) {
							try {
								BaseModel baseModel = fromJsonGetData(s);
								if (baseModel.result == 1) {
									// The row is removed only after the server confirms with
									// result 1.
									meCollectOrderAdapter.remove(position);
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
			e.printStackTrace();
			customProDialog.dismiss();
		}
	}

	@Override
	public void onFragmentActivityCreated() {
		init();
	}

	private void init() {
		customProDialog.showProDialog("加载中...");
		try {
			postDataTask("member/getorderCollection", getJSONObject(),
					new AjaxCallBack<String>() {
						@Override
						public void onSuccess(String s) {
							try {
								BaseModel baseModel = fromJsonGetData(s);
								if (baseModel.result == 1) {
									models = fromJsonGetModel(baseModel.data,
											type);
									meCollectOrderAdapter = new MeCollectOrderAdapter(
											getActivity(), models);
									listView.setAdapter(meCollectOrderAdapter);
								} else {
									showToast(baseModel.msg);
								}
							} catch (Exception e) {
								customProDialog.dismiss();
								e.printStackTrace();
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
		// Gives a body such as {"collection_id":5}, or 0 when argument "0" was missing.
		jb.put("collection_id", collection_id);
		return jb.toString();
	}
}
