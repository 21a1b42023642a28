/*
 * Shows a paged, pull-to-refresh list of orders fetched from "order/factoryOrderList", filtered by
 * an int passed in the fragment arguments and by a process id taken from TypeListData. init posts
 * the JSON built by getJSONObject, and its callback either builds the adapter over the first page
 * or appends later pages to it; a null adapter is what marks a fresh load. Pulling down resets the
 * order_id cursor to "0" and drops the adapter. Pulling up moves the cursor to the last loaded
 * order so the next request continues after it. Tapping a row or its tender control opens
 * FabricBuyInfoActivity for that row.
 */
package com.ralrilor.app.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ralrilor.app.R;
import com.ralrilor.app.activity.FabricBuyInfoActivity;
import com.ralrilor.app.adapter.FabricBuyAdapter;
import com.ralrilor.app.base.BaseFragment;
import com.ralrilor.app.config.TypeListData;
import com.ralrilor.app.model.BaseModel;
import com.ralrilor.app.model.FabricBuyModel;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONException;
import org.json.JSONObject;

public class FabricBuyFragment extends BaseFragment {
    private PullToRefreshListView pullToRefreshListView;
    private ListView listView;
    private List<FabricBuyModel> models;
    /**
     * Sent as "order_field" in every request; it is read in onFragmentCreate from the int under
     * argument key "0".
     */
    private int fragment_flag;
    /**
     * Paging cursor sent as "order_id": "0" asks for the first page, otherwise it holds the last
     * loaded row's order id, e.g. after 20 rows ending in order "57", pull-up sends "57".
     */
    private String order_id = "0";
    private FabricBuyAdapter fabricBuyAdapter;
    /**
     * The TypeToken keeps the generic List<FabricBuyModel> type, which erasure would otherwise
     * lose, so fromJsonGetModel can build typed rows.
     */
    private Type type = new TypeToken<List<FabricBuyModel>>() {
    }.getType();
    private View.OnClickListener itemOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The view tag is taken as the row position in the adapter; the cast needs an Integer
            // tag.
            int id = (Integer) v.getTag();
            FabricBuyModel cuModel = (FabricBuyModel) fabricBuyAdapter.getItem(id);
            Map<String, Object> map = new HashMap<String, Object>();
            // The detail screen gets the order id under key "0" and the customer id under key "1".
            map.put("0", cuModel.getOrder_id());
            map.put("1", cuModel.getCustomer_id());
            jumpActivity(FabricBuyInfoActivity.class, false, map);
        }
    };
    /**
     * Does exactly what the row listener does, so the tender control leads to the same detail
     * screen with the same extras.
     */
    private View.OnClickListener tenderOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = (Integer) v.getTag();
            FabricBuyModel cuModel = (FabricBuyModel) fabricBuyAdapter.getItem(id);
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("0", cuModel.getOrder_id());
            map.put("1", cuModel.getCustomer_id());
            jumpActivity(FabricBuyInfoActivity.class, false, map);

        }
    };

    @Override
    public void onFragmentCreate() {
        fragment_flag = getArguments().getInt("0");
    }

    @Override
    public int setFragmentContentView() {
        return R.layout.fabric_provision_fragment;
    }

    @Override
    public void findFragmentViewById(View view, Bundle savedInstanceState) {
        pullToRefreshListView = (PullToRefreshListView) view
                .findViewById(R.id.myPullToRefreshListView);
        // BOTH turns on both callbacks below: pull-down reloads from the start, pull-up fetches
        // the next page.
        pullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        listView = pullToRefreshListView.getRefreshableView();
    }

    @Override
    public void setFragmentListener() {
        pullToRefreshListView
                .setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
                    @Override
                    public void onPullDownToRefresh(
                            PullToRefreshBase<ListView> refreshView) {
                        // Clearing the rows and nulling the adapter makes init's callback take its
                        // new-adapter branch, so the first page replaces the list instead of being
                        // appended to it.
                        if (models != null) {
                            models.clear();
                        }
                        if (fabricBuyAdapter != null) {
                            fabricBuyAdapter = null;
                        }
                        order_id = "0";
                        init();
                    }

                    @Override
                    public void onPullUpToRefresh(
                            PullToRefreshBase<ListView> refreshView) {
                        // With no rows there is no last order id to page from, so only the refresh
                        // indicator is stopped; otherwise the pull-up spinner would keep showing.
                        if (models != null && models.size() > 0) {
                            order_id = models.get(models.size() - 1)
                                    .getOrder_id();
                            init();
                        } else {
                            pullToRefreshListView.onRefreshComplete();
                        }
                    }
                });

    }

    @Override
    public void onFragmentActivityCreated() {
        // Only this first load shows the dialog; the success path and the JSON error path dismiss
        // it.
        customProDialog.showProDialog("加载中...");
        init();
    }

    private void init() {
        try {
            postDataTask("order/factoryOrderList", getJSONObject(),
                    new AjaxCallBack<String>() {

                        @Override
                        public void onSuccess(String s) {
                            try {
                                BaseModel baseModel = fromJsonGetData(s);
                                // A result of 1 counts as success; any other value shows the
                                // server's msg as a toast and leaves the list as it was.
                                if (baseModel.result == 1) {
                                    List<FabricBuyModel> cu_models = fromJsonGetModel(
                                            baseModel.data, type);
                                    // A null adapter means a first page, from the first load or
                                    // after a pull-down: the page becomes the adapter's list.
                                    // Later pages are added row by row and then announced with one
                                    // notifyDataSetChanged.
                                    if (fabricBuyAdapter == null) {
                                        models = cu_models;
                                        fabricBuyAdapter = new FabricBuyAdapter(
                                                getActivity(), models,
                                                itemOnClickListener,tenderOnClickListener);
                                        listView.setAdapter(fabricBuyAdapter);
                                    } else {
                                        for (FabricBuyModel model : cu_models) {
                                            fabricBuyAdapter.addItem(model);
                                        }
                                        fabricBuyAdapter.notifyDataSetChanged();
                                    }
                                } else {
                                    showToast(baseModel.msg);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                customProDialog.dismiss();
                                pullToRefreshListView.onRefreshComplete();
                            }
                            super.onSuccess(s);
                            // The dialog and the pull indicator are reset on every success
                            // callback, whichever branch ran, so the next pull can start.
                            customProDialog.dismiss();
                            pullToRefreshListView.onRefreshComplete();
                        }

                        @Override
                        public void onFailure(Throwable t, int errorNo,
                                              String strMsg) {
                            super.onFailure(t, errorNo, strMsg);
                            // Network failures go to the base class's handler together with the
                            // list view and the server message.
                            onBaseFailure(pullToRefreshListView, strMsg);
                        }

                    });
        } catch (JSONException e) {
            e.printStackTrace();
            // If building the request JSON fails, nothing is sent, so the dialog and the indicator
            // are cleared here.
            customProDialog.dismiss();
            pullToRefreshListView.onRefreshComplete();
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
        // Produces for example {"order_id":"0","process_id":<id>,"order_field":<flag>}; the
        // company type map must hold an entry under key "4" for getId to be called on it.
        JSONObject jb = new JSONObject();
        jb.put("order_id", order_id);
        jb.put("process_id", TypeListData.getCompanyTypeMap().get("4").getId());
        jb.put("order_field", fragment_flag);
        return jb.toString();
    }
}
