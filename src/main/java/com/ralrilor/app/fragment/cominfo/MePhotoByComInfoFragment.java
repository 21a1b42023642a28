/*
 * Manages a customer's photo wall: it loads the photo list into a grid, uploads picked images to
 * Qiniu and registers each returned key with the server, and deletes the photos the user has
 * checked. Loading uses the customer_id from arguments key "0", while upload and delete send the
 * logged-in user's id from spImp. The adapter is created by the first successful load or, failing
 * that, by the first successful upload. dataMap carries the checked photos between the checkbox
 * listener, the delete request and setStatus.
 */
package com.ralrilor.app.fragment.cominfo;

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

public class MePhotoByComInfoFragment extends BaseFragment {
	/**
	 * Gson needs the full generic type List<PhotoModel> to build typed elements; a plain
	 * List.class would lose the element type to erasure.
	 */
	private Type type = new TypeToken<List<PhotoModel>>() {
	}.getType();
	private MyGridView gridView;
	private RelativeLayout delete_re, up_re;
	private Button up_btn;
	private List<PhotoModel> models;
	private MyPhotoGridAdapter myPhotoGridAdapter;
	/**
	 * Checked photos keyed by customer_image_id, so checking the same photo twice stores it once
	 * and unchecking removes it by id.
	 */
	private HashMap<Integer, PhotoModel> dataMap;
	private QiniuUtil qiniuUtil;
	/**
	 * Whose photos are listed. It comes from arguments key "0", is 0 when that key is absent, and
	 * is used only by the list request.
	 */
	private int customer_id;

	@Override
	public void onFragmentCreate() {
		customer_id = getArguments().getInt("0", 0);
		qiniuUtil = QiniuUtil.getInstance();
		dataMap = new HashMap<Integer, PhotoModel>();
	}

	@Override
	public int setFragmentContentView() {
		return R.layout.me_photo_fragment;
	}

	@Override
	public void findFragmentViewById(View v, Bundle savedInstanceState) {
		gridView = (MyGridView) v.findViewById(R.id.gridView);
		delete_re = (RelativeLayout) v.findViewById(R.id.delete_re);
		up_re = (RelativeLayout) v.findViewById(R.id.up_re);
		up_btn = (Button) v.findViewById(R.id.up_btn);
		// Delete starts disabled; only the checkbox listener enables it, once at least one photo
		// is checked.
		delete_re.setEnabled(false);
		v.findViewById(R.id.relativeLayout15).setVisibility(View.GONE);
	}

	@Override
	public void setFragmentListener() {
		delete_re.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				deletePhoto();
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
		// Each success callback from the album picker hands one image URI straight to the upload
		// step.
		AlbumMultipleComponentSimple simple = new AlbumMultipleComponentSimple(
				new SimpleBase.OnComponent() {
					@Override
					public void succeed(final String imageUri) {
						postImageDataQiniu(imageUri);
					}
				});
		simple.showSimple(getActivity());
	}

