/*
 * Shows the signed-in user's profile (avatar, nickname, phone, sex and verification state) from
 * the stored UserModel and lets the user change avatar, nickname and sex, then posts the changes
 * to "index/updateUserInfo". The values to submit live in the widgets and one field: nickname in
 * the EditText, the sex code as the sex TextView's tag (its text is only the display name), and
 * the avatar URL in avatar. setIcon uploads a newly chosen picture and updates avatar only when
 * the upload succeeds. When the server answers with result 1, the same values are written back
 * into the stored user and the screen closes.
 */
package com.ralrilor.app.activity;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ralrilor.app.R;
import com.ralrilor.app.base.BaseFragmentActivity;
import com.ralrilor.app.config.TypeListData;
import com.ralrilor.app.custom.customdialog.AlerModel;
import com.ralrilor.app.custom.customdialog.MyAlerDialog;
import com.ralrilor.app.model.BaseModel;
import com.ralrilor.app.model.UserModel;
import com.ralrilor.app.tusdk.EditAvatarComponentSimple;
import com.ralrilor.app.tusdk.SimpleBase;
import com.ralrilor.app.util.QiniuUtil;

import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 个人信息
 * 
 * @ClassName: MeInfoActivity
 */
public class MeInfoActivity extends BaseFragmentActivity {

