/*
 * Settings screen whose rows open the password, about and help pages, check for a newer build and
 * log out. The version row reads the FIR_KEY manifest meta-data and asks the FIR SDK for the
 * latest release. When that release's version code is higher than the installed one, it saves
 * version, changelog, install URL and name into spImp, and upVersion then reads them back to build
 * the prompt. The exit row asks for confirmation, then clears the stored user, closes LeanPushLib
 * and finishes. Both flows reuse the shared customDialog, so each rebinds its sure and cancel
 * buttons after showing it.
 */
package com.ralrilor.app.activity;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.app.leanpushlibs.LeanPushLib;
import com.ralrilor.app.R;
import com.ralrilor.app.base.BaseFragmentActivity;
import com.ralrilor.app.model.FirModel;

import im.fir.sdk.FIR;
import im.fir.sdk.VersionCheckCallback;

import org.json.JSONException;

/**      
 * @Title: SetingActivity.java
 * @Description: 设置页
 */
public class SetingActivity extends BaseFragmentActivity implements View.OnClickListener {

	/**
	 * The four rows are LinearLayouts used as tap targets; all five views are bound in
	 * findViewById before setListener attaches handlers.
	 */
	private LinearLayout modify_pwd_btn, app_about_btn, help_btn, versions_btn;
	private Button exit_btn;

	@Override
	protected boolean isFullScreen() {
		return false;
	}

	@Override
	protected boolean isTitleView() {
		return true;
	}

	@Override
	public void setContentView() {
		setContentView(R.layout.seting_activity);
		
	}

	@Override
	public void findViewById() {
		setTitleView("设置");
		modify_pwd_btn = (LinearLayout) findViewById(R.id.modify_pwd_btn);
		app_about_btn = (LinearLayout) findViewById(R.id.app_about_btn);
		help_btn = (LinearLayout) findViewById(R.id.help_btn);
		versions_btn = (LinearLayout) findViewById(R.id.versions_btn);
		exit_btn = (Button) findViewById(R.id.exit_btn);
	}

	@Override
	public void setListener() {
		setLeft_1_Btn(R.drawable.arrowleft, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finishActivity();
			}
		});

		modify_pwd_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				jumpActivity(ModifyMypwdActivity.class);
			}
		});

		app_about_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				jumpActivity(MyFunctionInfoActivity.class);
			}
		});

		help_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				jumpActivity(MyHelpActivity.class);
			}
		});
		// Only these two views route through this activity's onClick; the other rows carry their
		// own anonymous listeners.
		versions_btn.setOnClickListener(this);
		exit_btn.setOnClickListener(this);
	}

	@Override
	protected boolean isIntentAnimation() {
		return true;
	}

	@Override
	public String getJSONObject() throws JSONException {
		return null;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.versions_btn:
			initVersion();
			break;
		case R.id.exit_btn:
			exit();
			break;

		default:
			break;
		}
	}
	
	/**
	 * A view holds one click listener, so setting these after showDialog replaces whatever
	 * upVersion bound earlier on the same shared buttons. The stored user is cleared before the
	 * activity finishes.
	 */
	private void exit(){
		customDialog.showDialog("提示", "您确定要退出么？", "确定", "取消", true);
		customDialog.getSureBtn().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				spImp.setUserModel(null);
				LeanPushLib.close();
				finishActivity();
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
	
	/**
	 * Both are refilled on every version check; if the manifest has no FIR_KEY entry the key keeps
	 * its earlier value, which is null on the first check, and is still passed to the SDK.
	 */
	private ApplicationInfo info;
	private String strKey_BugHD;

	private void initVersion() {
		// 获取fir.im 的 key 值
		try {
			// GET_META_DATA is needed for metaData to be filled; without it the lookup below would
			// always see null.
			info = this.getPackageManager().getApplicationInfo(
					this.getPackageName(), PackageManager.GET_META_DATA);
			if (info != null) {
				if (info.metaData != null) {
					strKey_BugHD = info.metaData.getString("FIR_KEY");
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			// A failure here is reported, but the update check below still runs with whatever key
			// is held.
			onBaseFailure(null);
		}
		FIR.init(this);
		FIR.checkForUpdateInFIR(strKey_BugHD, new VersionCheckCallback() {
			@Override
			public void onSuccess(String versionJson) {
				FirModel firModel = gson.fromJson(versionJson, FirModel.class);
				try {
					// The release's version must be integer text; anything else throws
					// NumberFormatException, which the catch below reports.
					int firVersionCode = Integer.valueOf(firModel.getVersion());
					String firVersionName = firModel.getVersionShort();
					PackageManager pm = getPackageManager();
					PackageInfo pi = pm.getPackageInfo(getPackageName(), PackageManager.GET_ACTIVITIES);
					if (pi != null) {
						int currentVersionCode = pi.versionCode;
						// For example, a release version of 12 against an installed versionCode of
						// 11 stores the release and prompts; 11 or lower shows the up-to-date
						// toast instead.
						if (firVersionCode > currentVersionCode) {
							spImp.setFir_version(firVersionCode);
							spImp.setUpdateLog(firModel.getChangelog());
							spImp.setUpdataUrl(firModel.getInstallUrl());
							spImp.setFirVersionName(firVersionName);
							upVersion();
						}else{
							showToast("恭喜您已是最新版本啦！");
						}
					}
					// The progress dialog opened in onStart is closed both here and in onFinish.
					customProDialog.dismiss();
				} catch (Exception e) {
					e.printStackTrace();
					onBaseFailure(null);
				}
				System.out.println(versionJson);
				super.onSuccess(versionJson);
			}

			@Override
			public void onFail(Exception e) {
				System.out.println(e.getMessage());
				super.onFail(e);
			}

			@Override
			public void onStart() {
				customProDialog.showProDialog("检查中...");
				super.onStart();
			}

			@Override
			public void onFinish() {
				customProDialog.dismiss();
				super.onFinish();
			}
		});
	}

	/**
	 * Must run after the spImp values above are set, because the message is built from the stored
	 * name and changelog. Either button clears the is_up flag; the update button then opens the
	 * stored install URL with ACTION_VIEW.
	 */
	protected void upVersion() {
		customDialog.showDialog2("提示",
				"当前有最新版本" +spImp.getFirVersionName() +"\n"+ spImp.getUpdateLog(), "更新", "关闭", true);
		customDialog.getSureBtn().setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						spImp.setIs_up(false);
						customDialog.dismiss();
						Intent intent = new Intent();
						intent.setAction(Intent.ACTION_VIEW);
						Uri content_url = Uri.parse(spImp.getUpdataUrl());
						intent.setData(content_url);
						startActivity(intent);
					}
				});
		customDialog.getCancelBtn().setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						customDialog.dismiss();
						spImp.setIs_up(false);
					}
				});
	}
}
