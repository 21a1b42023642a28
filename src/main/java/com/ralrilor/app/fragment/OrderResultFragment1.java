/*
 * Shows an order's name and total, lets the user pick one of two payment channels, and starts the
 * payment flow. Confirming posts the channel, the amount in cents and the order number to
 * order/createPingppCharge. The returned charge data is passed to the app's
 * .wxapi.WXPayEntryActivity for a result. The pay_result it returns decides the next step. On
 * success, type 0 continues to OrderResultActivity2 with the same order model, and any other type
 * returns RESULT_OK to the calling activity.
 */
package com.ralrilor.app.fragment;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalnotec.app.customviewlibs.smooth_checkbox.SmoothCheckBox;
import com.ralrilor.app.R;
import com.ralrilor.app.activity.OrderResultActivity2;
import com.ralrilor.app.base.BaseFragment;
import com.ralrilor.app.model.BaseModel;
import com.ralrilor.app.model.OrderResultModel_1;

import java.util.HashMap;
import java.util.Map;

import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description: 支付订单页面
 */
public class OrderResultFragment1 extends BaseFragment {

    /**
     * Matched in onActivityResult to pick out the payment activity's reply.
     */
    private static final int REQUEST_CODE_PAYMENT = 1;

    private static final String CHANNEL_WECHAT = "wx";
    private static final String CHANNEL_ALIPAY = "alipay";

    private TextView order_name, order_pic, order_amount;

    private RelativeLayout wx_re;
    private SmoothCheckBox wx_radioButton;
    private RelativeLayout zfb_re;
    private SmoothCheckBox zfb_radioButton;
    private Button sure_btn;

    private OrderResultModel_1 orderResultModel1;
    /**
     * Empty until a channel is chosen. The confirm button refuses to post while it is empty.
     */
    private String channel_tag = "";
    /**
     * Read from argument "1" with a default of 0. It decides what happens after a successful
     * payment.
     */
    private int type;

    @Override
    public void onFragmentCreate() {
        // The order model is read from argument key "0" and is needed by onFragmentActivityCreated
        // and getJSONObject.
        orderResultModel1 = (OrderResultModel_1) getArguments().getSerializable("0");
        type = getArguments().getInt("1", 0);
    }

    @Override
    public int setFragmentContentView() {
        return R.layout.order_result_fragment1;
    }

    @Override
    public void findFragmentViewById(View view, Bundle savedInstanceState) {
        order_name = (TextView) view.findViewById(R.id.order_name);
        order_pic = (TextView) view.findViewById(R.id.order_pic);
        order_amount = (TextView) view.findViewById(R.id.order_amount);
        wx_re = (RelativeLayout) view.findViewById(R.id.wx_re);
        wx_radioButton = (SmoothCheckBox) view.findViewById(R.id.wx_radioButton);
        zfb_re = (RelativeLayout) view.findViewById(R.id.zfb_re);
        zfb_radioButton = (SmoothCheckBox) view.findViewById(R.id.zfb_radioButton);
        sure_btn = (Button) view.findViewById(R.id.sure_btn);
    }

