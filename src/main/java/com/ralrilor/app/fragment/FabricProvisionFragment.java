/*
 * Shows a paged, pull-to-refresh list of products fetched from "product/getProductList", ordered
 * or filtered by the int passed in the fragment arguments. init posts the JSON built by
 * getJSONObject, and its callback builds the adapter over a first page or appends later pages when
 * an adapter already exists. Pulling down resets the product_id cursor to 0 and drops the adapter.
 * Pulling up sets the cursor to the last loaded product's id. Each row can open
 * FabricProvisionInfoActivity or, for a logged-in user, a private chat with the product's customer
 * through LeanChatUtil and ChatActivity.
 */
package com.ralrilor.app.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.app.leanpushlibs.utils.LeanChatUtil;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ralrilor.app.R;
import com.ralrilor.app.activity.ChatActivity;
import com.ralrilor.app.activity.FabricProvisionInfoActivity;
import com.ralrilor.app.adapter.FabricProvisionAdapter;
import com.ralrilor.app.base.BaseFragment;
import com.ralrilor.app.model.BaseModel;
import com.ralrilor.app.model.FabricProvisionModel;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONException;
import org.json.JSONObject;

public class FabricProvisionFragment extends BaseFragment {
    private PullToRefreshListView pullToRefreshListView;
    private ListView listView;
    private List<FabricProvisionModel> models;
    /**
     * Sent as "order_field"; it starts at 0 and is replaced in onFragmentCreate by the int under
     * argument key "0".
     */
    private int fragment_flag = 0;
    /**
     * Paging cursor: 0 asks for the first page, otherwise it is the id of the last loaded product,
     * e.g. rows ending in product 31 make pull-up send 31.
     */
    private int product_id = 0;
    private FabricProvisionAdapter fabricProvisionAdapter;
    /**
     * The TypeToken keeps the generic List<FabricProvisionModel> type so fromJsonGetModel can
     * build typed rows despite erasure.
     */
    private Type type = new TypeToken<List<FabricProvisionModel>>() {
    }.getType();
    private View.OnClickListener itemOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The view tag is taken as the row position in the adapter and must be an Integer for
            // the cast.
            int id = (Integer) v.getTag();
            FabricProvisionModel cuModel = (FabricProvisionModel) fabricProvisionAdapter
                    .getItem(id);
            Map<String, Object> map = new HashMap<String, Object>();
            // The detail screen gets the product id under "0" and the customer id under "1".
            map.put("0", cuModel.getProduct_id());
            map.put("1", cuModel.getCustomer_id());
            jumpActivity(FabricProvisionInfoActivity.class, false, map);

        }
    };
    private View.OnClickListener chatOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            int id = (Integer) v.getTag();
            // The model is final because the chat callback below reads it after onClick has
            // returned.
            final FabricProvisionModel cuModel = (FabricProvisionModel) fabricProvisionAdapter
                    .getItem(id);

            // Chat needs a logged-in user; otherwise only a toast asking the user to log in is
            // shown and no chat is opened.
            if (spImp.is_login()) {
                // The customer id is turned into a String by concatenation with "" because the
                // chat helper takes the peer id as text.
                LeanChatUtil.getInstance().intentPrivateChatActivity(
                        getActivity(), "" + cuModel.getCustomer_id(),
                        new LeanChatUtil.ChatCallback() {
                            @Override
                            public void succeed(Intent intent) {

                                // The intent prepared by LeanChatUtil is redirected to
                                // ChatActivity, with the peer's first name under "0" and avatar
                                // under "1".
                                intent.setClass(getActivity(),
                                        ChatActivity.class);
                                intent.putExtra("0",
                                        cuModel.getFirstname());
                                intent.putExtra("1",
                                        cuModel.getAvatar());
                                jumpActivity(intent);

                            }

                            @Override
                            public void failure(String msg) {
                                // The message from the chat helper is shown as is.
                                showToast(msg);
                            }
                        });
            } else {
                showToast("请先登录");
            }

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
        // BOTH turns on pull-down reload and pull-up paging, the two callbacks set below.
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
                        // Clearing the rows and nulling the adapter sends the next response down
                        // init's new-adapter branch, so it replaces the list instead of being
                        // appended.
                        if (models != null) {
                            models.clear();
                        }
                        if (fabricProvisionAdapter != null) {
                            fabricProvisionAdapter = null;
                        }
                        product_id = 0;
                        init();
                    }

                    @Override
                    public void onPullUpToRefresh(
                            PullToRefreshBase<ListView> refreshView) {
                        // With no rows there is no last id to continue from, so only the refresh
                        // indicator is stopped.
                        if (models != null && models.size() > 0) {
                            product_id = models.get(models.size() - 1)
                                    .getProduct_id();
                            init();
                        } else {
                            pullToRefreshListView.onRefreshComplete();
                        }
                    }
                });

    }

    @Override
    public void onFragmentActivityCreated() {
        // Only this first load shows the dialog; pull refreshes rely on the list's own indicator.
        customProDialog.showProDialog("加载中...");
        init();
    }

    private void init() {
        try {
            postDataTask("product/getProductList", getJSONObject(),
                    new AjaxCallBack<String>() {
                        @Override
                        public void onSuccess(String s) {
                            try {
                                BaseModel baseModel = fromJsonGetData(s);
                                // A result of 1 counts as success; any other value shows the
                                // server's msg and leaves the list unchanged.
                                if (baseModel.result == 1) {
                                    List<FabricProvisionModel> cuModels = fromJsonGetModel(
                                            baseModel.data, type);
                                    // A null adapter means a first page: the page becomes the
                                    // adapter's list. Otherwise each row is added and the adapter
                                    // is told once at the end.
                                    if (fabricProvisionAdapter == null) {
                                        models = cuModels;
                                        fabricProvisionAdapter = new FabricProvisionAdapter(
                                                getActivity(), models,
                                                itemOnClickListener,
                                                chatOnClickListener);
                                        listView.setAdapter(fabricProvisionAdapter);
                                    } else {
                                        for (FabricProvisionModel model : cuModels) {
                                            fabricProvisionAdapter.addItem(model);
                                        }
                                        fabricProvisionAdapter
                                                .notifyDataSetChanged();
                                    }
                                } else {
                                    showToast(baseModel.msg);
                                }
                            } catch (Exception e) {
                                // A parse error or another exception also goes to the base class's
                                // failure handler; the method then goes on to the common cleanup
                                // below.
                                e.printStackTrace();
                                customProDialog.dismiss();
                                pullToRefreshListView.onRefreshComplete();
                                onBaseFailure(pullToRefreshListView);
                            }
                            super.onSuccess(s);
                            // The dialog and the pull indicator are reset after every success
                            // callback so the next pull can start.
                            customProDialog.dismiss();
                            pullToRefreshListView.onRefreshComplete();
                        }

                        @Override
                        public void onFailure(Throwable t, int errorNo,
                                              String strMsg) {
                            super.onFailure(t, errorNo, strMsg);
                            // Network failures go to the base class's handler with the list view
                            // and the message.
                            onBaseFailure(pullToRefreshListView, strMsg);
                        }
                    });
        } catch (JSONException e) {
            e.printStackTrace();
            // If the request JSON cannot be built, nothing is sent, so the dialog and the
            // indicator are cleared here.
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
        // Produces for example {"product_id":0,"order_field":<flag>}.
        JSONObject jb = new JSONObject();
        jb.put("product_id", product_id);
        jb.put("order_field", fragment_flag);
        return jb.toString();
    }
}
