/*
 * Shows an order's progress as a status icon picked from the order's status id and a row of
 * progress steps fetched from the server. onFragmentCreate reads the order model (key "1") and an
 * order tag (key "2"). onFragmentActivityCreated sets the icon, then calls initData, which posts
 * the body from getJSONObject to one of two endpoints chosen by the tag. A successful reply is
 * parsed into OrderStatusModel entries that feed the grid through OrderInfoStatusAdapter, with one
 * column per entry.
 */
package com.ralrilor.app.fragment.orderinfo_fabric;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.google.gson.reflect.TypeToken;
import com.dalnotec.app.customviewlibs.view.MyGridView;
import com.ralrilor.app.R;
import com.ralrilor.app.adapter.OrderInfoStatusAdapter;
import com.ralrilor.app.base.BaseFragment;
import com.ralrilor.app.model.BaseModel;
import com.ralrilor.app.model.MyOrderBaseModel;
import com.ralrilor.app.model.OrderStatusModel;

import java.lang.reflect.Type;
import java.util.List;

import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderFabricInfoIStatusFragment extends BaseFragment {

    private MyOrderBaseModel myOrderBaseModel;
    private List<OrderStatusModel> models;
    /**
     * The Gson TypeToken subclass keeps the generic List<OrderStatusModel> type that erasure would
     * otherwise drop, so the reply array can be read as a typed list.
     */
    private Type type = new TypeToken<List<OrderStatusModel>>() {
    }.getType();

    private ImageView order_status_icon;// 订单状态显示
    private MyGridView myGridView;
    private OrderInfoStatusAdapter orderInfoStatusAdapter;

    private int orderTag = 0;//=0的时候是我的订单，否则及时发送的订单
    private LinearLayout order_status_lin;
    @Override
    public void onFragmentCreate() {
        myOrderBaseModel = (MyOrderBaseModel) getArguments().getSerializable("1");
        // Bundle.getInt yields 0 when key "2" is absent, and 0 selects the accept-order endpoint.
        orderTag = getArguments().getInt("2");
    }

    @Override
    public int setFragmentContentView() {
        return R.layout.order_info_status_fragment;
    }

    @Override
    public void findFragmentViewById(View view, Bundle savedInstanceState) {
        order_status_icon = (ImageView) view.findViewById(R.id.order_status_icon);
        myGridView = (MyGridView) view.findViewById(R.id.myGridView);
        order_status_lin = (LinearLayout)view.findViewById(R.id.order_status_lin);

    }

    @Override
    public void setFragmentListener() {

    }

    @Override
    public void onFragmentActivityCreated() {
        // An id with no case, such as 6, leaves whatever image the layout sets; only status 8 also
        // hides the step row.
        switch (myOrderBaseModel.getOrder_status_id()) {
            case 1:
                order_status_icon.setImageResource(R.drawable.payfor);
                break;
            case 2:
                order_status_icon.setImageResource(R.drawable.bidding);
                break;
            case 3:
                order_status_icon.setImageResource(R.drawable.sendout);
                break;
            case 4:
                order_status_icon.setImageResource(R.drawable.receive);
                break;
            case 5:
                order_status_icon.setImageResource(R.drawable.gathering);
                break;
            case 7:
                order_status_icon.setImageResource(R.drawable.success);
                break;
            case 8:
                order_status_icon.setImageResource(R.drawable.close);
                order_status_lin.setVisibility(View.GONE);
                break;
        }
        // The request starts after the icon is set, and the grid is filled later from the
        // callback.
        initData(orderTag);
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
        // Both status-bar endpoints receive the same body, which holds only this field.
        jb.put("order_id", myOrderBaseModel.getOrder_id());
        return jb.toString();
    }

    private void initData(int orderTag) {
        try {
            postDataTask(orderTag==0?"order/getAcceptOrderStatusBar":"order/getSentOrderStatusBar", getJSONObject(), new AjaxCallBack<String>() {
                @Override
                public void onSuccess(String o) {
                    try {
                        BaseModel baseModel = fromJsonGetData(o);
                        if (baseModel.result == 1) {
                            //查询成功
                            models = fromJsonGetModel(baseModel.data, type);
                            orderInfoStatusAdapter = new OrderInfoStatusAdapter(getActivity(), models);
                            // The column count equals the entry count so every step fits on one
                            // row; five entries give five columns.
                            myGridView.setNumColumns(models.size());
                            myGridView.setAdapter(orderInfoStatusAdapter);
                        } else {
                            // Any result other than 1 shows the server's message and leaves the
                            // grid untouched.
                            showToast(baseModel.msg);
                        }
                    } catch (Exception e) {
                        // Parse errors are only logged, so a malformed reply leaves the grid as it
                        // was.
                        e.printStackTrace();
                    }
                    super.onSuccess(o);
                }

                @Override
                public void onFailure(Throwable t, int errorNo, String strMsg) {
                    super.onFailure(t, errorNo, strMsg);
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
