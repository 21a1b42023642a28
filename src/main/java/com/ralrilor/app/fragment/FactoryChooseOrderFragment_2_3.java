/*
 * Loads the customer's order list from "order/getHotOrderList" and shows it as a list section,
 * hiding the section when nothing comes back. onFragmentActivityCreated calls init, which posts
 * the body from getJSONObject. The success callback replaces models and the adapter, then sets the
 * visibility of fabric_lin and the progress bar. Both click listeners look up the tapped row
 * through the adapter and open one of two detail activities, chosen by process_id. refreshView
 * empties the current list, drops the adapter and runs init again, so the adapter field is null
 * until the new response arrives.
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

public class FactoryChooseOrderFragment_2_3 extends BaseFragment {
    private ProgressBar progressBar;
    private LinearLayout fabric_lin;
    /**
     * Gson needs a TypeToken subclass to keep the generic element type after erasure; it is passed
     * to fromJsonGetModel so the response data is read as a list of ProcessingOrderModel.
     */
    private Type type = new TypeToken<List<ProcessingOrderModel>>() {
    }.getType();
    private List<ProcessingOrderModel> models;
    private MyListView myListView;
    private FactoryChooseOrderFragment3Adapter factoryChooseOrderFragment3Adapter;
    //订单的点击事件
    private View.OnClickListener itemOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The clicked view's tag must hold the row position as decimal text. A null tag throws
            // NullPointerException, and non-numeric text throws NumberFormatException.
            int id = Integer.valueOf(v.getTag().toString());
            ProcessingOrderModel cuModel = (ProcessingOrderModel) factoryChooseOrderFragment3Adapter.getItem(id);
            Map<String, Object> map = new HashMap<>();
            // Keys "0" and "1" carry the order id and customer id to whichever activity is opened
            // below.
            map.put("0",cuModel.getOrder_id());
            map.put("1", cuModel.getCustomer_id());
            // A process_id of 4 opens FabricBuyInfoActivity; any other value, for example 3, opens
            // ProcessingOrderInfoActivity.
            if(cuModel.getProcess_id()==4){
                jumpActivity(FabricBuyInfoActivity.class, false, map);
            }else{
                jumpActivity(ProcessingOrderInfoActivity.class, false, map);
            }
        }
    };
    //订单的点击事件
    private View.OnClickListener orderOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Repeats the item listener's steps, so a tap on either target opens the same screen
            // for that row.
            int id = Integer.valueOf(v.getTag().toString());
            ProcessingOrderModel cuModel = (ProcessingOrderModel) factoryChooseOrderFragment3Adapter.getItem(id);
            Map<String, Object> map = new HashMap<>();
            map.put("0",cuModel.getOrder_id());
            map.put("1", cuModel.getCustomer_id());
            if(cuModel.getProcess_id()==4){
                jumpActivity(FabricBuyInfoActivity.class, false, map);
            }else{
                jumpActivity(ProcessingOrderInfoActivity.class, false, map);
            }

        }
    };

    @Override
    public void onFragmentCreate() {

    }

    @Override
    public int setFragmentContentView() {
        return R.layout.factory_choose_order_fragment_2_3;
    }

    @Override
    public void findFragmentViewById(View view, Bundle savedInstanceState) {
        progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
        myListView = (MyListView) view.findViewById(R.id.myListView);
        fabric_lin = (LinearLayout) view.findViewById(R.id.fabric_lin);
        myListView.setFocusable(false);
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
            // The request body is the customer_id JSON from getJSONObject, and the reply is
            // handled on the AjaxCallBack below.
            postDataTask("order/getHotOrderList", getJSONObject(), new AjaxCallBack<String>() {
                @Override
                public void onSuccess(String s) {
                    try {
                        BaseModel baseModel = fromJsonGetData(s);
                        // Only a result of 1 counts as success; any other value hides the section
                        // and keeps the old models and adapter.
                        if (baseModel.result == 1) {
                            models = fromJsonGetModel(baseModel.data, type);
                            // Each successful load builds a new adapter over the fresh list, so
                            // the click listeners always read rows from the current data.
                            factoryChooseOrderFragment3Adapter = new FactoryChooseOrderFragment3Adapter(getActivity(), models, itemOnClickListener, orderOnClickListener);
                            myListView.setAdapter(factoryChooseOrderFragment3Adapter);
                            fabric_lin.setVisibility(View.VISIBLE);
                            // The section is shown first and hidden again for an empty list, so it
                            // stays visible only when at least one order arrived.
                            if (models.size() == 0) {
                                fabric_lin.setVisibility(View.GONE);
                            }
                        } else {
                            fabric_lin.setVisibility(View.GONE);
                        }
                    } catch (Exception e) {
                        // A parse error or missing data ends up here, hiding the section along
                        // with the spinner.
                        e.printStackTrace();
                        progressBar.setVisibility(View.GONE);
                        fabric_lin.setVisibility(View.GONE);
                    }
                    // Runs on every path through onSuccess, including after the catch, so the
                    // spinner never stays visible after a reply.
                    progressBar.setVisibility(View.GONE);
                    super.onSuccess(s);
                }

                @Override
                public void onFailure(Throwable t, int errorNo, String strMsg) {
                    // On a network or HTTP failure nothing is parsed; the spinner and the section
                    // are both hidden.
                    super.onFailure(t, errorNo, strMsg);
                    progressBar.setVisibility(View.GONE);
                    fabric_lin.setVisibility(View.GONE);
                }
            });

        } catch (JSONException e) {
            // This is reached only when getJSONObject fails before any request is sent.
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
        // A logged-in user sends their own id; otherwise 0 is sent, giving {"customer_id":0}.
        if (spImp.is_login()) {
            jb.put("customer_id", spImp.getUserModel().getCustomer_id());
        } else {
            jb.put("customer_id", 0);
        }

        return jb.toString();
    }

    public void refreshView() {
        if (models != null) {
            models.clear();
        }
        if (factoryChooseOrderFragment3Adapter != null) {
            // The list view still holds this adapter: it is told the list is now empty.
            factoryChooseOrderFragment3Adapter.notifyDataSetChanged();
            // The field stays null until the next successful reply creates a replacement adapter.
            factoryChooseOrderFragment3Adapter = null;
        }
        init();
    }
}
