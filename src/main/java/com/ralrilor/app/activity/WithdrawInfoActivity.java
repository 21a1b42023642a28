/*
 * Loads the current customer's records from the "member/getAmountlist" endpoint and shows them in
 * a ListView. getJSONObject builds the request body from the user model held in spImp, and init
 * posts it through postDataTask with a callback. The success callback parses the reply into a
 * BaseModel. Only when its result is 1 does it turn the data into a list of WithdrawInfoModel with
 * the stored type token and bind a new WithdrawInfoAdapter. A progress dialog is shown before the
 * request is sent.
 */
package com.ralrilor.app.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.google.gson.reflect.TypeToken;
import com.ralrilor.app.R;
import com.ralrilor.app.adapter.WithdrawInfoAdapter;
import com.ralrilor.app.base.BaseFragmentActivity;
import com.ralrilor.app.model.BaseModel;
import com.ralrilor.app.model.WithdrawInfoModel;

import java.lang.reflect.Type;
import java.util.List;

import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONException;
import org.json.JSONObject;

public class WithdrawInfoActivity extends BaseFragmentActivity {
    private ListView withdraw_listview;
    private List<WithdrawInfoModel> withdrawInfoModels;
    private WithdrawInfoAdapter withdrawInfoAdapter;
    /**
     * Gson needs this anonymous TypeToken subclass to keep the generic List<WithdrawInfoModel>
     * type at runtime, since List.class alone would lose the element type.
     */
    private Type type = new TypeToken<List<WithdrawInfoModel>>() {
    }.getType();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    private void init() {
        customProDialog.showProDialog("获取中...");
        try {
            postDataTask("member/getAmountlist", getJSONObject(), new AjaxCallBack<String>() {
                public void onSuccess(String data) {
                    try {
                        BaseModel baseModel = fromJsonGetData(data);
                        // Any result other than 1 only shows the server's msg, so the list keeps
                        // whatever adapter it already had.
                        if (baseModel.result == 1) {
                            withdrawInfoModels = fromJsonGetModel(baseModel.data, type);
                            withdrawInfoAdapter = new WithdrawInfoAdapter(getApplicationContext(), withdrawInfoModels);
                            withdraw_listview.setAdapter(withdrawInfoAdapter);
                        } else {
                            showToast(baseModel.msg);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        customProDialog.dismiss();
                    }
                    // The catch block does not return, so this dismiss runs after both successful
                    // and failed parsing.
                    super.onSuccess(data);
                    customProDialog.dismiss();
                }

                public void onFailure(Throwable t, int errorNo, String strMsg) {
                    super.onFailure(t, errorNo, strMsg);
                    // Transport failures go to the base class handler with a null first argument
                    // and the error message.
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
        setContentView(R.layout.withdraw_info_activity);
    }

    @Override
    public void findViewById() {
        setTitleView("提现明细");
        withdraw_listview = (ListView) findViewById(R.id.withdraw_listview);
    }

    @Override
    public void setListener() {
        // The left arrow button closes this screen through finishActivity.
        setLeft_1_Btn(R.drawable.arrowleft, new View.OnClickListener() {
            public void onClick(View view) {
                finishActivity();
            }
        });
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
        // The body is a one-key JSON object holding the stored user's customer_id.
        jb.put("customer_id", spImp.getUserModel().getCustomer_id());
        return jb.toString();
    }
}
