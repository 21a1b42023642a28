/*
 * Displays the shipping details of an order: the consignee name behind a "收货人:" prefix, the
 * telephone and the first address line. All three come from the address info of the
 * MyOrderBaseModel passed under argument key "1". The fragment only displays data: it sets no
 * listeners and sends no request.
 */
package com.ralrilor.app.fragment.orderinfo_fabric;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ralrilor.app.R;
import com.ralrilor.app.base.BaseFragment;
import com.ralrilor.app.model.MyOrderBaseModel;

import org.json.JSONException;

public class OrderFabricInfoDeliveryFragment extends BaseFragment {

    private TextView order_info_delivery_tv;// 姓名
    private TextView order_info_phone_tv;// 手机
    private TextView order_info_add_tv;// 地址

    private MyOrderBaseModel myOrderBaseModel;

    @Override
    public void onFragmentCreate() {
        // The model is kept for onFragmentActivityCreated, which reads all three displayed values
        // from its address info.
        myOrderBaseModel = (MyOrderBaseModel) getArguments().getSerializable("1");

    }

    @Override
    public int setFragmentContentView() {
        return R.layout.order_info_delivery_fragment;
    }

    @Override
    public void findFragmentViewById(View view, Bundle savedInstanceState) {
        order_info_delivery_tv = (TextView) view.findViewById(R.id.order_info_delivery_tv);
        order_info_phone_tv = (TextView) view.findViewById(R.id.order_info_phone_tv);
        order_info_add_tv = (TextView) view.findViewById(R.id.order_info_add_tv);
    }

    @Override
    public void setFragmentListener() {
    }

    @Override
    public void onFragmentActivityCreated() {
        // Only the name gets a label prefix; the phone and address are set as raw values.
        order_info_delivery_tv.setText("收货人:" + myOrderBaseModel.getAddress_info().getShipping_firstname());
        order_info_phone_tv.setText(myOrderBaseModel.getAddress_info().getTelephone());
        order_info_add_tv.setText(myOrderBaseModel.getAddress_info().getShipping_address_1());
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
        // Returns null because this fragment builds no request body.
        return null;
    }
}
