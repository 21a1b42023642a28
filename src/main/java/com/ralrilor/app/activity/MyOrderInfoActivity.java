/*
 * Shows one order's detail screen. It reads the order model and a side flag from the launching
 * intent, fills up to five section containers with fragments that share one bundle, and asks the
 * server which action buttons belong in the footer. Each footer button stores an action code in
 * its tag, and a click sends that code through tagBtn. From there a handler opens another screen
 * for a result, shows a confirm dialog or the delivery popup, or posts the order id and the user's
 * customer id to an order endpoint. A result of 1 from a server-changing action closes the screen,
 * while results from the payment, bid and comment screens relabel and disable the matching footer
 * button in place.
 */
package com.ralrilor.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.ralrilor.app.R;
import com.ralrilor.app.base.BaseFragmentActivity;
import com.ralrilor.app.config.TypeListData;
import com.ralrilor.app.custom.SelectPopupWindow3;
import com.ralrilor.app.fragment.OrderInfoWebViewFragment;
import com.ralrilor.app.fragment.orderinfo_fabric.OrderFabricInfoCompanyFragment;
import com.ralrilor.app.fragment.orderinfo_fabric.OrderFabricInfoDeliveryFragment;
import com.ralrilor.app.fragment.orderinfo_fabric.OrderFabricInfoIStatusFragment;
import com.ralrilor.app.fragment.orderinfo_fabric.OrderFabricInfoItemFragment;
import com.ralrilor.app.model.BaseModel;
import com.ralrilor.app.model.LogisticsModel;
import com.ralrilor.app.model.MyOrderBaseModel;
import com.ralrilor.app.model.OrderResultModel_1;
import com.ralrilor.app.model.OrderStatusBtnModel;
import com.ralrilor.app.util.ContactCustomerServiceUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 订单详情界面
 *
 */
public class MyOrderInfoActivity extends BaseFragmentActivity {

    /**
     * The transaction is begun in onCreate and committed once at the end of init(), so later
     * fragment changes would need a new transaction.
     */
    private FragmentManager fragmentManager;
    private FragmentTransaction fragmentTransaction;
    /**
     * The five section fragments below all receive the same bundle as their arguments, and init()
     * decides which of them are attached.
     */
    private OrderFabricInfoItemFragment orderFabricInfoItemFragment;
    private OrderFabricInfoIStatusFragment orderFabricInfoIStatusFragment;
    private OrderFabricInfoDeliveryFragment orderFabricInfoDeliveryFragment;
    private OrderFabricInfoCompanyFragment orderFabricInfoCompanyFragment;
    private OrderInfoWebViewFragment orderInfoWebViewFragment;

    /**
     * Filled in onCreate before init() runs, because each fragment is given this bundle in init().
     */
    private Bundle bundle = new Bundle();
    private MyOrderBaseModel myOrderBaseModel;
    /**
     * Set only when the footer button request returns a result of 1; it stays null until then.
     */
    private OrderStatusBtnModel orderStatusBtnModel;

    /**
     * The footer container is shown only when the server returns a non-empty button list,
     * otherwise it is set to GONE.
     */
    private LinearLayout order_operation_lin;
    /**
     * setViewBtn sets each footer button's tag to an action code, and the click listeners parse
     * that tag back into an int for tagBtn.
     */
    private Button order_operation_lin_btn1, order_operation_lin_btn2,
            order_operation_lin_btn3;

    /**
     * Built on the first call to showLogisticsInfo and reused afterwards, so the popup's views and
     * their entered text persist between openings.
     */
    private SelectPopupWindow3 popLogisticsInfo;
    /**
     * These popup views stay null until showLogisticsInfo first builds the popup.
     */
    Button cancel_btn, sure_btn;
    RadioButton radioButton1, radioButton2, radioButton3;
    /**
     * Its text shows the chosen company name, and its tag holds the company id set in
     * onActivityResult, which setJSONObject sends.
     */
    TextView logistics_com_ed;//物流公司
    EditText logistics_num_ed, logistics_phone_ed;//物流单号 ,联系电话

    /**
     * Stays 0 when the launching intent has no "1" extra, which selects the accept-side footer
     * request in initDataBtn.
     */
    int orderTag = 0;


