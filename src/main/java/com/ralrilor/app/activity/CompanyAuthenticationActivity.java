/*
 * Gathers a company's verification data (legal person name, ID number and four photos) and posts
 * it to "member/setcustomerapproved". Each image button calls showPhotoView with its own id. The
 * picked image is uploaded through QiniuUtil, and the returned URL goes into the matching string
 * field; the button shows a tick on success or the camera icon on failure. submit checks the
 * fields in a fixed order and submitPost sends the body built by getJSONObject. On result 1 the
 * locally saved user gets the approved value from TypeListData before the screen closes.
 */
package com.ralrilor.app.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;

import com.ralrilor.app.R;
import com.ralrilor.app.base.BaseFragmentActivity;
import com.ralrilor.app.config.TypeListData;
import com.ralrilor.app.custom.customdialog.AlerModel;
import com.ralrilor.app.model.BaseModel;
import com.ralrilor.app.model.UserModel;
import com.ralrilor.app.tusdk.AlbumMultipleComponentSimple;
import com.ralrilor.app.tusdk.SimpleBase;
import com.ralrilor.app.util.QiniuUtil;

import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONException;
import org.json.JSONObject;

public class CompanyAuthenticationActivity extends BaseFragmentActivity
		implements View.OnClickListener {

	private EditText legal_name_ed;
	private EditText legal_number_ed;
	private ImageButton id_card_front_btn;
	private ImageButton id_card_opposite_btn;
	private ImageButton license_photo_btn;
	private ImageButton company_photo_btn;

	/**
	 * An empty string means no photo has been uploaded yet. submit rejects any of these that is
	 * still empty, and a failed upload resets its field back to "".
	 */
	private String id_card_front_string = "";
	private String id_card_opposite_string = "";
	private String license_photo_string = "";
	private String company_photo_string = "";

	private QiniuUtil qiniuUtil;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Fetched before super.onCreate, so it is already set when any button listener starts an
		// upload.
		qiniuUtil = QiniuUtil.getInstance();
		super.onCreate(savedInstanceState);
	}

	@Override
	public void setContentView() {
		setContentView(R.layout.company_authentication_activity);
	}

	@Override
	public void findViewById() {
		setTitleView("认证");

		legal_name_ed = (EditText) findViewById(R.id.legal_name_ed);
		legal_number_ed = (EditText) findViewById(R.id.legal_number_ed);
		id_card_front_btn = (ImageButton) findViewById(R.id.id_card_front_btn);
		id_card_opposite_btn = (ImageButton) findViewById(R.id.id_card_opposite_btn);
		license_photo_btn = (ImageButton) findViewById(R.id.license_photo_btn);
		company_photo_btn = (ImageButton) findViewById(R.id.company_photo_btn);
		
	}

	@Override
	public void setListener() {
		id_card_front_btn.setOnClickListener(this);
		id_card_opposite_btn.setOnClickListener(this);
		license_photo_btn.setOnClickListener(this);
		company_photo_btn.setOnClickListener(this);

		setLeft_1_Btn(R.drawable.arrowleft, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CompanyAuthenticationActivity.this.finishActivity();
			}
		});
		setRight_1_Btn("提交", new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				submit();
			}
		});
	}

	/**
	 * Validation stops at the first gap and shows that gap's own toast. For example, if the name
	 * and ID number are filled but only the front ID photo is uploaded, the toast asks for the
	 * back photo and no request is made. The text fields are only trimmed; the ID number's format
	 * is not checked.
	 */
	private void submit() {

		if (TextUtils.isEmpty(legal_name_ed.getText().toString().trim())) {
			showToast("请输入法人姓名");
			return;
		}

		if (TextUtils.isEmpty(legal_number_ed.getText().toString().trim())) {
			showToast("请输入身份证号");
			return;
		}

		if (TextUtils.isEmpty(id_card_front_string)) {
			showToast("请上传身份证正面照片");
			return;
		}

		if (TextUtils.isEmpty(id_card_opposite_string)) {
			showToast("请上传身份证反面照片");
			return;
		}

		if (TextUtils.isEmpty(license_photo_string)) {
			showToast("请上传营业执照原件照片");
			return;
		}

		if (TextUtils.isEmpty(company_photo_string)) {
			showToast("请上传带有公司名称的环境照片");
			return;
		}

		submitPost();
	}

	/*
	 * 上传申请
	 */
	private void submitPost() {
		// The dialog stays up until onSuccess runs or the JSONException branch dismisses it.
		customProDialog.showProDialog("提交中...");

		try {
			postDataTask("member/setcustomerapproved", getJSONObject(),
					new AjaxCallBack<String>() {
						@Override
						public void onSuccess(String str) {
							try {
								BaseModel baseModel = fromJsonGetData(str);
								if (baseModel.result == 1) {

									// Updates the user stored in spImp instead of reloading it
									// from the server. The approved value is the tag of entry "2"
									// in TypeListData's approved-type map, parsed with
									// Integer.valueOf. A missing entry or a non-numeric tag
									// throws; the catch below then dismisses the dialog and the
									// screen stays open.
									UserModel userModel = spImp.getUserModel();
									AlerModel alerModel = TypeListData
											.getApprovedTypeMap().get("2");
									int tag = Integer.valueOf(alerModel.getTag());
									userModel.setApproved(tag);
									spImp.saveUser(userModel);

									showToast("提交成功");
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
			e.printStackTrace();
			customProDialog.dismiss();
		}
	}

	@Override
	public String getJSONObject() throws JSONException {
		JSONObject jb = new JSONObject();
		// Each photo is sent as the URL returned by its upload, not as the local image URI.
		jb.put("customer_id", spImp.getUserModel().getCustomer_id());
		jb.put("legal_person", legal_name_ed.getText().toString().trim());
		jb.put("id_number", legal_number_ed.getText().toString().trim());
		jb.put("id_positive_image", id_card_front_string);
		jb.put("id_back_image", id_card_opposite_string);
		jb.put("businesslicense_image", license_photo_string);
		jb.put("company_image", company_photo_string);
		return jb.toString();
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
	public void onClick(View v) {
		// Each of the four buttons passes its own id on, and that id later decides which field the
		// upload fills.
		switch (v.getId()) {
		case R.id.id_card_front_btn:
			showPhotoView(R.id.id_card_front_btn);
			break;
		case R.id.id_card_opposite_btn:
			showPhotoView(R.id.id_card_opposite_btn);
			break;
		case R.id.license_photo_btn:
			showPhotoView(R.id.license_photo_btn);
			break;
		case R.id.company_photo_btn:
			showPhotoView(R.id.company_photo_btn);
			break;
		}
	}

	/**
	 * viewId is final because the nested callbacks read it after the picker returns. It selects
	 * which button icon and which string field receive the upload result.
	 */
	private void showPhotoView(final int viewId) {
		new AlbumMultipleComponentSimple(new SimpleBase.OnComponent() {
			@Override
			public void succeed(String imageUri) {
				customProDialog.showProDialog("上传中...");
				// The four cases differ only in the button and the field they update.
				switch (viewId) {
				case R.id.id_card_front_btn:
					qiniuUtil.post(imageUri, new QiniuUtil.OnPostStatus() {
						@Override
						public void succeed(String url) {
							// The tick marks this slot as done; the URL stored next is what submit
							// checks and getJSONObject sends.
							id_card_front_btn.setImageResource(R.drawable.tick);
							id_card_front_string = url;
							showToast("上传成功");
							customProDialog.dismiss();
						}

						@Override
						public void progress(String key,
								double percent) {
						}

						@Override
						public void failure() {
							// A failed upload clears the slot even if an earlier upload for it
							// succeeded, so the user must pick again before submit will pass.
							id_card_front_btn
									.setImageResource(R.drawable.camera_1);
							id_card_front_string = "";
							showToast("上传失败");
							customProDialog.dismiss();
						}
					});
					break;
				case R.id.id_card_opposite_btn:
					qiniuUtil.post(imageUri, new QiniuUtil.OnPostStatus() {
						@Override
						public void succeed(String url) {
							id_card_opposite_btn
									.setImageResource(R.drawable.tick);
							// Same flow as the front photo, for the back of the ID card.
							id_card_opposite_string = url;
							showToast("上传成功");
							customProDialog.dismiss();
						}

						@Override
						public void progress(String key,
								double percent) {
						}

						@Override
						public void failure() {
							id_card_opposite_btn
									.setImageResource(R.drawable.camera_1);
							id_card_opposite_string = "";
							showToast("上传失败");
							customProDialog.dismiss();
						}
					});
					break;
				case R.id.license_photo_btn:
					qiniuUtil.post(imageUri, new QiniuUtil.OnPostStatus() {
						@Override
						public void succeed(String url) {
							// Same flow, for the business licence photo.
							license_photo_btn.setImageResource(R.drawable.tick);
							license_photo_string = url;
							showToast("上传成功");
							customProDialog.dismiss();
						}

						@Override
						public void progress(String key,
								double percent) {
						}

						@Override
						public void failure() {
							license_photo_btn
									.setImageResource(R.drawable.camera_1);
							license_photo_string = "";
							showToast("上传失败");
							customProDialog.dismiss();
						}
					});
					break;
				case R.id.company_photo_btn:
					qiniuUtil.post(imageUri, new QiniuUtil.OnPostStatus() {
						@Override
						public void succeed(String url) {
							// Same flow, for the company photo, the last field that submit checks.
							company_photo_btn.setImageResource(R.drawable.tick);
							company_photo_string = url;
							showToast("上传成功");
							customProDialog.dismiss();
						}

						@Override
						public void progress(String key,
								double percent) {
						}

						@Override
						public void failure() {
							company_photo_btn
									.setImageResource(R.drawable.camera_1);
							company_photo_string = "";
							showToast("上传失败");
							customProDialog.dismiss();
						}
					});
					break;

				}
			}
		}).showSimple(this);
	}

}
