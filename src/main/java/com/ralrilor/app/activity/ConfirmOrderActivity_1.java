/*
 * Shows an order passed in by the caller and lets the user pick a delivery address, then submits
 * the order to order/sent. onCreate reads the OrderSentModel_1 extra, fills the summary in
 * initView and fetches the current address in init. The address can be replaced through
 * EditAddressActivity (request 2000) or AddressListActivity (request 1000). Both results pass
 * through setAddModelData, which sets add_id. sure checks add_id before post, which sends the
 * model through getOrderJSONObject. Depending on the returned hosting flag, the next screen is one
 * of two result screens. Back navigation returns the possibly updated order model to the caller
 * with RESULT_OK.
 */
package com.ralrilor.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.ralrilor.app.R;
import com.ralrilor.app.base.BaseFragmentActivity;
import com.ralrilor.app.config.TypeListData;
import com.ralrilor.app.model.AddModel;
import com.ralrilor.app.model.BaseModel;
import com.ralrilor.app.model.OrderResultModel_1;
import com.ralrilor.app.model.OrderSentModel_1;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.FinalBitmap;
import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @describe 确认订单
 */
public class ConfirmOrderActivity_1 extends BaseFragmentActivity {

    private ImageView order_imageView;
    private TextView order_name, order_number, order_amount, add_person_info, add_person_phone, add_info, is_def_tv;
    private LinearLayout is_trusteeship_re, add_info_lin, add_info_lin_1;
    private Button sure_btn;
    private OrderSentModel_1 orderSentModel;
    /**
     * Gson type token for a JSON array of strings, used to parse the image list held as a string
     * in the order model.
     */
    private Type type = new TypeToken<List<String>>() {
    }.getType();
    private List<String> imageList = new ArrayList<String>();
    private FinalBitmap finalBitmap;
    /**
     * Id of the address currently shown. It stays empty until setAddModelData runs, and sure
     * refuses to submit while it is empty.
     */
    private String add_id = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        finalBitmap = FinalBitmap.create(this);
        super.onCreate(savedInstanceState);
        // The caller must pass the order model under key "0". initView dereferences it without a
        // null check.
        orderSentModel = (OrderSentModel_1) this.getIntent().getSerializableExtra("0");
        // initView and init read view fields assigned in findViewById, so they run after
        // super.onCreate.
        initView();
        init();
    }

    private void initView() {
        order_name.setText(orderSentModel.getName());
        // Looks up the fabric name by material id and the unit name by unit code, then joins them
        // with the count. A material named "A" with 100 units of "U" is shown as "A 100U". Both
        // ids must be present in the maps, because the result of get is dereferenced directly.
        order_number.setText(TypeListData.getFabricTypeMap().get(orderSentModel.getMaterial_id()).getName() + " "
                + orderSentModel.getProduct_num()
                + TypeListData.getUnitsTypeMap().get(orderSentModel.getProduct_unit()).getName());
        order_amount.setText("￥" + orderSentModel.getTotal());
        imageList = gson.fromJson(orderSentModel.getImg_src_list_string(), type);
        // Only the first image is shown, so the parsed list is expected to hold at least one
        // entry.
        finalBitmap.display(order_imageView, imageList.get(0));
        is_trusteeship_re.setVisibility(orderSentModel.getIs_hosting().equals("1") ? View.VISIBLE : View.GONE);
    }

    private void init() {
        customProDialog.showProDialog("等待...");
        try {
            // Asks for the address saved on the stored user. The body comes from getJSONObject,
            // which sends the customer id and address id.
            postDataTask("address/getAddress", getJSONObject(), new AjaxCallBack<String>() {
                @Override
                public void onSuccess(String s) {
                    try {
                        BaseModel model = fromJsonGetData(s);
                        // On result 1, a missing model or an empty address_1 shows add_info_lin,
                        // the panel without address details, and hides add_info_lin_1. Otherwise
                        // the address panel is filled. When the result is not 1, visibility is
                        // left as it is.
                        if (model.result == 1) {
                            AddModel addModel = fromJsonGetModel(model.data, AddModel.class);
                            if (addModel != null) {
                                if (TextUtils.isEmpty(addModel.getAddress_1())) {
                                    add_info_lin.setVisibility(View.VISIBLE);
                                    add_info_lin_1.setVisibility(View.GONE);
                                } else {
                                    add_info_lin.setVisibility(View.GONE);
                                    add_info_lin_1.setVisibility(View.VISIBLE);
                                    setAddModelData(addModel);
                                }
                            } else {
                                add_info_lin.setVisibility(View.VISIBLE);
                                add_info_lin_1.setVisibility(View.GONE);
                            }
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
            e.printStackTrace();
            customProDialog.dismiss();
        }
    }

    @Override
    public void setContentView() {
        this.setContentView(R.layout.confirm_order_activity);
    }

    @Override
    public void findViewById() {
        order_imageView = (ImageView) this.findViewById(R.id.order_imageView);
        order_name = (TextView) this.findViewById(R.id.order_name);
        order_number = (TextView) this.findViewById(R.id.order_number);
        order_amount = (TextView) this.findViewById(R.id.order_amount);
        is_trusteeship_re = (LinearLayout) this.findViewById(R.id.is_trusteeship_re);
        add_info_lin = (LinearLayout) this.findViewById(R.id.add_info_lin);
        add_info_lin_1 = (LinearLayout) this.findViewById(R.id.add_info_lin_1);
        add_person_info = (TextView) this.findViewById(R.id.add_person_info);
        add_person_phone = (TextView) this.findViewById(R.id.add_person_phone);
        add_info = (TextView) this.findViewById(R.id.add_info);
        is_def_tv = (TextView) this.findViewById(R.id.is_def_tv);
        sure_btn = (Button) this.findViewById(R.id.sure_btn);
        this.setTitleView("确认订单");
    }

    @Override
    public void setListener() {
        add_info_lin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A fresh AddModel carrying only the stored user's address id is sent to the edit
                // screen under key "0".
                AddModel addModel = new AddModel();
                addModel.setAddress_id(spImp.getUserModel().getAddress_id());
                Map<String, Object> map = new HashMap<String, Object>();
                map.put("0", addModel);
                onStartActivityForResult(2000, EditAddressActivity.class, map);
            }
        });
        add_info_lin_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The list screen receives the currently chosen add_id under key "0".
                onStartActivityForResult(1000, AddressListActivity.class, "0", add_id);
            }
        });
        sure_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sure();
            }
        });
        this.setLeft_1_Btn(R.drawable.arrowleft, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                returnView();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Both request codes are handled the same way. Only RESULT_OK with non-null data is used,
        // and the returned AddModel is expected under extra "0".
        if (requestCode == 1000 && resultCode == RESULT_OK) {
            if (data != null) {
                AddModel addModel = (AddModel) data.getSerializableExtra("0");
                setAddModelData(addModel);
            }
        } else if (requestCode == 2000 && resultCode == RESULT_OK) {
            if (data != null) {
                AddModel addModel = (AddModel) data.getSerializableExtra("0");
                setAddModelData(addModel);
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * The address line joins zone, city, district and address_1 with no separator. The default tag
     * shows only when is_default is 1. Storing add_id here is what later lets sure pass, and the
     * filled panel replaces the empty one.
     */
    private void setAddModelData(AddModel addModel) {
        add_person_info.setText(addModel.getFirstname());
        add_person_phone.setText(addModel.getTelephone());
        add_info.setText(addModel.getZone() + addModel.getCity() + addModel.getDistrict() + addModel.getAddress_1());
        is_def_tv.setVisibility(addModel.getIs_default() == 1 ? View.VISIBLE : View.GONE);
        add_id = addModel.getAddress_id();
        add_info_lin.setVisibility(View.GONE);
        add_info_lin_1.setVisibility(View.VISIBLE);
    }

    private void sure() {
        if (TextUtils.isEmpty(add_id)) {
            this.showToast("请选择地址");
        } else {
            post();
        }
    }

    private void post() {
        customProDialog.showProDialog("提交中...");
        try {
            // The body is built from add_id, which getOrderJSONObject also writes into the shared
            // order model.
            postDataTask("order/sent", getOrderJSONObject(add_id), new AjaxCallBack<String>() {
                @Override
                public void onSuccess(String s) {
                    try {
                        BaseModel baseModel = fromJsonGetData(s);
                        if (baseModel.result == 1) {
                            OrderResultModel_1 orderResultModel = fromJsonGetModel(baseModel.data, OrderResultModel_1.class);
                            Map<String, Object> map = new HashMap<String, Object>();
                            map.put("0", orderResultModel);
                            map.put("1", 0);
                            // The result screen is chosen by the integer hosting flag in the
                            // response: 1 opens OrderResultActivity1, and any other value opens
                            // OrderResultActivity2. Both receive the result model under "0" and
                            // the number 0 under "1".
                            if (orderResultModel.getIs_hosting() == 1) {
                                // 0：否 1：是
                                jumpActivity(OrderResultActivity1.class, true, map);
                            } else {
                                jumpActivity(OrderResultActivity2.class, true, map);
                            }
                        } else {
                            showToast(baseModel.msg);
                        }
                    } catch (Exception e) {
                        // A parse error goes to the base failure handler. Execution then still
                        // continues to the onBaseSuccess call after the try.
                        onBaseFailure(null);
                        e.printStackTrace();
                    }
                    super.onSuccess(s);
                    onBaseSuccess(null);
                }

                @Override
                public void onFailure(Throwable t, int errorNo, String strMsg) {
                    super.onFailure(t, errorNo, strMsg);
                    onBaseFailure(null, strMsg);
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
            onBaseFailure(null);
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
        jb.put("customer_id", spImp.getUserModel().getCustomer_id());
        jb.put("address_id", spImp.getUserModel().getAddress_id());
        return jb.toString();
    }

    /**
     * Changes orderSentModel in place: it sets the address id and replaces img_src_list with the
     * parsed list minus its empty entries, then serializes the whole model with gson. returnView
     * hands back this same object, so the changes reach the caller. In the loop, i is stepped back
     * after a removal so that the next element, which moves into slot i, is checked too. For
     * example, ["a", "", "", "b"] becomes ["a", "b"].
     */
    public String getOrderJSONObject(String add_id) throws JSONException {
        orderSentModel.setAddress_id(add_id);
        if (!TextUtils.isEmpty(orderSentModel.getImg_src_list_string())) {
            Type type = new TypeToken<List<String>>() {
            }.getType();
            List<String> img_src_list = gson.fromJson(orderSentModel.getImg_src_list_string(), type);
            for (int i = 0; i < img_src_list.size(); i++) {
                if (TextUtils.isEmpty(img_src_list.get(i))) {
                    img_src_list.remove(i);
                    i--;
                }
            }
            orderSentModel.setImg_src_list(img_src_list);
        }
        return gson.toJson(orderSentModel);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key routes through returnView, so the caller gets the order model just as it
        // does from the title's left button. false is returned for every key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            returnView();
        }
        return false;
    }

    private void returnView() {
        // The caller receives the order model under "0" with RESULT_OK, including any address id
        // or image list set during submission.
        Intent intent = new Intent();
        intent.putExtra("0", orderSentModel);
        setResult(RESULT_OK, intent);
        finishActivity();
    }
}
