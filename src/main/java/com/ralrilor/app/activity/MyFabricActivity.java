/*
 * Lists fabric and accessory items for a customer and, in mode tag 1, lets the user add and delete
 * them. onCreate reads tag from extra "0" and customer_id from extra "1", then init loads
 * member/getproductlist into models and myFabricAdapter. The add button starts AddFrabicActivity
 * with request code 1000, and onActivityResult appends the FabricModel it returns. A long press
 * opens a confirmation dialog whose sure button runs postDelete, and that removes the row only
 * after the server reports result 1. A tap opens MyProvisionInfoActivity for the tapped item.
 */
package com.ralrilor.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.gson.reflect.TypeToken;
import com.ralrilor.app.R;
import com.ralrilor.app.adapter.MyFabricAdapter;
import com.ralrilor.app.base.BaseFragmentActivity;
import com.ralrilor.app.model.BaseModel;
import com.ralrilor.app.model.FabricModel;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @ClassName: MyFabricActivity
 * @Description: 面辅料
 */
public class MyFabricActivity extends BaseFragmentActivity {
	private ListView listView;
	private int customer_id;
	/**
	 * Besides choosing which items are fetched, tag picks the title, whether the add button is
	 * visible and whether long press offers deletion.
	 */
	private int tag;
	// 0是获取非自己的面料，1是获取自己的面料

	private List<FabricModel> models;

	/**
	 * Stays null until a load succeeds or an item is added; onActivityResult checks for that
	 * before appending.
	 */
	private MyFabricAdapter myFabricAdapter;

	private Type type = new TypeToken<List<FabricModel>>() {
	}.getType();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Both extras are read before super.onCreate because findViewById and setListener read
		// tag; missing extras give tag 0 and customer_id 0.
		tag = this.getIntent().getIntExtra("0", 0);
		customer_id=this.getIntent().getIntExtra("1", 0);
		super.onCreate(savedInstanceState);

		init();
	}

	private void init() {
		customProDialog.showProDialog("加载中...");
		try {
			postDataTask("member/getproductlist", getJSONObject(),
					new AjaxCallBack<String>() {

						@Override
						public void onSuccess(String s) {
							try {
								BaseModel baseModel = fromJsonGetData(s);
								if (baseModel.result == 1) {
									// A successful load replaces models with the parsed list and
									// binds a new adapter built on the application object.
									models = fromJsonGetModel(baseModel.data,
											type);
									myFabricAdapter = new MyFabricAdapter(
											getApplication(), models);
									listView.setAdapter(myFabricAdapter);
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
		setContentView(R.layout.my_fabric_activity);
	}

	@Override
	public void findViewById() {
		// With the default tag 0 the title is "面辅料"; tag 1 gives "我的面辅料".
		setTitleView(tag == 0 ? "面辅料" : "我的面辅料");
		listView = (ListView) findViewById(R.id.listView);
	}

	@Override
	public void setListener() {
		setLeft_1_Btn(R.drawable.arrowleft, new View.OnClickListener() {
			public void onClick(View v) {
				finishActivity();
			}
		});
		setRight_1_Btn(R.drawable.iconfont_add, new View.OnClickListener() {
			public void onClick(View v) {
				// The added item comes back in onActivityResult under this same request code 1000.
				onStartActivityForResult(1000, AddFrabicActivity.class);
			}
		});

		// INVISIBLE hides the button but keeps its space in the title bar.
		if (tag == 0) {// 只有自己才可以添加面料
			getRight_btn_1().setVisibility(View.INVISIBLE);
		} else {
			getRight_btn_1().setVisibility(View.VISIBLE);
		}

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				FabricModel cuModel = (FabricModel) myFabricAdapter
						.getItem(position);
				Map<String, Object> map = new HashMap<String, Object>();
				// getProduct_id yields a string, the type deleteJSONObject takes; Integer.valueOf
				// parses it, so a non-numeric id throws NumberFormatException here.
				map.put("0", Integer.valueOf(cuModel.getProduct_id()));
				// Extra "1" is the customer_id this list was loaded for.
				map.put("1", customer_id);
				jumpActivity(MyProvisionInfoActivity.class, false, map);
			}
		});
		listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Returning true consumes the long press, so the item click does not also fire;
				// only tag 1 leads to the delete dialog.
				if (tag == 1) {
					FabricModel cuModel = (FabricModel) myFabricAdapter
							.getItem(position);
					deleteItem(position, cuModel);
				}
				return true;
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == 1000 && resultCode == RESULT_OK && data != null) {
			showToast("添加成功");
			// AddFrabicActivity must return the new FabricModel as a Serializable under extra "0",
			// otherwise this cast fails.
			FabricModel new_fabricModel = (FabricModel) data
					.getSerializableExtra("0");
			// The list is made here when its load failed.
			if (myFabricAdapter == null) {
				models = new ArrayList<FabricModel>();
				myFabricAdapter = new MyFabricAdapter(getApplication(), models);
				listView.setAdapter(myFabricAdapter);
			}
			myFabricAdapter.addItem(new_fabricModel);
		}
		super.onActivityResult(requestCode, resultCode, data);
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
		return jb.toString();
	}

	/**
	 * @Title: deleteItem
	 * @Description: 删除面辅料
	 */
	private void deleteItem(final int position, final FabricModel cuModel) {
		// Each call sets new listeners on the shared dialog's buttons, replacing those from
		// earlier long presses, so the sure button always acts on the latest position and item.
		customDialog.showDialog("提示", "确定删除面辅料", "确定", "取消", true);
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
		// product_id is sent as the model's string, unparsed.
		jb.put("product_id", id);

		return jb.toString();
	}

	/**
	 * @Title: postDelete
	 * @Description: 删除面辅料提交
	 */
	private void postDelete(final int position, final FabricModel cuModel) {
		customProDialog.showProDialog("删除中...");
		try {
			postDataTask("member/delproduct",
					deleteJSONObject(cuModel.getProduct_id()),
					new AjaxCallBack<String>() {

						@Override
						public void onSuccess(String s) {
							try {
								BaseModel baseModel = fromJsonGetData(s);
								if (baseModel.result == 1) {
									// position was captured at long-press time; the row is removed
									// only once the server returns result 1, otherwise the server
									// message is shown.
									myFabricAdapter.remove(position);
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

}