    /**
     * Intent extra "0" carries the order model and "1" carries orderTag. The model is read before
     * anything else because the bundle and init() both dereference it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        myOrderBaseModel = (MyOrderBaseModel) getIntent().getSerializableExtra("0");
        orderTag = getIntent().getIntExtra("1", 0);
        // The transaction is begun here, before the layout exists, and init() later adds the
        // sections to it and commits.
        fragmentManager = getSupportFragmentManager();
        fragmentTransaction = fragmentManager.beginTransaction();

        // One bundle is shared by all five fragments. Key "0" holds the web view url, "1" the
        // order model and "2" orderTag.
        bundle.putString("0", myOrderBaseModel.getWeb_view_url());
        bundle.putSerializable("1", myOrderBaseModel);
        bundle.putInt("2", orderTag);

        // init() looks up layout containers with findViewById, so it runs after super.onCreate.
        // The sections are made anew in init(), so the saved ones are not restored.
        super.onCreate(null);
        init();

        // The footer request is asynchronous, so the buttons are filled only when its response
        // arrives, after the sections are already committed.
        initDataBtn(orderTag);
    }

    /**
     * Creates all five sections, but only attaches those the order has data for. Status, items and
     * the web view are always added. Delivery is added only when the order has address info, and
     * company only when the company info has a customer id. A container whose section is skipped
     * is set to GONE instead.
     */
    private void init() {
        orderFabricInfoIStatusFragment = new OrderFabricInfoIStatusFragment();
        orderFabricInfoIStatusFragment.setArguments(bundle);

        orderFabricInfoDeliveryFragment = new OrderFabricInfoDeliveryFragment();
        orderFabricInfoDeliveryFragment.setArguments(bundle);

        orderFabricInfoItemFragment = new OrderFabricInfoItemFragment();
        orderFabricInfoItemFragment.setArguments(bundle);

        orderFabricInfoCompanyFragment = new OrderFabricInfoCompanyFragment();
        orderFabricInfoCompanyFragment.setArguments(bundle);

        orderInfoWebViewFragment = new OrderInfoWebViewFragment();
        orderInfoWebViewFragment.setArguments(bundle);


        // Container 1 always holds the status section.
        fragmentTransaction.add(R.id.my_main_view_1, orderFabricInfoIStatusFragment);

        // Without address info the delivery container is hidden rather than left empty.
        if (myOrderBaseModel.getAddress_info() != null) {
            fragmentTransaction.add(R.id.my_main_view_2, orderFabricInfoDeliveryFragment);
        } else {
            findViewById(R.id.my_main_view_2).setVisibility(View.GONE);
        }


        fragmentTransaction.add(R.id.my_main_view_3, orderFabricInfoItemFragment);

        // The company section is attached only when the company info carries a customer id;
        // otherwise container 4 is hidden.
        if (myOrderBaseModel.getCompany_info().getCustomer_id() != null) {
            fragmentTransaction.add(R.id.my_main_view_4, orderFabricInfoCompanyFragment);
        } else {
            findViewById(R.id.my_main_view_4).setVisibility(View.GONE);
        }

        fragmentTransaction.add(R.id.my_main_view_5, orderInfoWebViewFragment);
        // Nothing is attached until this commit, so the add calls above must all precede it.
        fragmentTransaction.commit();
    }

    /**
     * Supplies the layout whose my_main_view_1 to my_main_view_5 containers init() fills and whose
     * footer views findViewById looks up.
     */
    @Override
    public void setContentView() {
        setContentView(R.layout.my_order_fabric_info_activity);
    }

    /**
     * Sets the title text and looks up the footer container and the three buttons that setListener
     * wires and setViewBtn fills.
     */
    @Override
    public void findViewById() {
        setTitleView("订单详情");
        order_operation_lin = (LinearLayout) findViewById(R.id.order_operation_lin);
        order_operation_lin_btn1 = (Button) findViewById(R.id.order_operation_lin_btn1);
        order_operation_lin_btn2 = (Button) findViewById(R.id.order_operation_lin_btn2);
        order_operation_lin_btn3 = (Button) findViewById(R.id.order_operation_lin_btn3);
    }

