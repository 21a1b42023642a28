/*
 * Loads a list of orders for the current customer from the server, shows it in a list, and opens
 * an order's detail screen on a tap. findFragmentViewById stores the progress bar, list and
 * container. init runs from onFragmentActivityCreated and from refreshView, and posts
 * getJSONObject's JSON to "order/getHotOrderList". A reply with result 1 is parsed into models and
 * wrapped in a new adapter with both click listeners, and the container stays visible only when
 * that list has items; every other path hides it. The spinner is hidden on each outcome, while
 * models and the adapter are shared by init, the listeners and refreshView.
 */
package com.ralrilor.app.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.google.gson.reflect.TypeToken;
import com.dalnotec.app.customviewlibs.view.MyListView;
import com.ralrilor.app.R;
import com.ralrilor.app.activity.FabricBuyInfoActivity;
import com.ralrilor.app.activity.ProcessingOrderInfoActivity;
import com.ralrilor.app.adapter.FactoryChooseOrderFragment3Adapter;
import com.ralrilor.app.base.BaseFragment;
import com.ralrilor.app.model.BaseModel;
import com.ralrilor.app.model.ProcessingOrderModel;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 类描述	 : 加工工厂选择页
 */

public class FactoryChooseOrderFragment3 extends BaseFragment {

    /***
     * 进程条
     **/
    private ProgressBar progressBar;
    /***
     * 进货列表
     **/
    private MyListView myListView;

    /****
     * 面料订单列表
     ***/
    private LinearLayout fabric_lin;
    /***
     * 加工工厂选择页adapter
     **/
    private FactoryChooseOrderFragment3Adapter factoryChooseOrderFragment3Adapter;
    /**
     * Stays null until a reply with result 1 arrives; refreshView guards against that before
     * clearing.
     */
    private List<ProcessingOrderModel> models;
    /**
     * The anonymous TypeToken subclass keeps the full type List<ProcessingOrderModel> at runtime,
     * which List.class would lose to erasure. fromJsonGetModel needs it to build
     * ProcessingOrderModel elements.
     */
    private Type type = new TypeToken<List<ProcessingOrderModel>>() {
    }.getType();

    @Override
    public void onFragmentCreate() {
    }

    @Override
    public int setFragmentContentView() {
        return R.layout.factory_choose_order_fragment3;
    }

    @Override
    public void findFragmentViewById(View viewFragment, Bundle savedInstanceState) {
        // init's callbacks use all three of these views, so they must be set before it runs.
        progressBar = (ProgressBar) viewFragment.findViewById(R.id.progressBar);
        myListView = (MyListView) viewFragment.findViewById(R.id.myListView);
        fabric_lin = (LinearLayout) viewFragment.findViewById(R.id.fabric_lin);
        myListView.setFocusable(false);
    }

    @Override
    public void setFragmentListener() {

    }

    @Override
    public void onFragmentActivityCreated() {
        // First load; refreshView repeats this same request when a reload is wanted.
        init();
    }

