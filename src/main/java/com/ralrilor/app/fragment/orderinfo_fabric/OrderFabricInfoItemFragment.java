/*
 * Renders the header card of an order and its single action button. onFragmentCreate caches the
 * hosting MyOrderInfoActivity, a FinalBitmap loader, the order model (key "1") and the order tag
 * (key "2"). onFragmentActivityCreated fills the card in one of two layouts chosen by the process
 * id, then initData asks the server for the header buttons. setViewBtn uses TypeListData to turn
 * the first returned button id into the button's tag and label. A click passes that tag back to
 * the activity's tagBtn, so the activity, not this fragment, performs the action.
 */
package com.ralrilor.app.fragment.orderinfo_fabric;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralrilor.app.R;
import com.ralrilor.app.activity.MyOrderInfoActivity;
import com.ralrilor.app.base.BaseFragment;
import com.ralrilor.app.config.TypeListData;
import com.ralrilor.app.model.BaseModel;
import com.ralrilor.app.model.MyOrderBaseModel;
import com.ralrilor.app.model.OrderStatusBtnModel;

import java.util.List;

import net.tsz.afinal.FinalBitmap;
import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderFabricInfoItemFragment extends BaseFragment {

    private ImageView order_icon;
    private TextView order_status, order_id_tv, order_time_tv, order_name, order_info, order_info_1, order_status_string;
    private MyOrderInfoActivity myOrderInfoActivity;
    private LinearLayout evaluate_lin, item_lin;
    private FinalBitmap fb;
    private MyOrderBaseModel myOrderBaseModel;
    private Button evaluate_btn;
    private OrderStatusBtnModel orderStatusBtnModel;
    private int orderTag=0;//默认0是我的订单，否则及时发送的订单
    @Override
    public void onFragmentCreate() {
        // The cast throws ClassCastException unless the fragment is hosted by MyOrderInfoActivity,
        // and the click handler relies on that activity.
        myOrderInfoActivity = (MyOrderInfoActivity) getActivity();
        fb = FinalBitmap.create(getActivity());
        myOrderBaseModel = (MyOrderBaseModel) getArguments().getSerializable("1");
        orderTag = getArguments().getInt("2");

    }

    @Override
    public int setFragmentContentView() {
        return R.layout.order_info_item_fragment;
    }

    @Override
    public void findFragmentViewById(View view, Bundle savedInstanceState) {
        order_id_tv = (TextView) view.findViewById(R.id.order_id_tv);
        order_time_tv = (TextView) view.findViewById(R.id.order_time_tv);
        order_icon = (ImageView) view.findViewById(R.id.order_icon);
        order_name = (TextView) view.findViewById(R.id.order_name);
        order_info = (TextView) view.findViewById(R.id.order_info);
        order_status = (TextView) view.findViewById(R.id.order_status);
        order_info_1 = (TextView) view.findViewById(R.id.order_info_1);
        order_status_string = (TextView) view.findViewById(R.id.order_status_string);
        evaluate_lin = (LinearLayout) view.findViewById(R.id.evaluate_lin);//评价按钮
        evaluate_btn = (Button) view.findViewById(R.id.evaluate_btn);//评价按钮
        item_lin = (LinearLayout) view.findViewById(R.id.item_lin);

    }

    @Override
    public void setFragmentListener() {
        evaluate_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // setViewBtn stored the tag, and it is parsed back to an int here; for example, a
                // tag of 3 reaches tagBtn as Integer 3.
                myOrderInfoActivity.tagBtn(Integer.valueOf(evaluate_btn.getTag().toString()), evaluate_btn);
            }
        });
    }

    @Override
    public void onFragmentActivityCreated() {
        // Process 4 cards show only the demanded quantity. The price and the hosting marker are
        // set INVISIBLE, which keeps their space so the layout does not shift.
        if (myOrderBaseModel.getProcess_id() == 4) {

            order_id_tv.setText("编号: " + myOrderBaseModel.getOrder_id());
            fb.display(order_icon, myOrderBaseModel.getImage());
            order_time_tv.setText(myOrderBaseModel.getDate_added());
            order_name.setText(myOrderBaseModel.getName());
            order_info.setText("需求数量：" + myOrderBaseModel.getProduct_num() + myOrderBaseModel.getProduct_unit_name());
            order_info_1.setVisibility(View.INVISIBLE);
            order_status.setVisibility(View.INVISIBLE);
            order_status_string.setText(myOrderBaseModel.getOrder_status_name());

        } else {
            order_id_tv.setText("编号: " + myOrderBaseModel.getOrder_id());
            fb.display(order_icon, myOrderBaseModel.getImage());
            order_time_tv.setText(myOrderBaseModel.getDate_added());
            order_name.setText(myOrderBaseModel.getName());
            // Other processes add the fabric type. The unit name is appended with no space, so a
            // number of 200 and a unit name "m" give "200m".
            order_info.setText("面料类型：" + myOrderBaseModel.getMaterial_name() + " 数量：" + myOrderBaseModel.getProduct_num() + myOrderBaseModel.getProduct_unit_name());

            order_info_1.setVisibility(View.VISIBLE);
            // The total is shown as it is with a 元 suffix; no formatting or rounding happens here.
            order_info_1.setText(myOrderBaseModel.getTotal() + "元");
            // The hosting marker shows for any nonzero is_hosting, not only for 1.
            order_status.setVisibility(myOrderBaseModel.getIs_hosting() == 0 ? View.INVISIBLE : View.VISIBLE);
            order_status_string.setText(myOrderBaseModel.getOrder_status_name());
        }
        // The button request follows the card fill, so the button area keeps its layout state
        // until the reply arrives.
        initData(orderTag);
    }

    private void initData(int orderTag) {
        try {
            // Tag 0, which is also the default when key "2" is missing, asks for accept-order
            // buttons; any other value asks for sent-order buttons.
            postDataTask(orderTag==0? "order/getAcceptOrderButton":"order/getSentOrderButton", getJSONObject(), new AjaxCallBack<String>() {
                @Override
                public void onSuccess(String o) {
                    try {
                        BaseModel baseModel = fromJsonGetData(o);
                        // Any other result is ignored silently, leaving the button area as the
                        // layout declared it.
                        if (baseModel.result == 1) {
                            orderStatusBtnModel = fromJsonGetModel(baseModel.data, OrderStatusBtnModel.class);
                            setViewBtn(orderStatusBtnModel.getHeader_button_list());
                        }
                    } catch (Exception e) {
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

    private void setViewBtn(List<Integer> header_button_list) {
        // A null list and an empty list both collapse the whole button row with GONE.
        if (header_button_list != null && header_button_list.size() > 0) {
            evaluate_lin.setVisibility(View.VISIBLE);
            evaluate_btn.setVisibility(View.VISIBLE);
            // Only the first id is used. It is turned into a string key, so id 5 looks up "5" in
            // the button type map, and that entry supplies both the tag and the label.
            evaluate_btn.setTag(TypeListData.getOrderStatusBtnTypeMap().get(header_button_list.get(0) + "").getTag());
            evaluate_btn.setText(TypeListData.getOrderStatusBtnTypeMap().get(header_button_list.get(0) + "").getName());
        } else {
            evaluate_lin.setVisibility(View.GONE);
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
        // Both button endpoints receive only the order id.
        jb.put("order_id", myOrderBaseModel.getOrder_id());
        return jb.toString();
    }
}