    /**
     * The back arrow closes the screen. Each footer button hands its own tag, parsed as an int, to
     * tagBtn together with the button itself.
     */
    @Override
    public void setListener() {
        setLeft_1_Btn(R.drawable.arrowleft, new OnClickListener() {
            @Override
            public void onClick(View v) {
                finishActivity();
            }
        });

        order_operation_lin_btn1.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tag must already be set and hold a decimal number; setViewBtn sets it from
                // the TypeListData entry.
                tagBtn(Integer.valueOf(v.getTag().toString()), order_operation_lin_btn1);
            }
        });
        order_operation_lin_btn2.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                tagBtn(Integer.valueOf(v.getTag().toString()), order_operation_lin_btn2);
            }
        });
        order_operation_lin_btn3.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                tagBtn(Integer.valueOf(v.getTag().toString()), order_operation_lin_btn3);
            }
        });
    }

    /**
     * These hooks tell the base activity that this screen is not full screen, shows a title bar
     * and uses its intent animation.
     */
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
     * Builds the body for the footer button request, which carries only order_id.
     */
    @Override
    public String getJSONObject() throws JSONException {
        JSONObject jb = new JSONObject();
        jb.put("order_id", myOrderBaseModel.getOrder_id());
        return jb.toString();
    }

    //获取订单详情底部按钮
    private void initDataBtn(int orderTag) {
        // If building the body throws a JSONException, the exception is printed and no request is
        // sent.
        try {
            // orderTag comes from intent extra "1" and defaults to 0. Zero asks for the
            // accept-side button set, and any other value asks for the sent-side set.
            postDataTask(orderTag == 0 ? "order/getAcceptOrderButton" : "order/getSentOrderButton", getJSONObject(), new AjaxCallBack<String>() {
                @Override
                public void onSuccess(String s) {
                    try {
                        // Only a result of 1 fills the footer; any other result leaves the footer
                        // as the layout defines it.
                        BaseModel baseModel = fromJsonGetData(s);
                        if (baseModel.result == 1) {
                            orderStatusBtnModel = fromJsonGetModel(baseModel.data, OrderStatusBtnModel.class);
                            setViewBtn(orderStatusBtnModel.getFooter_button_list());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    super.onSuccess(s);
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

    //设置底部按钮
    private void setViewBtn(List<Integer> footer_button_list) {
        // A null or empty list hides the whole footer container, so none of the three buttons are
        // shown.
        if (footer_button_list != null && footer_button_list.size() > 0) {
            order_operation_lin.setVisibility(View.VISIBLE);
            //列表第1项 -> btn3
            order_operation_lin_btn3.setTag(TypeListData.getOrderStatusBtnTypeMap().get(String.valueOf(footer_button_list.get(0))).getTag());
            order_operation_lin_btn3.setText(TypeListData.getOrderStatusBtnTypeMap().get(String.valueOf(footer_button_list.get(0))).getName());
            order_operation_lin_btn3.setVisibility(View.VISIBLE);
            //列表第2项 -> btn2
            order_operation_lin_btn2.setTag(TypeListData.getOrderStatusBtnTypeMap().get(String.valueOf(footer_button_list.get(1))).getTag());
            order_operation_lin_btn2.setText(TypeListData.getOrderStatusBtnTypeMap().get(String.valueOf(footer_button_list.get(1))).getName());
            order_operation_lin_btn2.setVisibility(View.VISIBLE);

            //列表第3项 -> btn1
            order_operation_lin_btn1.setTag(TypeListData.getOrderStatusBtnTypeMap().get(String.valueOf(footer_button_list.get(2))).getTag());
            order_operation_lin_btn1.setText(TypeListData.getOrderStatusBtnTypeMap().get(String.valueOf(footer_button_list.get(2))).getName());
            order_operation_lin_btn1.setVisibility(View.VISIBLE);
        } else {
            order_operation_lin.setVisibility(View.GONE);
        }
    }


    //订单组操作 1、付款 2、取消订单 3、竞标管理 4、取消投标 5、填写物流 6、查看物流 7、确认收货 8、立即评论 9、确认收款
    // 10、联系客服(显示客服电话) 11、联系客服 12、删除订单
    public void tagBtn(int tag, final Button tagBtn) {
        // Codes 2, 4, 7 and 12 ask for confirmation in customDialog first, and codes 1, 3, 5, 6,
        // 8, 9, 10 and 11 act at once. Any other code matches no case and does nothing. For
        // example, a button tagged 7 shows the receipt prompt and posts order/confirmReceiptGoods
        // only after the sure button is pressed.
        switch (tag) {
            case 1:
                orderBtn01(tagBtn);
                break;
            case 2:
                // customDialog is shared, so its sure and cancel listeners are replaced on every
                // show and the sure button always runs the action chosen last.
                customDialog.showDialog("提示",
                        "确定取消订单？", "确定", "取消", true);
                // tagBtn is final so this listener can pass the clicked button on to the handler.
                customDialog.getSureBtn().setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        orderBtn02(tagBtn);
                        customDialog.dismiss();
                    }
                });
                customDialog.getCancelBtn().setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        customDialog.dismiss();
                    }
                });
                break;
            case 3:
                orderBtn03(tagBtn);
                break;
            case 4:
                customDialog.showDialog("提示",
                        "是否取消投标？", "确定", "取消", true);
                customDialog.getSureBtn().setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        orderBtn04(tagBtn);
                        customDialog.dismiss();
                    }
                });
                customDialog.getCancelBtn().setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        customDialog.dismiss();
                    }
                });
                break;
            case 5:
                orderBtn05(tagBtn);
                break;
            case 6:
                orderBtn06(tagBtn);
                break;
            case 7:
                customDialog.showDialog("提示",
                        "是否确认收货？", "确定", "取消", true);
                customDialog.getSureBtn().setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        orderBtn07(tagBtn);
                        customDialog.dismiss();
                    }
                });
                customDialog.getCancelBtn().setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        customDialog.dismiss();
                    }
                });
                break;
            case 8:
                orderBtn08(tagBtn);
                break;
            case 9:
                orderBtn09(tagBtn);
                break;
            case 10:
                orderBtn10(tagBtn);
                break;
            case 11:
                orderBtn11(tagBtn);
                break;
            case 12:
                customDialog.showDialog("提示",
                        "确定删除订单？", "确定", "取消", true);
                customDialog.getSureBtn().setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        orderBtn12(tagBtn);
                        customDialog.dismiss();
                    }
                });
                customDialog.getCancelBtn().setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        customDialog.dismiss();
                    }
                });
                break;
        }
    }

    //1、付款
    private void orderBtn01(Button tagBtn) {
        // Copies the display and payment fields from the order into a result model for the payment
        // screen.
        OrderResultModel_1 orderResultModel_1 = new OrderResultModel_1();
        orderResultModel_1.setName(myOrderBaseModel.getName());
        orderResultModel_1.setOrder_id(myOrderBaseModel.getOrder_id());
        orderResultModel_1.setImage(myOrderBaseModel.getImage());
        orderResultModel_1.setIs_hosting(myOrderBaseModel.getIs_hosting());
        orderResultModel_1.setTotal(myOrderBaseModel.getTotal());
        // Extra "0" carries the model and "1" the value 1. Request code 4000 is matched in
        // onActivityResult, where an OK result relabels the button tagged "1" as paid.
        Map<String, Object> map = new HashMap<>();
        map.put("0", orderResultModel_1);
        map.put("1", 1);
        onStartActivityForResult(4000, OrderResultActivity1.class, map);
    }

    //2、取消订单
    private void orderBtn02(final Button tagBtn) {
        // The progress dialog is shown before the body is built, and the catch below dismisses it
        // and shows a parameter error toast.
        customProDialog.showProDialog("提交中...");
        JSONObject jb = new JSONObject();
        try {
            jb.put("order_id", myOrderBaseModel.getOrder_id());
            jb.put("customer_id", spImp.getUserModel().getCustomer_id());
        } catch (JSONException e) {
            e.printStackTrace();
            customProDialog.dismiss();
            showToast("参数错误");
        }
        // A result of 1 shows a success toast and closes the screen. Any other result shows the
        // server's msg and keeps the screen open. Both paths dismiss the progress dialog after
        // super.onSuccess.
        postDataTask("order/cancelOrder", jb.toString(), new AjaxCallBack<String>() {
            @Override
            public void onSuccess(String s) {
                try {
                    BaseModel baseModel = fromJsonGetData(s);
                    if (baseModel.result == 1) {
                        showToast("成功");
                        finishActivity();
                    } else {
                        showToast(baseModel.msg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    customProDialog.dismiss();
                }
                super.onSuccess(s);
                customProDialog.dismiss();
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                // onBaseFailure receives null together with the error message from the request.
                onBaseFailure(null, strMsg);
            }
        });
    }

    //3、竞标管理
    private void orderBtn03(Button tagBtn) {
        // Request code 3000 is matched in onActivityResult, where an OK result marks the button
        // tagged "3" as bidding ended and disables it.
        Map<String, Object> map = new HashMap<>();
        map.put("0", myOrderBaseModel);
        onStartActivityForResult(3000, BidManageActivity.class, map);
    }

    //4、取消投标
    private void orderBtn04(final Button tagBtn) {
        // Builds the same order_id and customer_id body as orderBtn02, with the same progress
        // dialog handling.
        customProDialog.showProDialog("提交中...");
        JSONObject jb = new JSONObject();
        try {
            jb.put("order_id", myOrderBaseModel.getOrder_id());
            jb.put("customer_id", spImp.getUserModel().getCustomer_id());
        } catch (JSONException e) {
            e.printStackTrace();
            customProDialog.dismiss();
            showToast("参数错误");
        }
        // Same success and failure handling as the cancel order request: a result of 1 toasts and
        // closes the screen, and anything else shows the server's msg.
        postDataTask("order/cancelBid", jb.toString(), new AjaxCallBack<String>() {
            @Override
            public void onSuccess(String s) {
                try {
                    BaseModel baseModel = fromJsonGetData(s);
                    if (baseModel.result == 1) {
                        showToast("成功");
                        finishActivity();
                    } else {
                        showToast(baseModel.msg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    customProDialog.dismiss();
                }
                super.onSuccess(s);
                customProDialog.dismiss();
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                onBaseFailure(null, strMsg);
            }
        });
    }

    //5、填写物流
    private void orderBtn05(final Button tagBtn) {
        // The popup collects the delivery details, and its sure button calls postData with this
        // button.
        showLogisticsInfo(tagBtn);
    }

    //6、查看物流
    private void orderBtn06(Button tagBtn) {
        // Opened without a request code, so no result comes back and the footer is left unchanged.
        Map<String, Object> map = new HashMap<>();
        map.put("0", myOrderBaseModel);
        jumpActivity(LogisticsInfoActivity.class, false, map);
    }

    //7、确认收货
    private void orderBtn07(final Button tagBtn) {
        customProDialog.showProDialog("提交中...");
        JSONObject jb = new JSONObject();
        try {
            jb.put("order_id", myOrderBaseModel.getOrder_id());
            jb.put("customer_id", spImp.getUserModel().getCustomer_id());
        } catch (JSONException e) {
            e.printStackTrace();
            customProDialog.dismiss();
            showToast("参数错误");
        }
        postDataTask("order/confirmReceiptGoods", jb.toString(), new AjaxCallBack<String>() {
            @Override
            public void onSuccess(String s) {
                try {
                    BaseModel baseModel = fromJsonGetData(s);
                    if (baseModel.result == 1) {
                        showToast("成功");
                        finishActivity();
                    } else {
                        showToast(baseModel.msg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    customProDialog.dismiss();
                }
                super.onSuccess(s);
                customProDialog.dismiss();
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                onBaseFailure(null, strMsg);
            }
        });
    }

    //8、立即评论
    private void orderBtn08(Button tagBtn) {
        // Extra "1" is the order id and "2" is -1. Request code 5000 is matched in
        // onActivityResult, where an OK result marks the button tagged "8" as commented and
        // disables it.
        Map<String, Object> map = new HashMap<>();
        map.put("1", myOrderBaseModel.getOrder_id());
        map.put("2", -1);
        onStartActivityForResult(5000, CommentActivity.class, map);
    }

    //9、确认收款
    private void orderBtn09(final Button tagBtn) {
        // Builds the same order_id and customer_id body as the other order requests and posts it
        // to order/confirmReceiptMoney.
        customProDialog.showProDialog("提交中...");
        JSONObject jb = new JSONObject();
        try {
            jb.put("order_id", myOrderBaseModel.getOrder_id());
            jb.put("customer_id", spImp.getUserModel().getCustomer_id());
        } catch (JSONException e) {
            e.printStackTrace();
            customProDialog.dismiss();
            showToast("参数错误");
        }
        postDataTask("order/confirmReceiptMoney", jb.toString(), new AjaxCallBack<String>() {
            @Override
            public void onSuccess(String s) {
                try {
                    BaseModel baseModel = fromJsonGetData(s);
                    if (baseModel.result == 1) {
                        showToast("成功");
                        finishActivity();
                    } else {
                        showToast(baseModel.msg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    customProDialog.dismiss();
                }
                super.onSuccess(s);
                customProDialog.dismiss();
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                onBaseFailure(null, strMsg);
            }
        });
    }

    //10、联系客服(显示客服电话)
    private void orderBtn10(Button tagBtn) {
        // The message appends the phone number from the csp string resource. The sure button
        // passes the application context to ContactCustomerServiceUtil.ccs.
        customDialog.showDialog("温馨提示",
                "需要帮助，请联系客服哦！\n客服电话:" + getResources().getString(R.string.csp), "拨打电话", "取消", true);
        customDialog.getSureBtn().setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ContactCustomerServiceUtil.ccs(getApplicationContext());
                customDialog.dismiss();
            }
        });
        customDialog.getCancelBtn().setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                customDialog.dismiss();
            }
        });
    }

    //11、联系客服
    private void orderBtn11(Button tagBtn) {
        // Same dialog as orderBtn10, except the message does not include the phone number.
        customDialog.showDialog("温馨提示",
                "需要帮助，请联系客服哦！", "拨打电话", "取消", true);
        customDialog.getSureBtn().setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ContactCustomerServiceUtil.ccs(getApplicationContext());
                customDialog.dismiss();
            }
        });
        customDialog.getCancelBtn().setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                customDialog.dismiss();
            }
        });
    }

    //12、删除订单
    private void orderBtn12(final Button tagBtn) {
        // Same request shape as the other order actions. Its success toast is the delete message
        // before the screen closes.
        customProDialog.showProDialog("提交中...");
        JSONObject jb = new JSONObject();
        try {
            jb.put("order_id", myOrderBaseModel.getOrder_id());
            jb.put("customer_id", spImp.getUserModel().getCustomer_id());
        } catch (JSONException e) {
            e.printStackTrace();
            customProDialog.dismiss();
            showToast("参数错误");
        }
        postDataTask("order/removeOrder", jb.toString(), new AjaxCallBack<String>() {
            @Override
            public void onSuccess(String s) {
                try {
                    BaseModel baseModel = fromJsonGetData(s);
                    if (baseModel.result == 1) {
                        showToast("删除成功");
                        finishActivity();
                    } else {
                        showToast(baseModel.msg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    customProDialog.dismiss();
                }
                super.onSuccess(s);
                customProDialog.dismiss();
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                onBaseFailure(null, strMsg);
            }
        });
    }


    //输入物流信息 Pop
    private void showLogisticsInfo(final Button tagBtn) {
        // Every view lookup and listener below runs only once, on first use. Later calls skip to
        // showAtLocation and reopen the same popup with whatever was entered before.
        if (popLogisticsInfo == null) {
            popLogisticsInfo = new SelectPopupWindow3(this, R.layout.logistics_pop_view);
            popLogisticsInfo.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED);
            popLogisticsInfo.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

            View popRootView = popLogisticsInfo.getmMenuView();
            cancel_btn = (Button) popRootView.findViewById(R.id.cancel_btn);
            sure_btn = (Button) popRootView.findViewById(R.id.sure_btn);

            radioButton1 = (RadioButton) popRootView.findViewById(R.id.radioButton1);
            radioButton2 = (RadioButton) popRootView.findViewById(R.id.radioButton2);
            radioButton3 = (RadioButton) popRootView.findViewById(R.id.radioButton3);

            logistics_com_ed = (TextView) popRootView.findViewById(R.id.logistics_com_ed);//物流公司
            logistics_num_ed = (EditText) popRootView.findViewById(R.id.logistics_num_ed);//物流单号
            logistics_phone_ed = (EditText) popRootView.findViewById(R.id.logistics_phone_ed);//电话号码


            // The three radio buttons are kept mutually exclusive by hand. Each click checks one
            // and unchecks the other two, enables only the fields that mode uses, and clears the
            // rest. Mode 1 uses company and number, mode 2 uses phone, and mode 3 uses neither.
            // Clearing the company text leaves its tag in place.
            radioButton1.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    radioButton1.setChecked(true);
                    radioButton2.setChecked(false);
                    radioButton3.setChecked(false);
                    logistics_com_ed.setEnabled(true);
                    logistics_num_ed.setEnabled(true);
                    logistics_phone_ed.setEnabled(false);
                    logistics_phone_ed.setText("");
                }
            });
            radioButton2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    radioButton1.setChecked(false);
                    radioButton2.setChecked(true);
                    radioButton3.setChecked(false);
                    logistics_com_ed.setEnabled(false);
                    logistics_num_ed.setEnabled(false);
                    logistics_phone_ed.setEnabled(true);

                    logistics_com_ed.setText("");
                    logistics_num_ed.setText("");
                }
            });
            radioButton3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    radioButton1.setChecked(false);
                    radioButton2.setChecked(false);
                    radioButton3.setChecked(true);
                    logistics_com_ed.setEnabled(false);
                    logistics_num_ed.setEnabled(false);
                    logistics_phone_ed.setEnabled(false);

                    logistics_com_ed.setText("");
                    logistics_num_ed.setText("");
                    logistics_phone_ed.setText("");
                }
            });

            // The company field is not typed into. A click opens the company list with request
            // code 1000, and the chosen company comes back through onActivityResult.
            logistics_com_ed.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    goToLogistics();
                }
            });

            cancel_btn.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    popLogisticsInfo.dismiss();
                }
            });

            sure_btn.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The mode chosen becomes tag, matching shipping_type in setJSONObject. Each
                    // failed check shows a toast and returns with the popup still open. For
                    // example, with radio 1 checked, a company chosen and a number of only spaces,
                    // the trimmed number is empty, so the "enter number" toast appears and nothing
                    // is posted. The popup is dismissed only after all checks pass.
                    int tag = 0;
                    if (radioButton1.isChecked()) {
                        if (TextUtils.isEmpty(logistics_com_ed.getText().toString().trim())) {
                            showToast("请选择物流公司");
                            return;
                        }
                        if (TextUtils.isEmpty(logistics_num_ed.getText().toString().trim())) {
                            showToast("请输入物流单号");
                            return;
                        }
                        tag = 1;
                    } else if (radioButton2.isChecked()) {
                        if (TextUtils.isEmpty(logistics_phone_ed.getText().toString().trim())) {
                            showToast("请输入联系电话");
                            return;
                        }
                        tag = 2;
                    } else if (radioButton3.isChecked()) {
                        tag = 3;
                    } else {
                        showToast("请选择发货方式");
                        return;
                    }
                    popLogisticsInfo.dismiss();
                    postData(tag, tagBtn);
                }
            });
        }
        // Passes the title view as the parent, and the gravity places the popup at the bottom
        // centre with no offset.
        popLogisticsInfo.showAtLocation((View) findViewById(R.id.title_relative), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    /**
     * Builds the confirmDeliver body. Tag 1 adds the company id from logistics_com_ed's tag and
     * the trimmed number. Tag 2 adds the trimmed phone. Tag 3 sends only order_id, customer_id and
     * shipping_type. For example, tag 2 with phone " 123 " sends shipping_telephone "123".
     */
    public String setJSONObject(int tag) throws JSONException {
        JSONObject jb = new JSONObject();
        jb.put("order_id", myOrderBaseModel.getOrder_id());
        jb.put("customer_id", spImp.getUserModel().getCustomer_id());
        jb.put("shipping_type", tag);//配送方式  1、物流 2、配送 3、自提
        if (tag == 1) {
            jb.put("shipping_company_id", logistics_com_ed.getTag().toString());
            jb.put("shipping_sn", logistics_num_ed.getText().toString().trim());
        } else if (tag == 2) {
            jb.put("shipping_telephone", logistics_phone_ed.getText().toString().trim());
        }
        return jb.toString();
    }

    /**
     * A result of 1 closes the screen without a toast, and any other result shows the server's
     * msg. A JSONException from setJSONObject dismisses the progress dialog and sends nothing.
     */
    private void postData(int tag, final Button tagBtn) {
        customProDialog.showProDialog("提交中...");
        try {
            postDataTask("order/confirmDeliver", setJSONObject(tag), new AjaxCallBack<String>() {
                @Override
                public void onSuccess(String s) {
                    try {
                        BaseModel baseModel = fromJsonGetData(s);
                        if (baseModel.result == 1) {
                            finishActivity();
                        } else {
                            showToast(baseModel.msg);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        customProDialog.dismiss();
                    }
                    super.onSuccess(s);
                    customProDialog.dismiss();
                }

                @Override
                public void onFailure(Throwable t, int errorNo, String strMsg) {
                    super.onFailure(t, errorNo, strMsg);
                    onBaseFailure(null, strMsg);
                }
            });
        } catch (JSONException e) {
            customProDialog.dismiss();
            e.printStackTrace();
        }
    }

    /**
     * 去物流公司
     */
    private void goToLogistics() {
        // Request code 1000 is the one onActivityResult checks before filling the company field.
        onStartActivityForResult(1000, LogisticsListActivity.class);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        // Acts only on RESULT_OK. Code 1000 fills the company field. Codes 3000, 5000 and 4000
        // look for the footer button whose tag string is "3", "8" or "1", the codes tagBtn sends
        // to bid management, comment and payment, then relabel and disable it so the screen
        // reflects the action without reloading.
        if (requestCode == 1000 && resultCode == RESULT_OK) {
            if (data != null) {
                // The company list returns a LogisticsModel in extra "0". Its name is shown as
                // text, and its id is kept as the field's tag for setJSONObject.
                LogisticsModel logisticsModel = (LogisticsModel) data.getSerializableExtra("0");
                logistics_com_ed.setText(logisticsModel.getShipping_company_name());
                logistics_com_ed.setTag(logisticsModel.getShipping_company_id());
            }
        } else if (requestCode == 3000 && resultCode == RESULT_OK) {
            // Each of the three buttons is checked, because setViewBtn may have put any action
            // code on any of them.
            if (order_operation_lin_btn1.getTag() != null && order_operation_lin_btn1.getTag().toString().equals("3")) {
                order_operation_lin_btn1.setText("竞标结束");
                order_operation_lin_btn1.setEnabled(false);
            }
            if (order_operation_lin_btn2.getTag() != null && order_operation_lin_btn2.getTag().toString().equals("3")) {
                order_operation_lin_btn2.setText("竞标结束");
                order_operation_lin_btn2.setEnabled(false);
            }
            if (order_operation_lin_btn3.getTag() != null && order_operation_lin_btn3.getTag().toString().equals("3")) {
                order_operation_lin_btn3.setText("竞标结束");
                order_operation_lin_btn3.setEnabled(false);
            }
        } else if (requestCode == 5000 && resultCode == RESULT_OK) {
            if (order_operation_lin_btn1.getTag() != null && order_operation_lin_btn1.getTag().toString().equals("8")) {
                order_operation_lin_btn1.setText("已评论");
                order_operation_lin_btn1.setEnabled(false);
            }
            if (order_operation_lin_btn2.getTag() != null && order_operation_lin_btn2.getTag().toString().equals("8")) {
                order_operation_lin_btn2.setText("已评论");
                order_operation_lin_btn2.setEnabled(false);
            }
            if (order_operation_lin_btn3.getTag() != null && order_operation_lin_btn3.getTag().toString().equals("8")) {
                order_operation_lin_btn3.setText("已评论");
                order_operation_lin_btn3.setEnabled(false);
            }
        } else if (requestCode == 4000 && resultCode == RESULT_OK) {
            if (order_operation_lin_btn1.getTag() != null && order_operation_lin_btn1.getTag().toString().equals("1")) {
                order_operation_lin_btn1.setText("已付款");
                order_operation_lin_btn1.setEnabled(false);
            }
            if (order_operation_lin_btn2.getTag() != null && order_operation_lin_btn2.getTag().toString().equals("1")) {
                order_operation_lin_btn2.setText("已付款");
                order_operation_lin_btn2.setEnabled(false);
            }
            if (order_operation_lin_btn3.getTag() != null && order_operation_lin_btn3.getTag().toString().equals("1")) {
                order_operation_lin_btn3.setText("已付款");
                order_operation_lin_btn3.setEnabled(false);
            }
        }
        // The base class receives every result after the local handling, including request codes
        // this method does not match.
        super.onActivityResult(requestCode, resultCode, data);
    }

}
