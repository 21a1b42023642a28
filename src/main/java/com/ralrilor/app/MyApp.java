/*
 * Application that, at process start, sets up image loading, a photo SDK and push delivery, then
 * checks a published version against the installed versionCode and records the outcome in SpImp.
 * attachBaseContext installs MultiDex before onCreate runs, so classes in secondary dex files can
 * be loaded by the time these libraries start. The check's callback stores the newer version's
 * code, changelog, install URL and name only when the published version is higher; otherwise it
 * clears the is_up flag.
 */
package com.ralrilor.app;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.support.multidex.MultiDex;

import com.app.leanpushlibs.LeanPushLib;
import com.avos.avoscloud.PushService;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.google.gson.Gson;
import com.ralrilor.app.activity.MainActivity;
import com.ralrilor.app.model.FirModel;
import com.ralrilor.app.sp.SpImp;

import im.fir.sdk.FIR;
import im.fir.sdk.VersionCheckCallback;

import net.tsz.afinal.FinalBitmap;

import org.json.JSONException;
import org.json.JSONObject;
import org.lasque.tusdk.core.TuSdk;

public class MyApp extends Application {

    private SpImp spImp;
    // BUG分析平台的key
    private String strKey_BugHD;

    private Gson gson;
    private ApplicationInfo info;

    private FinalBitmap fb;

    /**
     * Static so other classes can read it without this instance; it stays null until the update
     * callback sets it.
     */
    public static String firVersionName;//全局变量，fir上面被安装app的版本名

    @Override
    public void onCreate() {

        gson = new Gson();

        spImp = SpImp.getInstance(this);

        // Images that fail to load show the transparent drawable instead.
        fb = FinalBitmap.create(getApplicationContext());
        fb.configLoadfailImage(R.drawable.transparent);

        TuSdk.init(getApplicationContext(), "YOUR_TUSDK_APP_KEY");

        Fresco.initialize(this);

        LeanPushLib.init(this);

        // Push messages without a more specific handler open MainActivity.
        PushService.setDefaultPushCallback(this, MainActivity.class);

        super.onCreate();

        FIR.init(this);
        initVersion();
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(this);
    }

    /**
     * Reads the FIR_KEY meta-data entry from the manifest; if it is absent or the lookup fails,
     * strKey_BugHD stays null and that null is what gets passed to the check.
     */
    private void initVersion() {
        try {
            // 获取内部结点的KEY值
            info = getPackageManager().getApplicationInfo(getPackageName(),
                    PackageManager.GET_META_DATA);
            if (info != null && info.metaData != null) {
                strKey_BugHD = info.metaData.getString("FIR_KEY");
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        /**
         * FIR: 检查版本更新
         */
        FIR.checkForUpdateInFIR(strKey_BugHD, new VersionCheckCallback() {

            @Override
            public void onSuccess(String versionJson) {
                System.out.println(versionJson);
                try {
                    // The reply is parsed only to check that it is JSON; a non-JSON reply returns
                    // early and leaves stored state untouched.
                    new JSONObject(versionJson);
                } catch (JSONException e) {
                    //没有在fir.im上面找到此应用
                    e.printStackTrace();
                    return;
                }

                FirModel firModel = gson.fromJson(versionJson, FirModel.class);

                int firVersionCode;//fir上面的版本号
                int currentVersionCode;//当前被安装App的版本号
                try {
                    // version must be a plain integer string, such as "17"; versionShort is the
                    // display name.
                    firVersionCode = Integer.valueOf(firModel.getVersion());

                    // Set before the comparison, so the name is published even when no update is
                    // needed.
                    firVersionName = firModel.getVersionShort();

                    PackageManager pm = getApplicationContext().getPackageManager();
                    PackageInfo pi = pm.getPackageInfo(getApplicationContext().getPackageName(), PackageManager.GET_ACTIVITIES);

                    if (pi != null) {
                        // 这里判断fir上的versioncode是否高于当前手机里面的versioncode
                        currentVersionCode = pi.versionCode;// 当前安装版本code
                        //fir版本号大于被安装App的版本号时存储更新信息
                        if (firVersionCode > currentVersionCode) {
                            spImp.setFir_version(firVersionCode);//设置存储fir版本号

                            spImp.setUpdateLog(firModel.getChangelog());
                            spImp.setUpdataUrl(firModel.getInstallUrl());
                            spImp.setFirVersionName(firVersionName);

                            // This if/else writes back the value it just read, so is_up stays as
                            // it was.
                            if (!spImp.isIs_up()) {
                                spImp.setIs_up(false);
                            } else {
                                spImp.setIs_up(true);
                            }
                        } else if (firVersionCode == currentVersionCode) {
                            // Equal versions: the stored version is written only when it still
                            // reads 0, and is_up is cleared in either case.
                            if (spImp.getFir_version() == 0) {
                                spImp.setFir_version(firVersionCode);
                                if (spImp.isIs_up()) {
                                    spImp.setIs_up(false);
                                }
                            } else {
                                if (spImp.isIs_up()) {
                                    spImp.setIs_up(false);
                                }
                            }

                        } else if (firVersionCode < currentVersionCode) {

                            // Older published version: the same first-time store of the version,
                            // then is_up is cleared.
                            if (spImp.getFir_version() == 0) {
                                spImp.setFir_version(firVersionCode);
                                if (spImp.isIs_up()) {
                                    spImp.setIs_up(false);
                                }

                            }


                            if (spImp.isIs_up()) {
                                //fir上面的版本低于已安装的版本，无需更新
                                spImp.setIs_up(false);
                            }


                        }
                    }

                } catch (PackageManager.NameNotFoundException | NumberFormatException e) {
                    // A version that is missing or not a plain integer leaves stored state untouched.
                    e.printStackTrace();
                }
                // After the local handling, the callback's own onSuccess still runs with the raw
                // reply.
                super.onSuccess(versionJson);
            }

            @Override
            public void onFail(Exception exception) {
                super.onFail(exception);
            }

            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }

        });

    }

}