	private LinearLayout authent_btn;
	private TextView authent_tv;
	private SimpleDraweeView user_icon;
	private EditText user_name;
	private TextView user_phone;
	private TextView user_sex;
	/**
	 * URL sent as "avatar" on submit; initView seeds it with the stored avatar and only a
	 * successful upload replaces it, so a failed or skipped upload resubmits the old one.
	 */
	private String avatar = "";
	private MyAlerDialog myAlerDialog;
	private UserModel userModel;
	private QiniuUtil qiniuUtil;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// QiniuUtil is fetched before super.onCreate, so it is already set when anything that runs
		// inside super.onCreate uses it.
		qiniuUtil = QiniuUtil.getInstance();
		super.onCreate(savedInstanceState);
		// initView, called right after, reads this model and writes into the view fields, so those
		// fields must already be bound by findViewById; onResume reloads the model again through
		// refurbishView.
		userModel = spImp.getUserModel();
		initView();
	}

	private void initView() {
		// 头像
		user_icon.setImageURI(Uri.parse(userModel.getAvatar()));

		// 昵称
		user_name.setText(TextUtils.isEmpty(userModel.getName()) ? "优产用户"
				: userModel.getName());

		// 手机号
		user_phone.setText(userModel.getTelephone());

		// 性别
		user_sex.setText(TypeListData.getUserSexTypeMap()
				.get(userModel.getSex() + "").getName());
		// The tag keeps the numeric sex code; the text shown above is looked up in the sex map by
		// the same code as a string, e.g. sex 1 looks up key "1".
		user_sex.setTag(userModel.getSex());
		avatar = userModel.getAvatar();
	}

	@Override
	public void setContentView() {
		// 设置view
		setContentView(R.layout.me_info_activity);
	}

	@Override
	public void findViewById() {
		setTitleView("个人信息");
		user_icon = (SimpleDraweeView) findViewById(R.id.user_icon);
		user_name = (EditText) findViewById(R.id.user_name);
		user_phone = (TextView) findViewById(R.id.user_phone);
		user_sex = (TextView) findViewById(R.id.user_sex);
		authent_btn = (LinearLayout) findViewById(R.id.authent_btn);
		authent_tv = (TextView) findViewById(R.id.authent_tv);
	}

	@Override
	public void setListener() {
		setLeft_1_Btn(R.drawable.arrowleft, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finishActivity();
			}
		});
		setRight_1_Btn("提交", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 保存
				submit();
			}
		});
		authent_btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Same approval codes as refurbishView: 0 opens company authentication, 1 does
				// nothing, and any other value is treated as "in progress" and only shows a toast.
				if(userModel.getApproved() == 0){
					jumpActivity(CompanyAuthenticationActivity.class);
				}else if(userModel.getApproved() == 1){
					
				}else{
					showToast("认证中不能修改");
				}
			}
		});
		user_icon.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				setIcon();
			}
		});
		user_sex.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setSex();
			}
		});
	}

	// 选择性别
	private void setSex() {
		// The dialog is built once on first use and reused for later sex picks.
		if (myAlerDialog == null) {
			myAlerDialog = new MyAlerDialog(MeInfoActivity.this);
		}
		myAlerDialog.showMyAlerDialog("性别", TypeListData.getUserSexType(),
				new MyAlerDialog.onItemClickCallback() {

					@Override
					public void succeed(AlerModel model) {
						user_sex.setText(model.getName());
						// Text and tag are taken from the same AlerModel, so the displayed name
						// and the code later sent stay in step.
						user_sex.setTag(model.getTag());
					}
				});
	}

	private void submit() {
		// Only nickname and sex text are checked; the avatar may be left as loaded.
		if (TextUtils.isEmpty(user_name.getText().toString().trim())) {
			showToast("请填写用户名");
			return;
		} else if (TextUtils.isEmpty(user_sex.getText().toString().trim())) {
			showToast("请选择性别");
			return;
		}
		submitPost();
	}

	/**
	 * 提交修改信息
	 */
	private void submitPost() {
		customProDialog.showProDialog("提交中....");
		try {
			postDataTask("index/updateUserInfo", getJSONObject(),
					new AjaxCallBack<String>() {

						@Override
						public void onSuccess(String s) {
							try {
								BaseModel baseModel = fromJsonGetData(s);
								if (baseModel.result == 1) {
									// Starts from the stored user, not the userModel field, and
									// overwrites only avatar, name and sex. The tag goes through
									// String.valueOf and Integer.valueOf, so a tag of 2 becomes
									// "2" and then 2.
									UserModel user = spImp.getUserModel();
									user.setAvatar(avatar);
									user.setName(user_name.getText().toString()
											.trim());
									user.setSex(Integer.valueOf(String
											.valueOf(user_sex.getTag())));
									spImp.saveUser(user);
									showToast("修改成功");
									finishActivity();
								} else {
									showToast(baseModel.msg);
								}
							} catch (Exception e) {
								// A response that cannot be parsed closes the dialog and is
								// reported through onBaseFailure.
								customProDialog.dismiss();
								e.printStackTrace();
								onBaseFailure(null);
							}
							// Runs after both the success and the error-message branch, so the
							// progress dialog is closed on either.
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
			customProDialog.dismiss();
			e.printStackTrace();
		}
	}

	private void setIcon() {
		new EditAvatarComponentSimple(new SimpleBase.OnComponent() {

			@Override
			public void succeed(String imageUri) {
				customProDialog.showProDialog("照片处理中...");
				// The local picture is shown as a preview at once; it is replaced by the uploaded
				// URL or reverted on failure.
				user_icon.setImageURI(Uri.parse(imageUri));
				qiniuUtil.post(imageUri, new QiniuUtil.OnPostStatus() {
					@Override
					public void succeed(String url) {
						user_icon.setImageURI(Uri.parse(url));
						// Also stored in the in-memory model, so a later failed upload reverts to
						// this newest uploaded picture, not the one first loaded.
						userModel.setAvatar(url);
						System.out.println("imageUri=" + url);
						avatar = url;
						customProDialog.dismiss();
					}

					@Override
					public void progress(String key, double percent) {

					}

					@Override
					public void failure() {
						showToast("照片处理失败");
						customProDialog.dismiss();
						user_icon.setImageURI(Uri.parse(userModel.getAvatar()));
					}
				});
			}
		}).showSimple(MeInfoActivity.this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		refurbishView();
	}

	/**
	 * 0 locks avatar, nickname and sex; 1 unlocks them; any other value leaves their state
	 * unchanged.
	 */
	private void setViewStatus(int tag) {
		if (tag == 0) {
			user_icon.setEnabled(false);
			user_name.setEnabled(false);
			user_sex.setEnabled(false);
		} else if (tag == 1) {
			user_icon.setEnabled(true);
			user_name.setEnabled(true);
			user_sex.setEnabled(true);
		}
	}

	private void refurbishView() {
		// Refreshes only when logged in, so the approval check in the authentication click handler
		// sees the latest stored state.
		if (spImp.is_login()) {
			userModel = spImp.getUserModel();
			if (userModel.getApproved() == 0) {
				authent_tv.setText("未认证");
			} else if (userModel.getApproved() == 1) {
				authent_tv.setText("已认证");
			} else {
				authent_tv.setText("认证中");
			}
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
		// customer_id comes from the stored user; the other values are read from the widgets and
		// the avatar field at send time.
		jb.put("customer_id", spImp.getUserModel().getCustomer_id());
		jb.put("firstname", user_name.getText().toString().trim());
		jb.put("telephone", user_phone.getText().toString().trim());
		jb.put("sex", String.valueOf(user_sex.getTag()));
		jb.put("avatar", avatar);
		return jb.toString();
	}
}
