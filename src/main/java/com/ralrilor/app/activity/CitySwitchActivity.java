/*
 * City picker. It shows the caller's current city from extra "0" on a button and loads a grid of
 * hot cities from "amap/getHotCity". The response is checked for result == 1, and its data is
 * parsed with Gson into AmapCityModel rows for CityAdapter. Tapping a city finishes with RESULT_OK
 * and the chosen model under extra "1". The back button and the current-city button finish without
 * calling setResult.
 */
package com.ralrilor.app.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;

import com.google.gson.reflect.TypeToken;
import com.dalnotec.app.customviewlibs.view.MyGridView;
import com.ralrilor.app.R;
import com.ralrilor.app.adapter.CityAdapter;
import com.ralrilor.app.base.BaseFragmentActivity;
import com.ralrilor.app.model.AmapCityModel;
import com.ralrilor.app.model.BaseModel;

import java.lang.reflect.Type;
import java.util.List;

import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @类名:CitySwitchActivity
 * @功能描述:城市切换
 */
public class CitySwitchActivity extends BaseFragmentActivity {

    private String cu_city;
    private String cu_city_code;
    private Button cu_city_btn;
    private MyGridView city_gv;
    /**
     * A TypeToken is needed because erasure would otherwise lose the List<AmapCityModel> element
     * type that fromJsonGetModel must build.
     */
    private Type type = new TypeToken<List<AmapCityModel>>() {
    }.getType();
    private CityAdapter cityAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Both extras are read before super.onCreate; initView runs only afterwards because
        // cu_city_btn is assigned in findViewById.
        cu_city = getIntent().getStringExtra("0");
        cu_city_code = getIntent().getStringExtra("1");
        super.onCreate(savedInstanceState);
        initView();
        init();
    }

    private void initView() {
        // An empty or missing city hides the button instead of showing a blank label.
        if (TextUtils.isEmpty(cu_city)) {
            cu_city_btn.setVisibility(View.GONE);
        } else {
            cu_city_btn.setText(cu_city);
        }
    }

    private void init() {
        customProDialog.showProDialog("加载...");
        try {
            // The request body is getJSONObject(), which is an empty JSON object.
            postDataTask("amap/getHotCity", getJSONObject(), new AjaxCallBack<String>() {

                @Override
                public void onSuccess(String s) {
                    try {
                        BaseModel baseModel = fromJsonGetData(s);
                        // Only result 1 fills the grid; any other value shows the server's msg and
                        // leaves the grid without an adapter.
                        if (1 == baseModel.result) {
                            List<AmapCityModel> listModel = fromJsonGetModel(baseModel.data, type);
                            cityAdapter = new CityAdapter(getApplicationContext(), listModel);
                            city_gv.setAdapter(cityAdapter);
                        } else {
                            showToast(baseModel.msg);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        // On a parse exception the dialog is dismissed here and then again just
                        // below.
                        customProDialog.dismiss();
                    }
                    customProDialog.dismiss();
                    super.onSuccess(s);
                }

                @Override
                public void onFailure(Throwable t, int errorNo, String strMsg) {
                    super.onFailure(t, errorNo, strMsg);
                    // Network errors are passed to onBaseFailure with a null first argument and
                    // the failure message.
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
        setContentView(R.layout.city_switch_activity);
    }

    @Override
    public void findViewById() {
        setTitleView("切换城市");
        cu_city_btn = (Button) findViewById(R.id.cu_city_btn);
        city_gv = (MyGridView) findViewById(R.id.city_gv);
    }

    @Override
    public void setListener() {
        //gridview Item点击
        city_gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The grid has an adapter only after a successful load, so taps can only reach
                // cityAdapter once it exists.
                AmapCityModel amapCityModel = (AmapCityModel) cityAdapter.getItem(i);
                Intent data = new Intent();
                data.putExtra("1", amapCityModel);
                setResult(Activity.RESULT_OK, data);
                finishActivity();
            }
        });
        /**
         * 返回键
         */
        setLeft_1_Btn(R.drawable.arrowleft, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finishActivity();
            }
        });
        cu_city_btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Tapping the current city just closes the picker without calling setResult, so
                // the caller gets no chosen city.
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
        return jb.toString();
    }

}
