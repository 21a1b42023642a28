/*
 * Manages the current customer's photo grid: it loads the list, uploads new photos and deletes a
 * checked selection. Loading posts index/getCustomerImageList and builds MyPhotoGridAdapter.
 * Uploading takes images from the album component, sends each file through QiniuUtil, registers
 * the returned url with index/addCustomerImage and appends the new item. setStatus switches
 * between upload mode and delete mode. In delete mode, checkbox changes fill dataMap, which
 * deletePhoto sends to index/removeCustomerImage before removing those items from the adapter. A
 * progress dialog is shown before each request and dismissed in its callbacks.
 */
package com.ralrilor.app.fragment.me;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;

import com.google.gson.reflect.TypeToken;
import com.dalnotec.app.customviewlibs.view.MyGridView;
import com.ralrilor.app.R;
import com.ralrilor.app.adapter.MyPhotoGridAdapter;
import com.ralrilor.app.base.BaseFragment;
import com.ralrilor.app.image.ImagePagerActivity;
import com.ralrilor.app.model.BaseModel;
import com.ralrilor.app.model.PhotoModel;
import com.ralrilor.app.tusdk.AlbumMultipleComponentSimple;
import com.ralrilor.app.tusdk.SimpleBase;
import com.ralrilor.app.util.QiniuUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * classNmae: MePhotoFragment
 *
 */