    @Override
    public void setFragmentListener() {
        setLeft_1_Btn(R.drawable.arrowleft, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishActivity();
            }
        });
        wx_radioButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // The two check boxes act as one radio pair. The other box animates only if it was
                // checked, otherwise it is unchecked without animation.
                wx_radioButton.setChecked(true, true);
                // 另一个单选按钮已选择时带动画取消选择
                if (zfb_radioButton.isChecked())
                    zfb_radioButton.setChecked(false, true);
                else
                    zfb_radioButton.setChecked(false, false);
                channel_tag = CHANNEL_WECHAT;
            }
        });
        // Tapping the whole row has the same effect as tapping its check box.
        wx_re.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                wx_radioButton.setChecked(true, true);
                // 另一个单选按钮已选择时带动画取消选择
                if (zfb_radioButton.isChecked())
                    zfb_radioButton.setChecked(false, true);
                else
                    zfb_radioButton.setChecked(false, false);
                channel_tag = CHANNEL_WECHAT;
            }
        });
        zfb_radioButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Mirrors the first channel's handler: the other box is cleared first, with
                // animation only if it was checked.
                if (wx_radioButton.isChecked())
                    wx_radioButton.setChecked(false, true);
                else
                    wx_radioButton.setChecked(false, false);
                zfb_radioButton.setChecked(true, true);
                channel_tag = CHANNEL_ALIPAY;
            }
        });
        // Row tap for the second channel, with the same effect as its check box.
        zfb_re.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                if (wx_radioButton.isChecked())
                    wx_radioButton.setChecked(false, true);
                else
                    wx_radioButton.setChecked(false, false);
                zfb_radioButton.setChecked(true, true);
                channel_tag = CHANNEL_ALIPAY;
            }
        });
        sure_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty channel_tag means no channel was chosen, so nothing is posted.
                if (TextUtils.isEmpty(channel_tag)) {
                    showToast("请选择支付方式");
                } else {
                    postChannel();
                }
            }
        });
    }


    private void postChannel() {
        customProDialog.showProDialog("提交中...");
        try {
            postDataTask("order/createPingppCharge", getJSONObject(), new AjaxCallBack<String>() {
                @Override
                public void onSuccess(String t) {
                    try {
                        BaseModel baseModel = fromJsonGetData(t);
                        if (baseModel.result == 1) {
                            Intent intent = new Intent();
                            String packageName = getActivity().getPackageName();
                            // The payment activity is addressed by an explicit component built
                            // from the app's own package name.
                            ComponentName componentName = new ComponentName(packageName,
                                     packageName + ".wxapi.WXPayEntryActivity");
                            intent.setComponent(componentName);
                            // The server's data string is passed under the extra key the payment
                            // activity reads as its charge.
                            intent.putExtra("com.pingplusplus.android.PaymentActivity.CHARGE", baseModel.data);
                            startActivityForResult(intent, REQUEST_CODE_PAYMENT);
                        } else {
                            showToast(baseModel.msg);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        customProDialog.dismiss();
                    }

                    super.onSuccess(t);
                    // The progress dialog is dismissed after every success response, including one
                    // with a non-1 result.
                    customProDialog.dismiss();
                }

                @Override
                public void onFailure(Throwable t, int strCode, String strMsg) {
                    super.onFailure(t, strCode, strMsg);
                    onBaseFailure(null, strMsg);
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
            customProDialog.dismiss();
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        /**
         * 处理返回值 "success" - 支付成功 "fail" - 支付失败 "cancel" - 取消支付
         * "invalid" - 支付失败
         */
        if (requestCode == REQUEST_CODE_PAYMENT) {
            if (resultCode == Activity.RESULT_OK) {
                // These extras are read only when the payment activity returns RESULT_OK with this
                // request code.
                String result = data.getExtras().getString("pay_result");
            /* 处理返回值 */
                String errorMsg = data.getExtras().getString("error_msg"); // 错误信息
                String extraMsg = data.getExtras().getString("extra_msg"); // 额外信息
                if (result.equals("success")) {
                    showToast("支付成功");
                    // Type 0 moves on to OrderResultActivity2 with the same order. Any other type
                    // reports RESULT_OK to the calling activity and closes this one.
                    if (type == 0) {
                        Map<String, Object> map = new HashMap<>();
                        map.put("0", orderResultModel1);
                        jumpActivity(OrderResultActivity2.class, true, map);
                    } else {
                        getActivity().setResult(Activity.RESULT_OK);
                        finishActivity();
                    }
                } else if (result.equals("fail")) {
                    // "fail" and "invalid" both show the same failure message, and "cancel" has
                    // its own message.
                    showToast("支付失败");
                } else if (result.equals("cancel")) {
                    showToast("支付取消");
                } else if (result.equals("invalid")) {
                    showToast("支付失败");
                }
            }
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onFragmentActivityCreated() {
        order_name.setText(orderResultModel1.getName());
        // The same total fills both the price and the amount fields.
        order_pic.setText("￥" + orderResultModel1.getTotal());
        order_amount.setText("￥" + orderResultModel1.getTotal());
        setTitleView("支付订单");
    }


    @Override
    protected boolean isTitleView() {
        return true;
    }

    @Override
    protected boolean isIntentAnimation() {
        return true;
    }

    @Override
    public String getJSONObject() throws JSONException {
        JSONObject jb = new JSONObject();
        jb.put("channel", channel_tag);
        // The total string is converted to whole cents. For example, "19.9" times 100 gives about
        // 1990.0, which rounds to 1990, and Math.round absorbs the small float error.
        float cuAmount =  Float.parseFloat(orderResultModel1.getTotal());
        int amount = Math.round(cuAmount * 100);
        jb.put("amount", amount);
        jb.put("order_no", orderResultModel1.getOrder_id());
        return jb.toString();
    }
}
