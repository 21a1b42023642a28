/*
 * Shows one processing order's details and lets the user collect it, chat with its publisher or
 * bid on it. onCreate reads the order id and company id from the intent and builds both fragments
 * on one FragmentTransaction, which findViewById and showView then add to. That transaction is
 * committed only in showView, after init's order request succeeds, so the company fragment and the
 * web view appear together. The collect, chat and tender handlers each require a logged-in user
 * and a loaded model. Successful collect and tender posts update the cached model in place and
 * refresh the buttons instead of reloading the order.
 */
package com.ralrilor.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.leanpushlibs.utils.LeanChatUtil;
import com.ralrilor.app.R;
import com.ralrilor.app.base.BaseFragmentActivity;
import com.ralrilor.app.config.TypeListData;
import com.ralrilor.app.fragment.CompanyInfoFragment;
import com.ralrilor.app.fragment.OrderInfoWebViewFragment;
import com.ralrilor.app.model.BaseModel;
import com.ralrilor.app.model.ProcessingOrderInfoModel;

import net.tsz.afinal.FinalBitmap;
import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONException;
import org.json.JSONObject;

//加工订单详情
public class ProcessingOrderInfoActivity extends BaseFragmentActivity {

    /**
     * Image loader that showView uses to put the order image into order_info_icon.
     */
    private FinalBitmap fb;
    private CompanyInfoFragment companyInfoFragment;
    private OrderInfoWebViewFragment orderInfoWebViewFragment;
    private FragmentManager fragmentManager;
    /**
     * One transaction shared by onCreate, findViewById and showView; nothing added to it shows
     * until the commit at the end of showView.
     */
    private FragmentTransaction fragmentTransaction;
    private ImageView order_info_icon;
    private TextView order_info_name;
    private TextView is_trusteeship;
    private TextView order_info_info;
    private TextView order_info_pic;
    private TextView order_info_trusteeship_num;

    private Button chat_btn;
    private Button tender_btn;

    private String order_id;//订单id
    private int com_customer_id;//机构id
    /**
     * Arguments for companyInfoFragment, carrying the company id under key "0"; showView builds
     * its own bundle for the web view.
     */
    private Bundle bundle = new Bundle();
    /**
     * Stays null until the order request succeeds; collect, chat and tender check it first, and
     * the collect and tender callbacks change its flags in place.
     */
    private ProcessingOrderInfoModel processingOrderInfoModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        fb = FinalBitmap.create(this);

        // Extras are keyed "0" and "1", the keys the search screen puts in its map; a missing "1"
        // gives a company id of 0.
        order_id = getIntent().getStringExtra("0");
        com_customer_id = getIntent().getIntExtra("1", 0);

        bundle.putInt("0", com_customer_id);

        fragmentManager = getSupportFragmentManager();
        // The transaction is opened here, before super.onCreate, so it already exists when
        // findViewById adds the company fragment to it.
        fragmentTransaction = fragmentManager.beginTransaction();
        /**先获取公司信息**/
        companyInfoFragment = new CompanyInfoFragment();
        // Arguments are set before the fragment is added to the transaction.
        companyInfoFragment.setArguments(bundle);
        /**再获取web view**/
        orderInfoWebViewFragment = new OrderInfoWebViewFragment();

