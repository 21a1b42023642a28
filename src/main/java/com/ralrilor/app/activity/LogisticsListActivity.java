/*
 * Lets the user pick a shipping company and hands the choice back to the calling activity.
 * onCreate sends an empty JSON object to order/getShippingCompanyList. On result 1 the data is
 * parsed as a list of LogisticsModel, kept in models and bound to the ListView through
 * LogisticsListAdapter. Tapping a row puts that model into the result intent under key "0", sets
 * RESULT_OK and closes the screen.
 */
package com.ralrilor.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.gson.reflect.TypeToken;
import com.ralrilor.app.R;
import com.ralrilor.app.adapter.LogisticsListAdapter;
import com.ralrilor.app.base.BaseFragmentActivity;
import com.ralrilor.app.model.BaseModel;
import com.ralrilor.app.model.LogisticsModel;

import java.lang.reflect.Type;
import java.util.List;

import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 物流公司列表
 */
public class LogisticsListActivity extends BaseFragmentActivity{

    /**
     * A Gson type token is needed because the generic List<LogisticsModel> cannot be named with a
     * plain class literal.
     */
    private Type type = new TypeToken<List<LogisticsModel>>() {}.getType();
    private ListView listView;
    private LogisticsListAdapter logisticsListAdapter;
    /**
     * Assigned only when the request succeeds. The adapter is built from this same list, so row
     * positions match its indices.
     */
    private List<LogisticsModel> models;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The success callback sets the adapter on listView, which findViewById assigns.
        init();
    }

    private void init() {

        customProDialog.showProDialog("加载中...");
        try {
            postDataTask("order/getShippingCompanyList", getJSONObject(),new AjaxCallBack<String>() {
                @Override
                public void onSuccess(String s) {
                    try {
                        BaseModel baseModel = fromJsonGetData(s);
                        if (baseModel.result == 1) {


                            models = fromJsonGetModel(baseModel.data,
                                    type);
                            logisticsListAdapter = new LogisticsListAdapter(getApplicationContext(),models);
                            listView.setAdapter(logisticsListAdapter);
                        } else {
                            // When the result is not 1, the server's message is shown and the list
                            // stays empty.
                            showToast(baseModel.msg);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        customProDialog.dismiss();
                    }
                    super.onSuccess(s);
                    // Closes the dialog after every success, including after a parse error has
                    // been caught.
                    customProDialog.dismiss();
                }

                @Override
                public void onFailure(Throwable t, int errorNo, String strMsg) {
                    super.onFailure(t, errorNo, strMsg);
                    // Passes the failure message on to the base handler along with the null
                    // argument.
                    onBaseFailure(null,strMsg);
                }
            });
        } catch (JSONException e) {
            // Dismissed here because no request was started.
            customProDialog.dismiss();
            e.printStackTrace();
        }
    }

    @Override
    public void setContentView() {
        setContentView(R.layout.logistics_list_activity);
    }

    @Override
    public void findViewById() {
        listView=(ListView)findViewById(R.id.listView);
        setTitleView("物流公司");
    }

    @Override
    public void setListener() {
        setLeft_1_Btn(R.drawable.arrowleft, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishActivity();
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position is used directly as the index into models.
                LogisticsModel cuModel = models.get(position);
                Intent intent=new Intent();
                intent.putExtra("0", cuModel);
                setResult(RESULT_OK, intent);
                finishActivity();
            }
        });
    }

    @Override
    protected boolean isFullScreen() {
        return  false;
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
        // The list request carries no parameters, so the body is {}.
        return jb.toString();
    }

}
