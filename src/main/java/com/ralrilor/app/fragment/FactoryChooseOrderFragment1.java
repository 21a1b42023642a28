/*
 * Loads a recommended order list once from "order/getRecommendOrderList" and shows it in a grid
 * inside the fabric_lin section, which stays visible only when at least one order came back. A
 * progress bar is hidden once the request ends in any way. The request carries the logged-in
 * user's customer id, or 0 when no one is logged in. refreshView lets other code empty the grid
 * and fetch the list again. Tapping an order, or its order control, opens one of two detail
 * screens depending on the order's process_id.
 */
package com.ralrilor.app.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.google.gson.reflect.TypeToken;
import com.dalnotec.app.customviewlibs.view.MyGridView;
import com.ralrilor.app.R;
import com.ralrilor.app.activity.FabricBuyInfoActivity;
import com.ralrilor.app.activity.ProcessingOrderInfoActivity;
import com.ralrilor.app.adapter.FactoryChooseOrderFragment1Adapter;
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

public class FactoryChooseOrderFragment1 extends BaseFragment {

    private MyGridView myGridView;
    private ProgressBar progressBar;
    /**
     * Holds the last loaded list; each load replaces it and the adapter as a whole, with no
     * paging.
     */
    private List<ProcessingOrderModel> models;
    private FactoryChooseOrderFragment1Adapter factoryChooseOrderFragment1Adapter;
    private Type type = new TypeToken<List<ProcessingOrderModel>>() {
    }.getType();
    private LinearLayout fabric_lin;
    private View.OnClickListener itemOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The tag is read through toString and parsed, so either an Integer or a numeric
            // String tag gives the row position.
            int id = Integer.valueOf(v.getTag().toString());
            ProcessingOrderModel cuModel = (ProcessingOrderModel) factoryChooseOrderFragment1Adapter
                    .getItem(id);
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("0", cuModel.getOrder_id());
            map.put("1", cuModel.getCustomer_id());
            // An order with process_id 4 opens FabricBuyInfoActivity; any other value opens
            // ProcessingOrderInfoActivity. Both get the order id under "0" and the customer id
            // under "1".
            if (cuModel.getProcess_id() == 4) {
                jumpActivity(FabricBuyInfoActivity.class, false, map);
            } else {
                jumpActivity(ProcessingOrderInfoActivity.class, false, map);
            }

        }
    };
    /**
     * Behaves exactly like the item listener, so both controls on an order lead to the same
     * screen.
     */
    private View.OnClickListener orderOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = Integer.valueOf(v.getTag().toString());
            ProcessingOrderModel cuModel = (ProcessingOrderModel) factoryChooseOrderFragment1Adapter
                    .getItem(id);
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
    public void onFragmentCreate() {
    }

    @Override
    public int setFragmentContentView() {
        return R.layout.factory_choose_order_fragment1;
    }

    @Override
    public void findFragmentViewById(View view, Bundle savedInstanceState) {
        progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
        myGridView = (MyGridView) view.findViewById(R.id.myGridView);
        fabric_lin = (LinearLayout) view.findViewById(R.id.fabric_lin);
        myGridView.setFocusable(false);
    }

    @Override
    public void setFragmentListener() {
    }

    @Override
    public void onFragmentActivityCreated() {
        init();
    }

    private void init() {
        try {
            postDataTask("order/getRecommendOrderList", getJSONObject(),
                    new AjaxCallBack<String>() {
                        @Override
                        public void onSuccess(String s) {
                            try {
                                BaseModel baseModel = fromJsonGetData(s);
                                // Any result other than 1, like a parse error or a network
                                // failure, hides the whole section instead of showing a message.
                                if (baseModel.result == 1) {
                                    models = fromJsonGetModel(
                                            baseModel.data, type);
                                    factoryChooseOrderFragment1Adapter = new FactoryChooseOrderFragment1Adapter(
                                            getActivity(), models,
                                            itemOnClickListener, orderOnClickListener);
                                    myGridView
                                            .setAdapter(factoryChooseOrderFragment1Adapter);
                                    // The section is made visible first so a reload can undo an
                                    // earlier GONE, e.g. a first load with 0 orders hides it, a
                                    // later load with 3 orders shows it again.
                                    fabric_lin.setVisibility(View.VISIBLE);
                                    if (models.size() == 0) {
                                        fabric_lin
                                                .setVisibility(View.GONE);
                                    }
                                } else {
                                    fabric_lin
                                            .setVisibility(View.GONE);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                progressBar.setVisibility(View.GONE);
                                fabric_lin
                                        .setVisibility(View.GONE);
                            }
                            // The progress bar is hidden after every success callback, whichever
                            // branch ran.
                            progressBar.setVisibility(View.GONE);
                            super.onSuccess(s);
                        }

                        @Override
                        public void onFailure(Throwable t, int errorNo,
                                              String strMsg) {
                            super.onFailure(t, errorNo, strMsg);
                            progressBar.setVisibility(View.GONE);
                            fabric_lin.setVisibility(View.GONE);
                        }
                    });
        } catch (JSONException e) {
            // If the request JSON cannot be built, nothing is sent, so the bar and the section are
            // hidden at once.
            progressBar.setVisibility(View.GONE);
            fabric_lin.setVisibility(View.GONE);
            e.printStackTrace();
        }
    }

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
        // Logged-out users are sent customer_id 0, e.g. {"customer_id":0}; logged-in users get
        // their stored customer id.
        if (spImp.is_login()) {
            jb.put("customer_id", spImp.getUserModel().getCustomer_id());
        } else {
            jb.put("customer_id", 0);
        }

        return jb.toString();
    }


    /**
     * Empties the current list and drops the adapter before reloading, so the next response always
     * builds a new adapter over fresh data.
     */
    public void refreshView() {
        if (models != null) {
            models.clear();
        }
        if (factoryChooseOrderFragment1Adapter != null) {
            // The list view still holds this adapter: it is told the list is now empty.
            factoryChooseOrderFragment1Adapter.notifyDataSetChanged();
            factoryChooseOrderFragment1Adapter = null;
        }
        init();
    }
}