	private void postImageDataQiniu(String imageUri) {
		// The dialog stays up across both the Qiniu upload and the server call that follows.
		// postImageData dismisses it after the server answers, and failure() dismisses it here.
		customProDialog.showProDialog("上传中...");
		qiniuUtil.post(imageUri, new QiniuUtil.OnPostStatus() {
			@Override
			public void succeed(String key) {
				// The Qiniu key, not the local URI, is what gets sent to the server and stored as
				// the photo's image.
				postImageData(key);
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
	 * Builds the register body; for key "abc" it yields {"customer_id":…,"image":"abc"}, with the
	 * logged-in user's id rather than the customer_id argument.
	 */
	public String setJSONObject(String url) throws JSONException {
		JSONObject jb = new JSONObject();
		jb.put("customer_id", spImp.getUserModel().getCustomer_id());
		jb.put("image", url);
		return jb.toString();
	}

	private void postImageData(final String url) {
		try {
			postDataTask("index/addCustomerImage", setJSONObject(url), new AjaxCallBack<String>() {
				@Override
				public void onSuccess(String s) {
					try {
						BaseModel baseModel = fromJsonGetData(s);
						if (baseModel.result == 1) {
							// On success, data carries the new image id as text. Integer.valueOf
							// throws on a non-numeric value, and the catch below then dismisses
							// the dialog without adding an item.
							String id = baseModel.data;
							PhotoModel newPhotoModel = new PhotoModel();
							newPhotoModel.setCustomer_image_id(Integer.valueOf(id));
							newPhotoModel.setImage(url);
							// If the list was never loaded there is no adapter yet, so the first
							// upload creates a one-item list and adapter and attaches it to the
							// grid.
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
			// Building the body failed, so no callback will dismiss the dialog; it is dismissed
			// here instead.
			e.printStackTrace();
			customProDialog.dismiss();
		}
	}

	private void deletePhoto() {
		customProDialog.showProDialog("删除中...");
		try {
			postDataTask("index/removeCustomerImage", deleteJSONObject(), new AjaxCallBack<String>() {
				@Override
				public void onFailure(Throwable t, int errorNo, String strMsg) {
					super.onFailure(t, errorNo, strMsg);
					onBaseFailure(null, strMsg);
				}

				@Override
				public void onSuccess(String t) {
					try {
						BaseModel baseModel = fromJsonGetData(t);
						if (baseModel.result == 1) {
							// The removal must read dataMap before setStatus(false) below, because
							// setStatus clears it.
							for (PhotoModel v : dataMap.values()) {
								myPhotoGridAdapter.removeItem(v);
							}
							myPhotoGridAdapter.notifyDataSetChanged();
							// Leaves selection mode: the upload bar shows again, the checked set
							// is cleared and delete is disabled.
							setStatus(false);
						} else {
							showToast(baseModel.msg);
						}
						customProDialog.dismiss();
					} catch (Exception e) {
						e.printStackTrace();
						customProDialog.dismiss();
					}
					super.onSuccess(t);
					customProDialog.dismiss();
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
			customProDialog.dismiss();
		}
	}

	public String deleteJSONObject() throws JSONException {
		JSONObject mJson = new JSONObject();
		mJson.put("customer_id", spImp.getUserModel().getCustomer_id());
		// Sends every checked id in one array, for example [12, 15] after checking photos 12 and
		// 15. The order follows HashMap iteration, not the order of checking.
		mJson.put("customer_image_id", map2ListJson());
		return mJson.toString();
	}

	protected List<Integer> map2List() {
		List<Integer> deleteData = new ArrayList<Integer>();
		for (PhotoModel v : dataMap.values())
			deleteData.add(v.getCustomer_image_id());
		return deleteData;
	}

	protected JSONArray map2ListJson() {
		List<Integer> deleteData = new ArrayList<Integer>();
		JSONArray jsonArray = new JSONArray();
		for (PhotoModel v : dataMap.values()) {
			jsonArray.put(v.getCustomer_image_id());
			deleteData.add(v.getCustomer_image_id());
		}
		return jsonArray;
	}

	@Override
	public void onFragmentActivityCreated() {
		init();
	}

	private void init() {
		customProDialog.showProDialog("加载中...");
		try {
			postDataTask("index/getCustomerImageList", getJSONObject(), new AjaxCallBack<String>() {
				@Override
				public void onSuccess(String s) {
					try {
						BaseModel baseModel = fromJsonGetData(s);
						if (baseModel.result == 1) {
							// A successful load replaces models and the adapter outright, so items
							// added by earlier uploads remain only if the server returns them.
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
	 * List request body, keyed by the customer_id argument rather than the logged-in user.
	 */
	@Override
	public String getJSONObject() throws JSONException {
		JSONObject jb = new JSONObject();
		jb.put("customer_id",customer_id );
		return jb.toString();
	}

	private View.OnClickListener imageOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Opens the pager with every image in the adapter's current list. The clicked view's
			// tag must hold an Integer, which is sent as the start position.
			Intent intent = new Intent(getActivity(), ImagePagerActivity.class);
			ArrayList<String> imageList = new ArrayList<String>();
			for (PhotoModel newModel : myPhotoGridAdapter.getPhotoModels())
				imageList.add(newModel.getImage());
			intent.putExtra("images", imageList);
			intent.putExtra("position", (Integer) v.getTag());
			startActivity(intent);
		}
	};
	private CompoundButton.OnCheckedChangeListener btnOnCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			// Checks only count while the adapter is in selection mode; changes outside it leave
			// dataMap and the delete button untouched.
			if (myPhotoGridAdapter.isShow()) {
				PhotoModel tagModel = (PhotoModel) buttonView.getTag();
				if (isChecked)
					dataMap.put(tagModel.getCustomer_image_id(), tagModel);
				else
					dataMap.remove(tagModel.getCustomer_image_id());
				// Example: checking 12, checking 15, then unchecking 12 leaves {15} and delete
				// enabled; unchecking 15 empties the map and disables delete.
				if (dataMap.size() > 0) {
					delete_re.setEnabled(true);
				} else {
					delete_re.setEnabled(false);
				}
				System.out.println("dataMap=" + dataMap.toString());
			}
		}
	};

	public void setStatus(boolean is) {
		if (is) {
			delete_re.setVisibility(View.VISIBLE);
			up_re.setVisibility(View.GONE);
		} else {
			delete_re.setVisibility(View.GONE);
			up_re.setVisibility(View.VISIBLE);
		}
		// There is no adapter before the first successful load or upload, so its selection flag is
		// set only once one exists.
		if (myPhotoGridAdapter != null)
			myPhotoGridAdapter.setShow(is);
		// Every switch into or out of selection mode clears the checked set, so no earlier picks
		// carry over, and disables delete until a photo is checked again.
		dataMap.clear();
		delete_re.setEnabled(false);
	}
}
