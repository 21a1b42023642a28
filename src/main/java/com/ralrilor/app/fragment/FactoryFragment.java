/*
 * Builds the orders tab. A banner and three order-list child fragments are placed into fixed
 * containers, and five buttons and a pull-to-refresh scroll view are wired. The three order
 * buttons open ProcessingOrderActivity with a fixed label and a company type id looked up by key
 * "1", "2" or "3". The two fabric buttons open their own activities with no extras. Pulling the
 * scroll view down asks each child list to reload.
 */
package com.ralrilor.app.fragment;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.ralrilor.app.R;
import com.ralrilor.app.activity.FabricBuyActivity;
import com.ralrilor.app.activity.FabricProvisionActivity;
import com.ralrilor.app.activity.ProcessingOrderActivity;
import com.ralrilor.app.base.BaseFragment;
import com.ralrilor.app.config.TypeListData;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

public class FactoryFragment extends BaseFragment implements View.OnClickListener {
    private BannerFragment bannerFragment; //广告图片
    private FactoryChooseOrderFragment1 factoryChooseOrderFragment1;
    private FactoryChooseOrderFragment2 factoryChooseOrderFragment2;
    private FactoryChooseOrderFragment3 factoryChooseOrderFragment3;
    private FragmentManager fragmentManager;
    private FragmentTransaction fragmentTransaction;

    private RelativeLayout order_1, order_2, order_3, fabric_buy_btn, fabric_provision_btn;
    private PullToRefreshScrollView pullToRefreshScrollView;
    @Override
    public void onFragmentCreate() {
        bannerFragment = new BannerFragment();
        fragmentManager = getChildFragmentManager();
        // A single child transaction adds the banner and the three lists, so they are attached
        // together when it runs.
        fragmentTransaction = fragmentManager.beginTransaction();
        // The container ids banner_view and my_main_view_1 to my_main_view_3 must exist in the
        // factory_fragment layout, or attaching the children fails.
        fragmentTransaction.add(R.id.banner_view, bannerFragment);

        factoryChooseOrderFragment1 = new FactoryChooseOrderFragment1();
        fragmentTransaction.add(R.id.my_main_view_1, factoryChooseOrderFragment1);

        factoryChooseOrderFragment2 = new FactoryChooseOrderFragment2();
        fragmentTransaction.add(R.id.my_main_view_2, factoryChooseOrderFragment2);


        factoryChooseOrderFragment3 = new FactoryChooseOrderFragment3();
        fragmentTransaction.add(R.id.my_main_view_3, factoryChooseOrderFragment3);
        // commit only schedules the transaction; the children are attached later, when the
        // fragment manager executes it.
        fragmentTransaction.commit();
    }

    @Override
    public int setFragmentContentView() {
        return R.layout.factory_fragment;
    }

    @Override
    public void findFragmentViewById(View view, Bundle savedInstanceState) {
        order_1 = (RelativeLayout) view.findViewById(R.id.order_1);
        order_2 = (RelativeLayout) view.findViewById(R.id.order_2);
        order_3 = (RelativeLayout) view.findViewById(R.id.order_3);
        fabric_buy_btn = (RelativeLayout) view.findViewById(R.id.fabric_buy_btn);
        fabric_provision_btn = (RelativeLayout) view.findViewById(R.id.fabric_provision_btn);

        pullToRefreshScrollView=(PullToRefreshScrollView)view.findViewById(R.id.pull_refresh_ScrollView);
    }

    @Override
    public void setFragmentListener() {
        order_1.setOnClickListener(this);
        order_2.setOnClickListener(this);
        order_3.setOnClickListener(this);
        fabric_buy_btn.setOnClickListener(this);
        fabric_provision_btn.setOnClickListener(this);
        pullToRefreshScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // The null checks guard against a refresh arriving before onFragmentCreate has
                // created the children.
                if(factoryChooseOrderFragment1!=null){
                    factoryChooseOrderFragment1.refreshView();
                }
                if(factoryChooseOrderFragment2!=null){
                    factoryChooseOrderFragment2.refreshView();
                }
                if(factoryChooseOrderFragment3!=null){
                    factoryChooseOrderFragment3.refreshView();
                }
                // The pull indicator is closed right after the refreshView calls return, not from
                // any network reply.
                pullToRefreshScrollView.onRefreshComplete();
            }
        });
    }

    @Override
    public void onFragmentActivityCreated() {
        // Sets a fixed title text; isTitleView returns true, so this fragment shows a title bar,
        // unlike the list children.
        setTitleView("订单");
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
        // This fragment sends no request of its own, so it builds no body.
        return null;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returns true for every key code, whichever key is pressed.
        return true;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.order_1:
                Map<String, Object> map1 = new HashMap<>();
                // Key "0" carries a fixed label and key "1" the id of the company type stored
                // under "1"; if the map has no such entry, getId throws NullPointerException.
                map1.put("0", "加工订单");
                map1.put("1", TypeListData.getCompanyTypeMap().get("1").getId());
                jumpActivity(ProcessingOrderActivity.class, false, map1);
                break;
            case R.id.order_2:
                Map<String, Object> map2 = new HashMap<>();
                // Same shape as the first button, but with its own label and the company type
                // under key "2".
                map2.put("0", "代裁订单");
                map2.put("1", TypeListData.getCompanyTypeMap().get("2").getId());
                jumpActivity(ProcessingOrderActivity.class, false, map2);
                break;
            case R.id.order_3:
                Map<String, Object> map3 = new HashMap<>();
                // Same shape again, using the company type under key "3".
                map3.put("0", "后整订单");
                map3.put("1", TypeListData.getCompanyTypeMap().get("3").getId());
                jumpActivity(ProcessingOrderActivity.class, false, map3);
                break;
            case R.id.fabric_buy_btn:
                // The fabric buttons pass no extras, unlike the order buttons.
                jumpActivity(FabricBuyActivity.class);
                break;
            case R.id.fabric_provision_btn:
                jumpActivity(FabricProvisionActivity.class);
                break;
        }
    }
}