        // Both fragments are made anew here, so the saved ones are not restored.
        super.onCreate(null);
        // The order is requested once for each creation of the screen; onNewIntent does not call
        // init again.
        init();
    }

    @Override
    public void setContentView() {
        setContentView(R.layout.processing_order_info_activity);
    }

    @Override
    public void findViewById() {
        setTitleView("订单详情");

        // The company fragment is only staged here; if the order request fails, showView never
        // runs and this fragment is never committed.
        fragmentTransaction.add(R.id.my_main_view, companyInfoFragment);

        order_info_icon = (ImageView) findViewById(R.id.order_info_icon);
        order_info_name = (TextView) findViewById(R.id.order_info_name);

        is_trusteeship = (TextView) findViewById(R.id.is_trusteeship);
        order_info_info = (TextView) findViewById(R.id.order_info_info);
        order_info_pic = (TextView) findViewById(R.id.order_info_pic);
        order_info_trusteeship_num = (TextView) findViewById(R.id.order_info_trusteeship_num);

        chat_btn = (Button) findViewById(R.id.chat_btn);
        tender_btn = (Button) findViewById(R.id.tender_btn);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // getIntent now returns the new intent, but order_id and com_customer_id were read in
        // onCreate and are not read again, so the order on screen stays the same.
        setIntent(intent);
    }

    @Override
    public void setListener() {
        setLeft_1_Btn(R.drawable.arrowleft, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finishActivity();
            }
        });
        // The collect icon starts unselected; showViewCollect switches it to the selected drawable
        // once the order is known to be collected.
        setRight_1_Btn(R.drawable.collect, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                collect();
            }
        });
        setRight_2_Btn(R.drawable.share, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                share();
            }
        });
        // The share button's listener is set, but the button itself is hidden straight away.
        getRight_btn_2().setVisibility(View.GONE);

        chat_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chat();
            }
        });
        tender_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tender();
            }
        });
    }

    /**
     * Shows the progress dialog and posts the getJSONObject body to order/getorders. A result of 1
     * parses data into the model and calls showView; any other result shows the server's message.
     * A parse error dismisses the dialog and goes through onBaseFailure. The dialog is dismissed
     * again after super.onSuccess on every success path.
     */
    private void init() {
        customProDialog.showProDialog("加载中...");
        try {
            postDataTask("order/getorders", getJSONObject(), new AjaxCallBack<String>() {

                @Override
                public void onSuccess(String s) {
                    try {
                        BaseModel baseModel = fromJsonGetData(s);
                        if (baseModel.result == 1) {
                            processingOrderInfoModel = fromJsonGetModel(baseModel.data, ProcessingOrderInfoModel.class);
                            showView(processingOrderInfoModel);
                        } else {
                            showToast(baseModel.msg);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        customProDialog.dismiss();
                        onBaseFailure(null);
                    }
                    super.onSuccess(s);
                    customProDialog.dismiss();
                }

                @Override
                public void onFailure(Throwable t, int errorNo,
                                      String strMsg) {
                    super.onFailure(t, errorNo, strMsg);
                    // The failure path passes the library's error message on, which collectPost
                    // does not do.
                    onBaseFailure(null, strMsg);
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
            customProDialog.dismiss();
        }
    }

    /**
     * Fills the header from the model. For example, material type "Steel", product_num 100 and
     * unit "kg" give "Steel 100kg", and a total of 500 gives "500元".
     */
    private void showView(ProcessingOrderInfoModel processingOrderInfoModel) {
        fb.display(order_info_icon, processingOrderInfoModel.getImage());
        order_info_name.setText(processingOrderInfoModel.getName());

        if (processingOrderInfoModel.getIs_hosting() == 1) {
            is_trusteeship.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE hides the hosting label but keeps its space in the layout, so the views
            // around it do not shift.
            is_trusteeship.setVisibility(View.INVISIBLE);
        }
        order_info_info.setText(processingOrderInfoModel.getMaterial_typename() + " " + processingOrderInfoModel.getProduct_num() + processingOrderInfoModel.getProduct_unit());
        order_info_pic.setText(processingOrderInfoModel.getTotal() + "元");

        showViewCollect(processingOrderInfoModel);
        showViewTender(processingOrderInfoModel);

        // The web view URL goes under key "0" in a new bundle, so the company fragment's bundle
        // field is left unchanged.
        Bundle bundle = new Bundle();
        bundle.putString("0", processingOrderInfoModel.getWeb_view_url());
        orderInfoWebViewFragment.setArguments(bundle);
        fragmentTransaction.add(R.id.my_web_view, orderInfoWebViewFragment);
        // The reply can land after the screen saved its state, so the commit allows the loss.
        fragmentTransaction.commitAllowingStateLoss();
    }

    /**
     * Only ever switches the icon to the selected state; nothing here sets it back.
     */
    private void showViewCollect(ProcessingOrderInfoModel processingOrderInfoModel) {
        if (processingOrderInfoModel.getIs_collection() == 1) {
            setRight_1_Btn(R.drawable.collect_selected);
        }
    }

    /**
     * A bid count of 3 shows "已有3家投标". When myBid is 1, the button is restyled and disabled so the
     * user cannot bid twice; otherwise it is restored to the active style.
     */
    private void showViewTender(ProcessingOrderInfoModel processingOrderInfoModel) {
        order_info_trusteeship_num.setText("已有" + processingOrderInfoModel.getBid() + "家投标");
        if (processingOrderInfoModel.getMyBid() == 1) {
            tender_btn.setBackgroundResource(R.color.seashell);
            tender_btn.setTextColor(getResources().getColor(R.color.orange_pro));
            tender_btn.setText("已投标");
            tender_btn.setClickable(false);
            tender_btn.setEnabled(false);
        } else {
            tender_btn.setBackgroundResource(R.color.orange_pro);
            tender_btn.setTextColor(getResources().getColor(R.color.white));
            tender_btn.setText("参与投标");
            tender_btn.setClickable(true);
            tender_btn.setEnabled(true);
        }
    }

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

    @Override
    public String getJSONObject() throws JSONException {
        JSONObject jb = new JSONObject();
        jb.put("order_id", order_id);
        if (spImp.is_login()) {
            jb.put("customer_id", spImp.getUserModel().getCustomer_id());
        } else {
            jb.put("customer_id", "0");
        }
        return jb.toString();
    }

    //****************************** 按钮事件 start》
    private void collect() {
        // The guards run in order: login first, then a loaded model, then the collected flag. Only
        // an order that is not yet collected reaches collectPost.
        if (!spImp.is_login()) {
            showToast("请先登录");
            return;
        }
        if (processingOrderInfoModel == null) {
            showToast("参数错误");
            return;
        }
        if (processingOrderInfoModel.getIs_collection() == 1) {
            showToast("已收藏");
        } else {
            collectPost();
        }
    }

    /**
     * Builds the collect body from the logged-in user's id. It depends on collect having checked
     * login, because getUserModel is called without a guard.
     */
    public String collectJSONObject() throws JSONException {
        JSONObject jb = new JSONObject();
        jb.put("order_id", order_id);
        jb.put("collection_id", spImp.getUserModel().getCustomer_id());
        jb.put("status", "1");//1收藏
        return jb.toString();
    }

    private void collectPost() {
        customProDialog.showProDialog("收藏中...");
        try {
            postDataTask("order/addorderCollection", collectJSONObject(), new AjaxCallBack<String>() {

                @Override
                public void onSuccess(String s) {
                    try {
                        BaseModel baseModel = fromJsonGetData(s);
                        if (baseModel.result == 1) {
                            // The local flag is set instead of reloading the order, so the icon
                            // changes at once and a second tap shows "已收藏" without a request.
                            processingOrderInfoModel.setIs_collection(1);
                            showViewCollect(processingOrderInfoModel);
                            showToast("成功");
                        } else {
                            showToast(baseModel.msg);
                        }
                    } catch (Exception e) {
                        customProDialog.dismiss();
                        e.printStackTrace();
                    }
                    super.onSuccess(s);
                    customProDialog.dismiss();
                }

                @Override
                public void onFailure(Throwable t, int errorNo,
                                      String strMsg) {
                    super.onFailure(t, errorNo, strMsg);
                    onBaseFailure(null);
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
            customProDialog.dismiss();
        }
    }

    private void share() {

    }

    /**
     * After the login and model checks, LeanChatUtil sets up a private chat with the order's
     * customer id, passed as a string. On success, the intent it returns is pointed at
     * ChatActivity, with the first name under "0" and the avatar under "1". On failure, its
     * message is shown as a toast.
     */
    private void chat() {
        if (!spImp.is_login()) {
            showToast("请先登录");
            return;
        }
        if (processingOrderInfoModel == null) {
            showToast("参数错误");
            return;
        }
        if (spImp.is_login()) {
            LeanChatUtil.getInstance().intentPrivateChatActivity(ProcessingOrderInfoActivity.this, "" + processingOrderInfoModel.getCustomer_id(), new LeanChatUtil.ChatCallback() {

                @Override
                public void succeed(Intent intent) {
                    intent.setClass(ProcessingOrderInfoActivity.this, ChatActivity.class);
                    intent.putExtra("0", processingOrderInfoModel.getFirstname());
                    intent.putExtra("1", processingOrderInfoModel.getAvatar());
                    jumpActivity(intent);
                }

                @Override
                public void failure(String msg) {
                    showToast(msg);
                }
            });
        } else {
            showToast("请先登录");
        }

    }

    /**
     * Blocks users whose customer type id equals the tag of entry "0" or entry "4" in the company
     * type map; Integer.valueOf parses the tag and the comparison unboxes it. Everyone else gets a
     * confirmation dialog, and only its confirm button sends tenderPost.
     */
    private void tender() {
        if (!spImp.is_login()) {
            showToast("请先登录");
            return;
        }
        if (processingOrderInfoModel == null) {
            showToast("参数错误");
            return;
        }
        if (spImp.getUserModel().getCustomer_type_id() == Integer.valueOf(TypeListData.getCompanyTypeMap().get("0").getTag())) {
            showToast("您身份不符，不能参与投标");
            return;
        }
        if (spImp.getUserModel().getCustomer_type_id() == Integer.valueOf(TypeListData.getCompanyTypeMap().get("4").getTag())) {
            showToast("您身份不符，不能参与投标");
            return;
        }
        customDialog.showDialog("提示", "确认参与投标", "确定", "取消", true);
        // The listeners are set again on every tap and replace the dialog's previous ones, so one
        // confirmation sends only one bid.
        customDialog.getSureBtn().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                customDialog.dismiss();
                tenderPost();
            }
        });
        customDialog.getCancelBtn().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                customDialog.dismiss();
            }
        });
    }

    /**
     * Body for the bid request. Like collectJSONObject, it depends on the login check in tender.
     */
    public String tenderJSONObject() throws JSONException {
        JSONObject jb = new JSONObject();
        jb.put("order_id", order_id);
        jb.put("customer_id", spImp.getUserModel().getCustomer_id());
        return jb.toString();
    }


    private void tenderPost() {
        customProDialog.showProDialog("提交中...");
        try {
            postDataTask("order/setBid", tenderJSONObject(), new AjaxCallBack<String>() {

                @Override
                public void onSuccess(String s) {
                    try {
                        BaseModel baseModel = fromJsonGetData(s);
                        if (baseModel.result == 1) {
                            // Updates the model locally, for example bid 3 becomes 4 and the text
                            // reads "已有4家投标", while showViewTender disables the button without
                            // refetching the order.
                            processingOrderInfoModel.setMyBid(1);
                            processingOrderInfoModel.setBid(processingOrderInfoModel.getBid() + 1);
                            showViewTender(processingOrderInfoModel);
                            showToast(baseModel.msg);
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
                public void onFailure(Throwable t, int errorNo,
                                      String strMsg) {
                    super.onFailure(t, errorNo, strMsg);
                    // A failure here leaves the model unchanged, so the button stays active and
                    // the user can try again.
                    onBaseFailure(null, strMsg);
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
            customProDialog.dismiss();
        }
    }
    //****************************** 按钮事件 end《

}
