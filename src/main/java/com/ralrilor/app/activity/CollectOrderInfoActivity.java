/*
 * Order-details screen for a collection order. onCreate reads the order id (extra "0"), a numeric
 * id (extra "1") and a status (int extra "2", default 0), and opens a fragment transaction before
 * the base setup runs. findViewById sets the title and setListener wires the back button.
 */
package com.ralrilor.app.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.ralrilor.app.R;
import com.ralrilor.app.base.BaseFragmentActivity;

import org.json.JSONException;

/**
 * @类名:CollectOrderInfoActivity
 * @功能描述:收款订单详情
 */
public class CollectOrderInfoActivity extends BaseFragmentActivity {

    private FragmentManager fragmentManager;
    private FragmentTransaction fragmentTransaction;
    private int status;
    private String id;// id
    private int com_cu_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        fragmentManager = getSupportFragmentManager();
        fragmentTransaction = fragmentManager.beginTransaction();
        status = getIntent().getIntExtra("2", 0);
        id = getIntent().getStringExtra("0");
        // Integer.valueOf throws NumberFormatException if extra "1" is missing or not a decimal
        // integer, which stops onCreate.
        com_cu_id = Integer.valueOf(getIntent().getStringExtra(
                "1"));
        super.onCreate(savedInstanceState);
        // Only a default branch is present, so every status value takes the same path.
        switch (status) {
            default:

                break;
        }
    }

    @Override
    public void setContentView() {
        setContentView(R.layout.collect_order_info_activity);
    }

    @Override
    public void findViewById() {
        setTitleView("订单详情");
    }

    @Override
    public void setListener() {
        /**
         * 返回键
         */
        setLeft_1_Btn(R.drawable.arrowleft, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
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
        return null;
    }

}
