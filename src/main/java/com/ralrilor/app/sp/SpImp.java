/*
 * Wraps one private SharedPreferences file behind a process-wide singleton, storing the logged-in
 * user as Gson JSON plus update and version bookkeeping. Every setter writes through one shared
 * Editor and commits synchronously. The update name, log and URL keys are prefixed with
 * getVersion(), and the update flag key with getFir_version(). Those values must therefore be set
 * before readers and writers can meet on the same key.
 */
package com.ralrilor.app.sp;

import static com.ralrilor.app.sp.SpPublic.*;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.ralrilor.app.model.UserModel;

public class SpImp {

    private SharedPreferences sp;
    private SharedPreferences.Editor editor;
    private Gson gson;
    private static SpImp instance;

    private SpImp(Context context) {
        sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        editor = sp.edit();
        gson = new Gson();
    }

    /**
     * Only the first caller's Context is used; later contexts are ignored once the instance
     * exists.
     */
    public static synchronized SpImp getInstance(Context context) {
        if (instance == null) {
            instance = new SpImp(context);
        }
        return instance;
    }

    /**
     * A missing or empty entry yields null, which is how is_login reports a logged-out state.
     */
    public UserModel getUserModel() {
        return TextUtils.isEmpty(sp.getString(USER, "")) ? null
                : gson.fromJson(sp.getString(USER, ""), UserModel.class);
    }

    public void setUserModel(UserModel userModel) {
        if (userModel == null) {
            // Clearing writes an empty string instead of removing the key, and getUserModel treats
            // that the same as an absent entry.
            editor.putString(USER, "");
        } else {
            editor.putString(USER, gson.toJson(userModel));
        }
        editor.commit();
    }

    public String getTime() {
        return sp.getString(TIME, "0");
    }

    public void setTime(String time) {
        editor.putString(TIME, time);
        editor.commit();
    }

    public String getFirVersionName() {
        // With version 5 the key is "5_firVersionName"; before any setVersion it is
        // "-1_firVersionName". Values saved under one version are not read back after setVersion
        // changes it.
        return sp.getString(getVersion() + "_" + FIR_VERSION_NAME, "");
    }

    public void setFirVersionName(String firVersionName) {
        this.editor.putString(getVersion() + "_" + FIR_VERSION_NAME, firVersionName);
        this.editor.commit();
    }

    public int getFir_version() {
        return sp.getInt(FIR_VERSION, 0);
    }

    public void setFir_version(int fir_version) {
        this.editor.putInt(FIR_VERSION, fir_version);
        this.editor.commit();
    }

    public String getUpdateLog() {
        return sp.getString(getVersion() + "_" + UP_DATE_LOG, "");
    }

    public void setUpdateLog(String updateLog) {
        this.editor.putString(getVersion() + "_" + UP_DATE_LOG, updateLog);
        this.editor.commit();
    }

    public String getUpdataUrl() {
        return sp.getString(getVersion() + "_" + UP_DATA_URL, "");
    }

    public void setUpdataUrl(String updataUrl) {
        this.editor.putString(getVersion() + "_" + UP_DATA_URL, updataUrl);
        this.editor.commit();
    }

    public boolean isIs_up() {
        // With fir_version 12 the key is "12_version", which is distinct from the int stored under
        // plain "version". An unset entry reads as true.
        return sp.getBoolean(getFir_version() + "_" + VERSION, true);
    }

    public void setIs_up(boolean is_up) {
        this.editor.putBoolean(getFir_version() + "_" + VERSION, is_up);
        this.editor.commit();
    }

    public int getVersion() {
        return sp.getInt(VERSION, -1);
    }

    public void setVersion(int version) {
        this.editor.putInt(VERSION, version);
        this.editor.commit();
    }

    public Boolean getIs_first() {
        return sp.getBoolean(IS_FIRST, false);
    }

    public void setIs_first(Boolean is_first) {
        this.editor.putBoolean(IS_FIRST, is_first);
        this.editor.commit();
    }
    public boolean is_login() {
        return getUserModel() != null;
    }

    public void saveUser(UserModel userModel) {
        setUserModel(userModel);
    }
}
