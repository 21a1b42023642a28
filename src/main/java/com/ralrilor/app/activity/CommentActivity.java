/*
 * Collects a review for one order (text, a star rating, an anonymous flag and optional photos) and
 * posts it to the "review/add" endpoint. The photos are kept in styleImageModels, which the grid
 * adapter displays. A tag-0 model with an empty URL works as the add button. Each photo uploaded
 * through QiniuUtil is inserted in front of it as a tag-1 model holding the returned URL. commit
 * validates the input, getJSONObject builds the body from the views and the list, and a server
 * result of 1 returns RESULT_OK to the caller and closes the screen.
 */
package com.ralrilor.app.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalnotec.app.customviewlibs.view.MyGridView;
import com.ralrilor.app.R;
import com.ralrilor.app.adapter.StyleImageAdapter;
import com.ralrilor.app.base.BaseFragmentActivity;
import com.ralrilor.app.model.BaseModel;
import com.ralrilor.app.model.StyleImageModel;
import com.ralrilor.app.tusdk.AlbumMultipleComponentSimple;
import com.ralrilor.app.tusdk.SimpleBase;
import com.ralrilor.app.util.QiniuUtil;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CommentActivity extends BaseFragmentActivity implements
		AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {

	private EditText comment_text_ed;

	private MyGridView style_image_gv;
	/**
	 * Passed to styleImageAdapter. Tag 0 marks the add-photo placeholder; tag 1 marks an uploaded
	 * photo whose imageUrl is sent with the review.
	 */
	private List<StyleImageModel> styleImageModels = new ArrayList<StyleImageModel>();
	private StyleImageAdapter styleImageAdapter;

	private RatingBar comment_ratingBar;

	private RelativeLayout comment_anonymous_re; // 匿名评价view
	private CheckBox comment_anonymous_checkBtn;
	private TextView comment_anonymous_checkTv;

	private QiniuUtil qiniuUtil;

	private String order_id;

	// 标志
	private int tag = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		qiniuUtil = QiniuUtil.getInstance();
		// Sent as order_id in the request body; if the extra is absent this is null, and
		// org.json's put with a null value leaves the key out.
		order_id = this.getIntent().getStringExtra("1"); // 订单ID
		// Read from extra "2", with -1 when it is absent; it is never changed here and is handed
		// back under the same key when the review succeeds.
		tag = this.getIntent().getIntExtra("2", -1);
		super.onCreate(savedInstanceState);
		// Called after super.onCreate; it dereferences style_image_gv, which only findViewById
		// assigns.
		initView();
	}

	private void initView() {
		// Resets the list to exactly one placeholder (empty URL, tag 0); getJSONObject skips empty
		// URLs, so the placeholder is never sent as an image.
		styleImageModels.clear();
		styleImageModels.add(new StyleImageModel("", 0));
		
		if (styleImageAdapter != null) {
			styleImageAdapter = null;
		}
		styleImageAdapter = new StyleImageAdapter(this, styleImageModels);
		style_image_gv.setAdapter(styleImageAdapter);

	}

	@Override
	public void setContentView() {
		setContentView(R.layout.comment_activity);
	}

	@Override
	public void findViewById() {
		setTitleView("评价");
		comment_text_ed = (EditText) findViewById(R.id.comment_text_ed);
		style_image_gv = (MyGridView) findViewById(R.id.style_image_gv);

		comment_ratingBar = (RatingBar) findViewById(R.id.comment_ratingBar);

		comment_anonymous_re = (RelativeLayout) findViewById(R.id.comment_anonymous_re);
		comment_anonymous_checkBtn = (CheckBox) findViewById(R.id.comment_anonymous_checkBtn);
		comment_anonymous_checkTv = (TextView) findViewById(R.id.comment_anonymous_checkTv);

	}

	@Override
	public void setListener() {
		setLeft_1_Btn(R.drawable.arrowleft, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CommentActivity.this.finishActivity();
			}
		});
		setRight_1_Btn("提交", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				commit();
			}
		});

		// Tapping the label flips the checkbox, so the label and the box toggle the same anonymous
		// flag.
		comment_anonymous_checkTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (comment_anonymous_checkBtn.isChecked()) {
					comment_anonymous_checkBtn.setChecked(false);
				} else {
					comment_anonymous_checkBtn.setChecked(true);
				}
			}
		});

		style_image_gv.setOnItemClickListener(this);
		style_image_gv.setOnItemLongClickListener(this);

	}

	/**
	 * The checks run in order and stop at the first failure. Whitespace-only text such as "   "
	 * trims to empty and is rejected before the rating is looked at. Only valid input shows the
	 * progress dialog and sends the request.
	 */
	private void commit() {

		if (TextUtils.isEmpty(comment_text_ed.getText().toString().trim())) {
			showToast("请填写评论内容");
			return;
		}
		// A rating of 0 means no star was chosen.
		if (comment_ratingBar.getRating() == 0) {
			showToast("请给出评分");
			return;
		}

		customProDialog.showProDialog("提交中...");

		try {
			postDataTask("review/add", getJSONObject(),
					new AjaxCallBack<String>() {
						@Override
						public void onSuccess(String str) {
							try {
								BaseModel baseModel = fromJsonGetData(str);
								// Result 1 is success: the caller gets RESULT_OK with the incoming
								// tag under "2". Any other result keeps the screen open and shows
								// the server's msg.
								if (baseModel.result == 1) {
									Intent intent = new Intent();
									intent.putExtra("2", tag);
									setResult(Activity.RESULT_OK, intent);
									finishActivity();
								} else {
									showToast(baseModel.msg);
								}

							} catch (Exception e) {
								e.printStackTrace();
								customProDialog.dismiss();
							}
							super.onSuccess(str);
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
			customProDialog.dismiss();
			e.printStackTrace();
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
		// rating is the RatingBar's float value, for example 4.5, and anonymous is sent as 1 or 0
		// rather than as a boolean.
		jb.put("customer_id", spImp.getUserModel().getCustomer_id());
		jb.put("order_id", order_id);
		jb.put("rating", comment_ratingBar.getRating());
		jb.put("text", comment_text_ed.getText().toString().trim());
		jb.put("anonymous", comment_anonymous_checkBtn.isChecked() ? 1 : 0);
		JSONArray jsonArray = new JSONArray();
		// Keeps only non-empty URLs. For a list [urlB, urlA, placeholder], images becomes ["urlB",
		// "urlA"]; with no uploads it is an empty array.
		for (int i = 0; i < styleImageModels.size(); i++) {
			if (!TextUtils.isEmpty(styleImageModels.get(i).getImageUrl())) {
				jsonArray.put(styleImageModels.get(i).getImageUrl());
			}
		}
		jb.put("images", jsonArray);
		return jb.toString();
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position,
			long id) {
		StyleImageModel styleImageModel = (StyleImageModel) styleImageAdapter
				.getItem(position);
		// Only the placeholder opens the picker; tapping an uploaded photo does nothing.
		if (styleImageModel.getTag() == 0) {
			showPhotoView();
		}
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> adapterView, View view,
			final int position, long id) {
		StyleImageModel styleImageModel = (StyleImageModel) styleImageAdapter
				.getItem(position);
		// Only uploaded photos can be deleted, and only after confirmation. Returning true
		// consumes the long press for every item, the placeholder included.
		if (styleImageModel.getTag() == 1) {
			customDialog.showDialog("提示", "是否删除当前图片", "确定", "取消", true);
			customDialog.getSureBtn().setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View clickedView) {
					styleImageAdapter.removeItem(position);
					customDialog.dismiss();
				}
			});
			customDialog.getCancelBtn().setOnClickListener(
					new View.OnClickListener() {
						@Override
						public void onClick(View clickedView) {
							customDialog.dismiss();
						}
					});
		}
		return true;
	}

	/**
	 * Opens the album picker. The chosen image URI is uploaded through QiniuUtil, and on success
	 * the returned URL is added to the grid.
	 */
	private void showPhotoView() {
		new AlbumMultipleComponentSimple(new SimpleBase.OnComponent() {
			@Override
			public void succeed(String imageUri) {
				customProDialog.showProDialog("照片处理中...");
				qiniuUtil.post(imageUri, new QiniuUtil.OnPostStatus() {
					@Override
					public void succeed(String url) {
						showToast("处理成功");
						// Inserting at index 0 keeps the placeholder as the last cell, so photos
						// appear newest first.
						styleImageModels.add(0, new StyleImageModel(
								url, 1));
						styleImageAdapter.notifyDataSetChanged();
						customProDialog.dismiss();
					}

					@Override
					public void progress(String key, double percent) {
					}

					@Override
					public void failure() {
						// On failure nothing is added, so the list and the grid stay as they were.
						showToast("处理失败");
						customProDialog.dismiss();
					}
				});
			}
		}).showSimple(this);
	}

}
