/*
 * Lists in-progress factory orders in a pull-to-refresh list that loads one page per request. The
 * arguments supply fragment_flag (int, key "0") and type_id (string, key "1"). Together with the
 * order_id cursor, these form the JSON body posted to "order/factoryOrderList". The first load
 * runs in onFragmentActivityCreated behind a progress dialog. Pulling down resets the cursor and
 * drops the adapter so the reply builds a fresh list, while pulling up sets the cursor to the last
 * loaded order's id and appends the reply. Tapping a row or its quote button opens
 * ProcessingOrderInfoActivity for that row's order.
 */
package com.ralrilor.app.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ralrilor.app.R;
import com.ralrilor.app.activity.ProcessingOrderInfoActivity;
import com.ralrilor.app.adapter.ProcessingOrderAdapter;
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
 * 进行中的订单的Fragment
 */
public class ProcessingOrderFragment extends BaseFragment {
    /**
     * Int read from argument "0" and sent as order_field.
     */
    private int fragment_flag=0;
    /**
     * Paging cursor: "0" asks for the first page; on pull-up it becomes the id of the last order
     * in models.
     */
    private String order_id="0";
    private String type_id;//工艺id
    /**
     * The TypeToken subclass keeps the generic List<ProcessingOrderModel> type, which a class
     * literal loses to erasure, so Gson can build a typed list.
     */
    private Type type = new TypeToken<List<ProcessingOrderModel>>() {}.getType();
    private ListView listView;
    /**
     * Null means the next successful reply creates a new adapter; non-null means the reply is
     * appended to it.
     */
    private ProcessingOrderAdapter processingOrderAdapter;
    private PullToRefreshListView pullToRefreshListView;
    /**
     * Assigned from the reply that creates the adapter; read on pull-up for its last order id and
     * cleared on pull-down.
     */
    private List<ProcessingOrderModel> models;

    @Override
    public void onFragmentCreate() {
        fragment_flag=getArguments().getInt("0");
        type_id=getArguments().getString("1");
    }

    @Override
    public int setFragmentContentView() {
        return R.layout.processing_order_fragment;
    }

    @Override
    public void findFragmentViewById(View view, Bundle savedInstanceState) {
        pullToRefreshListView=(PullToRefreshListView)view.findViewById(R.id.myPullToRefreshListView);
        // BOTH allows pull-down to reload and pull-up to fetch more.
        pullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        listView=pullToRefreshListView.getRefreshableView();
    }

    @Override
    public void setFragmentListener() {
        pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Clearing models and nulling the adapter sends the next onSuccess into the
                // new-adapter branch, which replaces the list instead of appending to it.
                if(models!=null)
                models.clear();
                if(processingOrderAdapter!=null)
                    processingOrderAdapter=null;

                order_id= "0";
                init();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // With nothing loaded there is no cursor, so no request is sent and the indicator
                // is just stopped. After loading 20 orders, order_id becomes the 20th order's id.
                if(models!=null&&models.size()>0){
                    order_id = models.get(models.size() - 1).getOrder_id();
                    init();
                }else
                    pullToRefreshListView.onRefreshComplete();
            }
        });
    }

    @Override
    public void onFragmentActivityCreated() {
        // Only the first load shows the dialog; later loads rely on the pull indicator.
        customProDialog.showProDialog("加载中...");
        init();
    }

    private void init(){
        try {
            postDataTask("order/factoryOrderList", getJSONObject(), new AjaxCallBack<String>() {
                @Override
                public void onSuccess(String s) {
                    try {
                        BaseModel baseModel = fromJsonGetData(s);
                        // A result of 1 means success; any other value shows the server's msg as a
                        // toast.
                        if (baseModel.result == 1) {
                            List<ProcessingOrderModel> cu_models = fromJsonGetModel(baseModel.data, type);
                            // A null adapter means a first page, so a new adapter is built.
                            // Otherwise the page's items are appended one by one and the list is
                            // refreshed once.
                            if (processingOrderAdapter == null) {
                                models = cu_models;
                                processingOrderAdapter = new ProcessingOrderAdapter(getActivity(), models,itemOnClickListener,tenderOnClickListener);
                                listView.setAdapter(processingOrderAdapter);
                            } else {
                                for (ProcessingOrderModel model : cu_models) {
                                    processingOrderAdapter.addItem(model);
                                }
                                processingOrderAdapter.notifyDataSetChanged();
                            }
                        } else {
                            showToast(baseModel.msg);
                        }
                    } catch (Exception e) {e.printStackTrace();
                        customProDialog.dismiss();
                        pullToRefreshListView.onRefreshComplete();
                    }
                    // Both branches reach this point, so the dialog and pull indicator are always
                    // closed and the list can be pulled again.
                    super.onSuccess(s);
                    customProDialog.dismiss();
                    pullToRefreshListView.onRefreshComplete();
                }

                @Override
                public void onFailure(Throwable t, int errorNo, String strMsg) {
                    super.onFailure(t, errorNo, strMsg);
                    // The pull view and error message go to the shared failure handler.
                    onBaseFailure(pullToRefreshListView,strMsg);
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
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
        // A first load with fragment_flag 1 and type_id "3" sends order_id "0", process_id "3" and
        // order_field 1. The order_id is sent as a string.
        JSONObject jb=new JSONObject();
        jb.put("order_id",order_id);
        jb.put("process_id",type_id);
        jb.put("order_field",fragment_flag);
        return jb.toString();
    }

    /*订单详情的监听*/
    private View.OnClickListener itemOnClickListener=new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The clicked view's tag must be an Integer row position; it selects the row's model
            // from the adapter.
            int id=(Integer)v.getTag();
            ProcessingOrderModel cuModel=(ProcessingOrderModel)processingOrderAdapter.getItem(id);
            Map<String, Object> map=new HashMap<String, Object>();
            // Sends the row's own customer id, not the logged-in user's as the result fragments
            // do.
            map.put("0",cuModel.getOrder_id());
            map.put("1",cuModel.getCustomer_id());
            jumpActivity(ProcessingOrderInfoActivity.class,false,map);
        }
    };
    /*报价的监听*/
    private View.OnClickListener tenderOnClickListener=new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The quote button does the same lookup and opens the same detail screen with the same
            // keys as a row tap.
            int id=(Integer)v.getTag();
            ProcessingOrderModel cuModel=(ProcessingOrderModel)processingOrderAdapter.getItem(id);
            Map<String, Object> map=new HashMap<String, Object>();
            map.put("0",cuModel.getOrder_id());
            map.put("1",cuModel.getCustomer_id());
            jumpActivity(ProcessingOrderInfoActivity.class,false,map);
        }
    };



}
