/*
 * Shows the manufacturer attached to an order and offers two actions on it. The order model
 * arrives as a Serializable argument under key "1" in onFragmentCreate. onFragmentActivityCreated
 * fills the company name label from it, so the views bound in findFragmentViewById must already
 * exist. The message button only shows a toast that depends on login state. The call button passes
 * the company telephone to ContactCustomerServiceUtil.ccp.
 */
package com.ralrilor.app.fragment.orderinfo_fabric;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralrilor.app.R;
import com.ralrilor.app.base.BaseFragment;
import com.ralrilor.app.model.MyOrderBaseModel;
import com.ralrilor.app.util.ContactCustomerServiceUtil;

import org.json.JSONException;

public class OrderFabricInfoCompanyFragment extends BaseFragment {

    private TextView com_name;// 厂家名称
    private RelativeLayout com_send_msg_btn;//发送消息
    private RelativeLayout com_send_call_btn;// 拨打电话
    private MyOrderBaseModel myOrderBaseModel;

    @Override
    public void onFragmentCreate() {
        // Key "1" must hold a MyOrderBaseModel; the cast throws ClassCastException for any other
        // Serializable.
        myOrderBaseModel = (MyOrderBaseModel) getArguments().getSerializable("1");
    }

    @Override
    public int setFragmentContentView() {
        return R.layout.order_info_company_fragment;
    }

    @Override
    public void findFragmentViewById(View view, Bundle savedInstanceState) {
        com_name = (TextView) view.findViewById(R.id.com_name);
        com_send_msg_btn = (RelativeLayout) view.findViewById(R.id.com_send_msg_btn);
        com_send_call_btn = (RelativeLayout) view.findViewById(R.id.com_send_call_btn);
    }

    @Override
    public void setFragmentListener() {
        com_send_msg_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // No message is sent in either branch: a logged-in user is told the feature is
                // under construction, and anyone else is asked to log in.
                if (spImp.is_login()) {
                    showToast("正在建设中...");
                } else {
                    showToast("请先登录");
                }
            }
        });

        com_send_call_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Without the order argument there is no telephone to dial, so a parameter-error
                // toast replaces the call.
                if (myOrderBaseModel == null) {
                    showToast("参数错误");
                    return;
                }
                ContactCustomerServiceUtil.ccp(getActivity(), myOrderBaseModel.getCompany_info().getTelephone());
            }
        });
    }

    @Override
    public void onFragmentActivityCreated() {
        com_name.setText(myOrderBaseModel.getCompany_info().getCompany_name());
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
        // Returns null, as nothing in this fragment builds a request body.
        return null;
    }
}