public class MePhotoFragment extends BaseFragment {
	private MyGridView gridView;
	private RelativeLayout delete_re, up_re;
	private Button up_btn;
	private MyPhotoGridAdapter myPhotoGridAdapter;
	/**
	 * Photos checked for deletion, keyed by customer_image_id, so checking the same photo twice
	 * keeps one entry; setStatus clears it.
	 */
	private HashMap<Integer, PhotoModel> dataMap;
	private QiniuUtil qiniuUtil;
	/**
	 * The list behind the adapter; init replaces it, and the first upload creates it when no
	 * adapter exists yet.
	 */
	private List<PhotoModel> models;
	/**
	 * Gson type for List<PhotoModel>, used by init to parse the list response data.
	 */
	private Type type = new TypeToken<List<PhotoModel>>() {
	}.getType();
	private View.OnClickListener imageOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			Intent intent = new Intent(getActivity(), ImagePagerActivity.class);
			ArrayList<String> imageList = new ArrayList<>();
			for (PhotoModel newModel : myPhotoGridAdapter.getPhotoModels()) {
				imageList.add(newModel.getImage());
			}
			intent.putExtra("images", imageList);
			// The clicked view's tag must be an Integer; the pager opens at that index into the
			// url list built above in adapter order.
			intent.putExtra("position", (int) v.getTag());
			startActivity(intent);
		}
	};

	private CompoundButton.OnCheckedChangeListener btnOnCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			// A check change counts only while the adapter reports isShow(); otherwise it is
			// ignored.
			if (myPhotoGridAdapter.isShow()) {
				PhotoModel tagModel = (PhotoModel) buttonView.getTag();
				if (isChecked) {
					dataMap.put(tagModel.getCustomer_image_id(), tagModel);
				} else {
					dataMap.remove(tagModel.getCustomer_image_id());
				}
				// Delete is enabled exactly when at least one photo is selected: checking two and
				// then unchecking one leaves size 1, so it stays enabled.
				if (dataMap.size() > 0) {
					delete_re.setEnabled(true);
				} else {
					delete_re.setEnabled(false);
				}
				System.out.println("dataMap="+dataMap.toString());
			}
		}
	};

	@Override
	public void onFragmentCreate() {
		qiniuUtil = QiniuUtil.getInstance();
		dataMap = new HashMap<Integer, PhotoModel>();
	}

	@Override
	public int setFragmentContentView() {
		return R.layout.me_photo_fragment;
	}

	@Override
	public void findFragmentViewById(View view, Bundle savedInstanceState) {
		gridView = (MyGridView) view.findViewById(R.id.gridView);
		delete_re = (RelativeLayout) view.findViewById(R.id.delete_re);
		up_re = (RelativeLayout) view.findViewById(R.id.up_re);
		up_btn = (Button) view.findViewById(R.id.up_btn);
		// Starts disabled because nothing is selected yet.
		delete_re.setEnabled(false);
	}

	@Override
	public void setFragmentListener() {
		delete_re.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (dataMap.size() > 0) {
					deletePhoto();
				} else {
					showToast("请选择要删除的照片");
				}
			}
		});
		up_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				upPhoto();

			}
		});

	}

	private void upPhoto() {
		// Each image uri passed to succeed is uploaded on its own through postImageDataQiniu.
		AlbumMultipleComponentSimple albumMultipleComponent = new AlbumMultipleComponentSimple(new SimpleBase.OnComponent() {
			@Override
			public void succeed(String imageUri) {
				postImageDataQiniu(imageUri);
			}
		});
		albumMultipleComponent.showSimple(getActivity());

	}

	/**
	 * The file is uploaded through qiniuUtil first. Only the url it returns is registered with the
	 * server. On upload failure the dialog is closed here; otherwise postImageData's callbacks
	 * close it.
	 */
	private void postImageDataQiniu(String imageUri) {
		customProDialog.showProDialog("上传中...");
		qiniuUtil.post(imageUri, new QiniuUtil.OnPostStatus() {
			@Override
			public void succeed(String url) {
				postImageData(url);
			}

			@Override
			public void failure() {
				showToast("上传失败");
				customProDialog.dismiss();
			}

			@Override
			public void progress(String key, double percent) {
			}
		});
	}

	/**
	 * Registers an uploaded url with the server; on result 1 the returned data is parsed with
	 * Integer.valueOf as the new image id, so a non-numeric id falls into the catch.
	 */
	private void postImageData(final String url) {
		try {
			postDataTask("index/addCustomerImage", setJSONObject(url),
					new AjaxCallBack<String>() {

						@Override
						public void onSuccess(String s) {
							try {
								BaseModel baseModel = fromJsonGetData(s);
								if (baseModel.result == 1) {
									String id = baseModel.data;
									PhotoModel newPhotoModel = new PhotoModel();
									newPhotoModel.setCustomer_image_id(Integer.valueOf(id));
									newPhotoModel.setImage(url);
									// If init has not built an adapter (for example, the list
									// request failed), the first uploaded photo creates a one-item
									// list and a new adapter.
									if (myPhotoGridAdapter != null) {
										myPhotoGridAdapter.addItem(newPhotoModel);
										myPhotoGridAdapter.notifyDataSetChanged();
									} else {
										models = new ArrayList<PhotoModel>();
										models.add(newPhotoModel);
										myPhotoGridAdapter = new MyPhotoGridAdapter(getActivity(), models, imageOnClickListener, btnOnCheckedChangeListener);
										gridView.setAdapter(myPhotoGridAdapter);
									}

								} else {
									showToast(baseModel.msg);
								}
							} catch (Exception e) {
								e.printStackTrace();
								customProDialog.dismiss();
							}
							customProDialog.dismiss();
							super.onSuccess(s);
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

	@Override
	public String getJSONObject() throws JSONException {
		JSONObject jb = new JSONObject();
		jb.put("customer_id", spImp.getUserModel().getCustomer_id());
		return jb.toString();
	}

	/**
	 * Body for index/addCustomerImage: the customer id plus the url returned by the upload.
	 */
	public String setJSONObject(String url) throws JSONException {
		JSONObject jb = new JSONObject();
		jb.put("customer_id", spImp.getUserModel().getCustomer_id());
		jb.put("image", url);
		return jb.toString();
	}

	private void deletePhoto() {
		customProDialog.showProDialog("删除中...");
		try {
			postDataTask("index/removeCustomerImage", deleteJSONObject(),
					new AjaxCallBack<String>() {
						@Override
						public void onFailure(Throwable t, int errorNo, String strMsg) {
							super.onFailure(t, errorNo, strMsg);
							onBaseFailure(null, strMsg);
						}

						@Override
						public void onSuccess(String s) {
							try {
								BaseModel baseModel = fromJsonGetData(s);
								if (baseModel.result == 1) {
									// Items leave the adapter only after the server confirms;
									// setStatus(false) then clears dataMap and returns to upload
									// mode.
									for (PhotoModel v : dataMap.values()) {
										myPhotoGridAdapter.removeItem(v);
									}
									myPhotoGridAdapter.notifyDataSetChanged();
									setStatus(false);
								} else {
									showToast(baseModel.msg);
								}
								customProDialog.dismiss();
							} catch (Exception e) {
								e.printStackTrace();
								customProDialog.dismiss();
							}
							super.onSuccess(s);
							customProDialog.dismiss();
						}
					});
		} catch (Exception e) {
			e.printStackTrace();
			customProDialog.dismiss();
		}
	}

	/**
	 * customer_image_id is sent as a JSON array of the selected ids, such as 12 and 15 giving
	 * [12,15], in HashMap iteration order.
	 */
	public String deleteJSONObject() throws JSONException {
		JSONObject mJson = new JSONObject();
		mJson.put("customer_id", spImp.getUserModel().getCustomer_id());
		mJson.put("customer_image_id", map2ListJson());
		return mJson.toString();
	}

	/**
	 * Returns the same selected ids as map2ListJson, but as a plain list.
	 */
	protected List<Integer> map2List() {
		List deleteData = new ArrayList<Integer>();
		for (PhotoModel v : dataMap.values()) {
			deleteData.add(v.getCustomer_image_id());
		}
		return deleteData;
	}

	protected JSONArray map2ListJson() {
		List deleteData = new ArrayList<Integer>();
		JSONArray jsonArray = new JSONArray();
		for (PhotoModel v : dataMap.values()) {
			jsonArray.put(v.getCustomer_image_id());
			deleteData.add(v.getCustomer_image_id());
		}
		return jsonArray;
	}

	@Override
	public void onFragmentActivityCreated() {
		// Loads the photo list once the host activity has been created.
		init();
	}

	private void init() {
		customProDialog.showProDialog("加载中...");
		try {
			postDataTask("index/getCustomerImageList", getJSONObject(),
					new AjaxCallBack<String>() {

						@Override
						public void onSuccess(String s) {
							try {
								BaseModel baseModel = fromJsonGetData(s);
								// On result 1, a fresh adapter is built from the parsed list and
								// replaces any earlier one on the grid.
								if (baseModel.result == 1) {
									models = fromJsonGetModel(baseModel.data, type);
									myPhotoGridAdapter = new MyPhotoGridAdapter(getActivity(), models, imageOnClickListener, btnOnCheckedChangeListener);
									gridView.setAdapter(myPhotoGridAdapter);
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

	@Override
	protected boolean isTitleView() {
		return false;
	}

	@Override
	protected boolean isIntentAnimation() {
		return true;
	}
	/**
	 * true shows the delete bar and hides the upload bar, and false does the reverse.
	 */
	public void setStatus(boolean is) {
		if (is) {
			delete_re.setVisibility(View.VISIBLE);
			up_re.setVisibility(View.GONE);
		} else {
			delete_re.setVisibility(View.GONE);
			up_re.setVisibility(View.VISIBLE);
		}
		// The adapter is null until a list load or the first upload succeeds.
		if (myPhotoGridAdapter != null) {
			myPhotoGridAdapter.setShow(is);
		}

		// In both modes the selection is cleared and delete is disabled, so checks never carry
		// over from one mode to the next.
		dataMap.clear();
		delete_re.setEnabled(false);
	}
}
