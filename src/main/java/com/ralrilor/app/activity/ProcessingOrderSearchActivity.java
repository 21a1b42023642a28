/*
 * Searches processing orders by keyword and pages the results in a pull-to-refresh list. A search
 * tap or a pull-down resets the cursor order_id to "0" and drops the adapter. A pull-up sends the
 * last row's order id as the cursor. init posts to order/factoryOrderList; the first page of a
 * query builds a new adapter, and later pages are appended to it. Tapping a row or its tender
 * control opens ProcessingOrderInfoActivity with that order's ids.
 */
package com.ralrilor.app.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ralrilor.app.R;
import com.ralrilor.app.adapter.ProcessingOrderAdapter;
import com.ralrilor.app.base.BaseFragmentActivity;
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
 * 搜索
 */
public class ProcessingOrderSearchActivity extends BaseFragmentActivity {

    private EditText search_ed;
    private Button search_btn;

    private PullToRefreshListView pullToRefreshListView;
    private ListView listView;

    /**
     * Read from extra "1" and sent as process_id with every page request.
     */
    private String type_id;
    /**
     * Paging cursor: "0" asks for the first page, and otherwise it holds the order id of the last
     * row already shown.
     */
    private String order_id = "0";
    /**
     * Nothing in this class changes this value, so order_field is always sent as 0.
     */
    private int fragment_flag = 0;
    /**
     * Kept after the edit box is cleared, so pull-down and pull-up repeat the last search.
     */
    private String keywords = "";

    private ProcessingOrderAdapter processingOrderAdapter;
    private List<ProcessingOrderModel> models;
    /**
     * Gson needs this generic list type to parse data into a List of ProcessingOrderModel.
     */
    private Type type = new TypeToken<List<ProcessingOrderModel>>() {
    }.getType();

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        type_id = getIntent().getStringExtra("1");

        super.onCreate(savedInstanceState);
    }

    @Override
    public void setContentView() {
        setContentView(R.layout.search_activity);
    }

    @Override
    public void findViewById() {
        setTitleView("搜索");

        search_ed = (EditText) findViewById(R.id.search_ed);
        search_btn = (Button) findViewById(R.id.search_btn);
        pullToRefreshListView = (PullToRefreshListView) findViewById(R.id.myPullToRefreshListView);
        // BOTH turns on pull-down to refresh and pull-up to load more.
        pullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        listView = pullToRefreshListView.getRefreshableView();
    }

    @Override
    public void setListener() {
        setLeft_1_Btn(R.drawable.arrowleft, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finishActivity();
            }
        });
        search_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                customProDialog.showProDialog("搜索中...");
                // The query is read before the box is cleared; an empty box gives keywords "",
                // which is sent as is.
                keywords = search_ed.getText().toString().trim();
                search_ed.setText("");
                if (models != null) {
                    models.clear();
                }
                // Setting the adapter to null tells init to treat the next reply as a first page
                // and build a fresh adapter.
                if (processingOrderAdapter != null) {
                    processingOrderAdapter.notifyDataSetChanged();
                    processingOrderAdapter = null;
                }
                order_id = "0";
                init();
            }
        });
        pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                if (models != null) {
                    models.clear();
                }
                if (processingOrderAdapter != null) {
                    processingOrderAdapter.notifyDataSetChanged();
                    processingOrderAdapter = null;
                }
                order_id = "0";
                init();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // With no rows there is no cursor to page from, so the spinner is stopped without
                // a request.
                if (models == null || models.size() <= 0) {
                    pullToRefreshListView.onRefreshComplete();
                    return;
                }
                // The last row's id becomes the cursor; for example, if the last shown order is
                // "57", the next request sends order_id "57".
                order_id = models.get(models.size() - 1).getOrder_id();
                init();
            }
        });
    }

    /**
     * Posts the current query and cursor. The dialog and the refresh spinner are closed after
     * success, after a parse error or after a JSON error. A failure hands the list to
     * onBaseFailure.
     */
    private void init() {
        try {
            postDataTask("order/factoryOrderList", getJSONObject(), new AjaxCallBack<String>() {

                @Override
                public void onSuccess(String s) {
                    try {
                        BaseModel baseModel = fromJsonGetData(s);
                        if (baseModel.result == 1) {
                            List<ProcessingOrderModel> cu_models = fromJsonGetModel(baseModel.data, type);
                            // For a first page, models becomes the reply list itself; for later
                            // pages, each row is appended through addItem.
                            if (processingOrderAdapter == null) {
                                models = cu_models;
                                processingOrderAdapter = new ProcessingOrderAdapter(getApplicationContext(), models, itemOnClickListener, tenderOnClickListener);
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
                    } catch (Exception e) {
                        e.printStackTrace();
                        customProDialog.dismiss();
                        pullToRefreshListView.onRefreshComplete();
                    }
                    super.onSuccess(s);
                    customProDialog.dismiss();
                    pullToRefreshListView.onRefreshComplete();
                }

                @Override
                public void onFailure(Throwable t, int errorNo,
                                      String strMsg) {
                    super.onFailure(t, errorNo, strMsg);
                    onBaseFailure(pullToRefreshListView, strMsg);
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
            customProDialog.dismiss();
            pullToRefreshListView.onRefreshComplete();
        }
    }

    private View.OnClickListener itemOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // The view's tag is read as the row position and passed to getItem.
            int id = (Integer) view.getTag();
            ProcessingOrderModel cuModel = (ProcessingOrderModel) processingOrderAdapter.getItem(id);

            Map<String, Object> map = new HashMap<>();
            map.put("0", cuModel.getOrder_id());
            map.put("1", cuModel.getCustomer_id());
            // The order id and customer id are sent under keys "0" and "1", which are the keys
            // ProcessingOrderInfoActivity reads.
            jumpActivity(ProcessingOrderInfoActivity.class, false, map);
        }
    };

    /**
     * Does the same as itemOnClickListener: the tender control opens the detail screen, where the
     * bid is placed.
     */
    private View.OnClickListener tenderOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            int id = (Integer) view.getTag();
            ProcessingOrderModel cuModel = (ProcessingOrderModel) processingOrderAdapter.getItem(id);

            Map<String, Object> map = new HashMap<>();
            map.put("0", cuModel.getOrder_id());
            map.put("1", cuModel.getCustomer_id());
            jumpActivity(ProcessingOrderInfoActivity.class, false, map);
        }
    };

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

    /**
     * Body for one page, for example
     * {"order_id":"0","process_id":type_id,"order_field":0,"keywords":"steel"} for the first page
     * of a search for "steel".
     */
    @Override
    public String getJSONObject() throws JSONException {
        JSONObject jb = new JSONObject();
        jb.put("order_id", order_id);
        jb.put("process_id", type_id);
        jb.put("order_field", fragment_flag);
        jb.put("keywords", keywords);
        return jb.toString();
    }
}