    /*** 初始化 **/
    private void init() {
        try {
            // getJSONObject runs before the request is made, and if it throws JSONException the
            // outer catch handles it without sending anything.
            postDataTask("order/getHotOrderList", getJSONObject(), new AjaxCallBack<String>() {
                public void onSuccess(String s) {
                    try {
                        BaseModel baseModel = fromJsonGetData(s);
                        // Any result other than 1 is treated as no data: models stays as it was
                        // and the container is hidden.
                        if (baseModel.result == 1) {
                            // A new list and a new adapter are made on every successful reply,
                            // replacing those from any earlier load.
                            models = fromJsonGetModel(baseModel.data, type);
                            factoryChooseOrderFragment3Adapter = new FactoryChooseOrderFragment3Adapter(getActivity(), models, itemOnClickListener, orderOnClickListener);
                            myListView.setAdapter(factoryChooseOrderFragment3Adapter);
                            // Shown first, then hidden if the list turned out empty, e.g. data []
                            // leaves the container gone.
                            fabric_lin.setVisibility(View.VISIBLE);
                            if (models.size() == 0) {
                                fabric_lin.setVisibility(View.GONE);
                            }
                        } else {
                            fabric_lin.setVisibility(View.GONE);
                        }
                    } catch (Exception e) {
                        // An exception while parsing or binding hides the container, the same as
                        // an empty result.
                        e.printStackTrace();
                        progressBar.setVisibility(View.GONE);
                        fabric_lin.setVisibility(View.GONE);
                    }
                    // Reached after both the success branch and the catch, so the spinner goes
                    // away whichever one ran.
                    progressBar.setVisibility(View.GONE);
                    super.onSuccess(s);
                }

                @Override
                public void onFailure(Throwable t, int errorNo,
                                      String strMsg) {
                    // On a network failure both the spinner and the container are hidden.
                    super.onFailure(t, errorNo, strMsg);
                    progressBar.setVisibility(View.GONE);
                    fabric_lin.setVisibility(View.GONE);
                }
            });
        } catch (JSONException e) {
            // Only a failure building the request body lands here; with no request sent, both
            // views are hidden now.
            progressBar.setVisibility(View.GONE);
            fabric_lin.setVisibility(View.GONE);
            e.printStackTrace();
        }
    }

    /*** 列表(item)点击跳转 **/
    private View.OnClickListener itemOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The view's tag must be the item position as text, e.g. tag "0" selects the first
            // item; a missing or non-numeric tag throws.
            int id = Integer.valueOf(v.getTag().toString());
            ProcessingOrderModel cuModel = (ProcessingOrderModel) factoryChooseOrderFragment3Adapter.getItem(id);
            Map<String, Object> map = new HashMap<String, Object>();
            // The detail screen is passed the order id under key "0" and the customer id under key
            // "1".
            map.put("0", cuModel.getOrder_id());
            map.put("1", cuModel.getCustomer_id());

            // process_id 4 leads to FabricBuyInfoActivity; every other value leads to
            // ProcessingOrderInfoActivity.
            if (cuModel.getProcess_id() == 4) {
                jumpActivity(FabricBuyInfoActivity.class, false, map);
            } else {
                jumpActivity(ProcessingOrderInfoActivity.class, false, map);
            }
        }
    };

    /*** 出价(抢单)点击跳转 **/
    private View.OnClickListener orderOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Identical lookup and navigation to itemOnClickListener, so both taps open the same
            // screen for an order.
            int id = Integer.valueOf(v.getTag().toString());
            ProcessingOrderModel cuModel = (ProcessingOrderModel) factoryChooseOrderFragment3Adapter.getItem(id);
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("0", cuModel.getOrder_id());
            map.put("1", cuModel.getCustomer_id());
            if (cuModel.getProcess_id() == 4) {
                jumpActivity(FabricBuyInfoActivity.class, false, map);
            } else {
                jumpActivity(ProcessingOrderInfoActivity.class, false, map);
            }
        }
    };

    @Override
    protected boolean isTitleView() {
        return false;
    }

    @Override
    protected boolean isIntentAnimation() {
        return true;
    }

    @Override
    public String getJSONObject() throws JSONException {
        JSONObject jb = new JSONObject();
        // A logged-in user's own customer_id is sent; without a login the value is 0, giving
        // {"customer_id":0}.
        if (spImp.is_login()) {
            jb.put("customer_id", spImp.getUserModel().getCustomer_id());
        } else {
            jb.put("customer_id", 0);
        }
        return jb.toString();
    }


    public void refreshView() {
        // Empties the current list before the reload, after which init makes a new list and
        // adapter from the reply.
        if (models != null) models.clear();
        if (factoryChooseOrderFragment3Adapter != null) {
            // The list view still holds this adapter: it is told the list is now empty.
            factoryChooseOrderFragment3Adapter.notifyDataSetChanged();
            factoryChooseOrderFragment3Adapter = null;
        }
        init();
    }
}
