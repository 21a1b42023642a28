/*
 * Collects an order form (name, processing type, product, fabric, unit, quantity, price, delivery
 * place and date, notes, style images, hosting choice) and hands it to the parent OrderFragment.
 * Each selector shows a display name but keeps a separate tag string, and getJSONObject sends
 * those tags. On submit, sureData validates the fields and builds the JSON. Gson then turns that
 * JSON into an OrderSentModel_1, which is passed to OrderFragment.sendActivityResult_1, and the
 * form is cleared. A model returned to onActivityResult is written back into the same views and
 * tag fields by resumeView. The style image list always ends with an add placeholder, and uploads
 * are inserted ahead of it.
 */
package com.ralrilor.app.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.dalnotec.app.customviewlibs.view.MyGridView;
import com.ralrilor.app.R;
import com.ralrilor.app.activity.CompletionInfoActivity;
import com.ralrilor.app.activity.MainActivity;
import com.ralrilor.app.activity.PurchasFabricActivity;
import com.ralrilor.app.adapter.StyleImageAdapter;
import com.ralrilor.app.base.BaseFragment;
import com.ralrilor.app.config.TypeListData;
import com.ralrilor.app.custom.Custom_Date_Selector;
import com.ralrilor.app.custom.customdialog.AlerModel;
import com.ralrilor.app.custom.customdialog.MyAlerDialog;
import com.ralrilor.app.model.BaseModel;
import com.ralrilor.app.model.OrderSentModel_1;
import com.ralrilor.app.model.StyleImageModel;
import com.ralrilor.app.tusdk.AlbumMultipleComponentSimple;
import com.ralrilor.app.tusdk.SimpleBase;
import com.ralrilor.app.util.QiniuUtil;

import java.lang.reflect.Type;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 发单
 */
public class OrderFragmentType1 extends BaseFragment implements View.OnClickListener,
        RadioGroup.OnCheckedChangeListener, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {

    /**
     * Host activity, cast in onFragmentCreate; its current fragment is expected to be the
     * OrderFragment.
     */
    private MainActivity rootFragment;
    /**
     * Receives each validated order from sureData; the cast in onFragmentCreate fails with
     * ClassCastException if the host's current fragment is another type.
     */
    private OrderFragment orderFragment;

    private EditText order_name_ed;
    private RadioGroup order_type_rg;
    private RadioButton radioButton1;
    private RadioButton radioButton2;
    private RadioButton radioButton3;

    private TextView product_type;//产品类型
    private TextView fabric_type_tv;//面料类型
    private TextView units_tv; //单位
    private EditText number_ed; //数量
    private EditText pic_ed;
    private TextView delivery_type;// 地点

    private TextView delivery_data;//交货日期
    private EditText describe_ed;// 描述

    private MyGridView style_image_gv;

    private RadioGroup trusteeship_type_rg;//是否需要代管
    private RadioButton radioButton7;
    private RadioButton radioButton8;
    private TextView introductions_tv;
    private TextView introductions_info_tv;
    private Button sure_btn;

    private StyleImageAdapter styleImageAdapter;
    private QiniuUtil qiniuUtil;
    private MyAlerDialog myAlerDialog;

    private String currentAmount = "";
    /**
     * Each of these holds the tag of the current selection, not the shown text; every selector
     * callback updates both together, and getJSONObject reads only these.
     */
    private String order_type_string = "";
    private String product_type_string = "";
    private String fabric_type_string = "";
    private String units_string = "";
    private String delivery_type_string = "";
    private String trusteeship_type_string = "";

    /**
     * Built once in onFragmentCreate with today's date; picks come back through
     * DatePickerListener.
     */
    private Custom_Date_Selector wDatePicker;//自定义日期
    private int deliveryYear, deliveryMonth, deliveryDay;
    /**
     * Delivery date as epoch milliseconds at local midnight, set by DatePickerListener or
     * resumeView; getJSONObject divides it by 1000.
     */
    private long deliveryDateMillis = 0;

    @Override
    protected boolean isTitleView() {
        return false;
    }

    @Override
    public void onFragmentCreate() {
        // The shared uploader used by showPhotoView for style images.
        qiniuUtil = QiniuUtil.getInstance();
        rootFragment = (MainActivity) getActivity();
        orderFragment = (OrderFragment) rootFragment.getCurrentFragment();

        // Today's date seeds the picker's initial year, zero-based month and day.
        Calendar c = Calendar.getInstance();
        deliveryYear = c.get(Calendar.YEAR);
        deliveryMonth = c.get(Calendar.MONTH);
        deliveryDay = c.get(Calendar.DAY_OF_MONTH);
        wDatePicker = new Custom_Date_Selector(getActivity(),
                new DatePickerListener(), deliveryYear, deliveryMonth, deliveryDay);
    }

    @Override
    public int setFragmentContentView() {
        return R.layout.order_fragment_type_1;
    }

    @Override
    public void findFragmentViewById(View root_view, Bundle savedInstanceState) {
        order_name_ed = (EditText) root_view.findViewById(R.id.order_name_ed);
        order_type_rg = (RadioGroup) root_view.findViewById(R.id.order_type_rg);
        radioButton1 = (RadioButton) root_view.findViewById(R.id.radioButton1);
        radioButton2 = (RadioButton) root_view.findViewById(R.id.radioButton2);
        radioButton3 = (RadioButton) root_view.findViewById(R.id.radioButton3);
        product_type = (TextView) root_view.findViewById(R.id.product_type);
        fabric_type_tv = (TextView) root_view.findViewById(R.id.fabric_type_tv);
        units_tv = (TextView) root_view.findViewById(R.id.units_tv);
        number_ed = (EditText) root_view.findViewById(R.id.number_ed);
        pic_ed = (EditText) root_view.findViewById(R.id.pic_ed);
        delivery_type = (TextView) root_view.findViewById(R.id.delivery_type);
        delivery_data = (TextView) root_view.findViewById(R.id.delivery_data);
        describe_ed = (EditText) root_view.findViewById(R.id.describe_ed);
        style_image_gv = (MyGridView) root_view.findViewById(R.id.style_image_gv);
        trusteeship_type_rg = (RadioGroup) root_view.findViewById(R.id.trusteeship_type_rg);
        radioButton7 = (RadioButton) root_view.findViewById(R.id.radioButton7);
        radioButton8 = (RadioButton) root_view.findViewById(R.id.radioButton8);
        introductions_tv = (TextView) root_view.findViewById(R.id.introductions_tv);
        introductions_info_tv = (TextView) root_view.findViewById(R.id.introductions_info_tv);
        sure_btn = (Button) root_view.findViewById(R.id.sure_btn);

        setTitleView("发单");
    }

    @Override
    public void setFragmentListener() {

        product_type.setOnClickListener(this);
        fabric_type_tv.setOnClickListener(this);
        units_tv.setOnClickListener(this);
        delivery_type.setOnClickListener(this);
        delivery_data.setOnClickListener(this);
        introductions_tv.setOnClickListener(this);
        sure_btn.setOnClickListener(this);

        order_type_rg.setOnCheckedChangeListener(this);
        trusteeship_type_rg.setOnCheckedChangeListener(this);
        style_image_gv.setOnItemClickListener(this);
        style_image_gv.setOnItemLongClickListener(this);

        //采购面辅料

        setRight_1_Btn("采购面辅料", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                jumpActivity(PurchasFabricActivity.class);
            }
        });
        // Hides the fabric-purchase button for customer type 0; INVISIBLE keeps its space in the
        // title bar.
        if (spImp.getUserModel().getCustomer_type_id() == 0) {

            getRight_text_1().setVisibility(View.INVISIBLE);
        }

    }

    @Override
    public void onFragmentActivityCreated() {
        initViewData();
    }

    /**
     * 恢复初始化界面或者初始化界面
     */
    private void initViewData() {

        // Reads the tag of whichever button the layout has checked, so one button in the group
        // must start checked or findViewById gets -1 and returns null.
        order_type_string = (String) root_view.findViewById(order_type_rg.getCheckedRadioButtonId()).getTag(); // 发单类型
        // Defaults every selector to the first entry of its list, so each TypeListData list must
        // be non-empty.
        product_type.setText(TypeListData.getProductType().get(0).getName());//产品类型
        product_type_string = TypeListData.getProductType().get(0).getTag();
        fabric_type_tv.setText(TypeListData.getFabricType().get(0).getName());// 面料类型
        fabric_type_string = TypeListData.getFabricType().get(0).getTag();
        units_tv.setText(TypeListData.getUnitsType().get(0).getName());// 单位
        units_string = TypeListData.getUnitsType().get(0).getTag();
        delivery_type.setText(TypeListData.getDeliveryType().get(0).getName());// 地点
        delivery_type_string = TypeListData.getDeliveryType().get(0).getTag();

        // Same rule as the order type: the hosting group needs a checked button for this tag read
        // to work.
        trusteeship_type_string = (String) root_view.findViewById(trusteeship_type_rg.getCheckedRadioButtonId()).getTag();

        // Resets the images to just the add placeholder (tag 0), which onItemClick treats as the
        // button that opens the picker.
        styleImageModels.clear();
        styleImageModels.add(new StyleImageModel("", 0));

        if (styleImageAdapter != null) {
            styleImageAdapter = null;
        }
        // A fresh adapter is bound on every reset, so resumeView's setListData works on the
        // adapter made here.
        styleImageAdapter = new StyleImageAdapter(getActivity(), styleImageModels);
        style_image_gv.setAdapter(styleImageAdapter);
    }

    /**
     * Uploaded images (tag 1) come first and the placeholder (tag 0) stays last; showPhotoView
     * inserts at index 0 and resumeView inserts before the placeholder to keep this order.
     */
    private List<StyleImageModel> styleImageModels = new ArrayList<>();

    @Override
    protected boolean isIntentAnimation() {
        return true;
    }

    @Override
    public String getJSONObject() throws JSONException {
        JSONObject jb = new JSONObject();
        // All form values are read as trimmed text or stored tags; nothing is converted or checked
        // here, as sureData does the checks.
        jb.put("customer_id", spImp.getUserModel().getCustomer_id());//个人用户id
        jb.put("name", order_name_ed.getText().toString().trim());//单名
        jb.put("process_id", order_type_string);// 加工方式
        jb.put("product_type_id", product_type_string);// 产品类型
        jb.put("material_id", fabric_type_string);// 面料类型
        jb.put("product_num", number_ed.getText().toString().trim());// 数量
        jb.put("product_unit", units_string);// 单位
        jb.put("total", pic_ed.getText().toString().trim());// 总价
        jb.put("delivery_place_id", delivery_type_string);//收货地址
        // Sent in seconds. deliveryDateMillis is in milliseconds, so 1,500,000,000,000 ms becomes
        // "1500000000". If no date was ever picked, deliveryDateMillis is still 0 and this sends
        // "0".
        jb.put("delivery_date", "" + deliveryDateMillis / 1000);//收货日期
        // Collects the URL of every entry, the placeholder included, so the list always ends with
        // its empty URL; resumeView skips empty entries when rebuilding.
        List<String> imageList = new ArrayList<>();
        for (int i = 0; i < styleImageModels.size(); i++) {
            imageList.add(styleImageModels.get(i).getImageUrl());
        }
        // The URL list is stored as a JSON array string inside a string field, for example
        // "[\"u2\",\"u1\",\"\"]", not as a nested array.
        jb.put("img_src_list_string", gson.toJson(imageList));//款式
        jb.put("comment", describe_ed.getText().toString().trim());//备注
        jb.put("is_hosting", trusteeship_type_string);// 是否需要代管
        jb.put("address_id", "");
        return jb.toString();
    }

    @Override
    public void onClick(View view) {
        // Dispatches by view id; sure_btn submits and the other clickable views open a picker or
        // toggle the hosting note.
        switch (view.getId()) {
            case R.id.sure_btn://下一步
                sureData();
                break;
            case R.id.product_type:// 产品类型
                selectProductType();
                break;

            case R.id.fabric_type_tv://选择面料类型
                selectFabricType();
                break;

            case R.id.units_tv://选择单位
                selectUnits();
                break;

            case R.id.delivery_type://选择地址
                selectDeliveryType();
                break;

            case R.id.delivery_data://选择时间
                selectDeliveryData();
                break;

            case R.id.introductions_tv://代管说明
                selectIntroductions();
                break;
            default:
                break;
        }
    }

    /**
     * 选择产品类型
     */
    private void selectProductType() {
        // One MyAlerDialog is created lazily and shared by all four selectors.
        if (myAlerDialog == null) {
            myAlerDialog = new MyAlerDialog(getActivity());
        }
        myAlerDialog.showMyAlerDialog("产品类型", TypeListData.getProductType(), new MyAlerDialog.onItemClickCallback() {
            @Override
            public void succeed(AlerModel alerModel) {
                // Label and tag are set together from the same AlerModel, so what is shown always
                // matches what getJSONObject sends.
                product_type.setText(alerModel.getName());
                product_type_string = alerModel.getTag();
            }
        });
    }


    /**
     * 选择面料类型
     */
    private void selectFabricType() {

        if (myAlerDialog == null) {
            myAlerDialog = new MyAlerDialog(getActivity());
        }
        myAlerDialog.showMyAlerDialog("面料类型", TypeListData.getFabricType(), new MyAlerDialog.onItemClickCallback() {
            @Override
            public void succeed(AlerModel alerModel) {
                // Updates the fabric label and its tag as one pair.
                fabric_type_tv.setText(alerModel.getName());
                fabric_type_string = alerModel.getTag();
            }
        });
    }


    /**
     * 选择单位
     */
    private void selectUnits() {
        if (myAlerDialog == null) {
            myAlerDialog = new MyAlerDialog(getActivity());
        }
        myAlerDialog.showMyAlerDialog("单位", TypeListData.getUnitsType(), new MyAlerDialog.onItemClickCallback() {
            @Override
            public void succeed(AlerModel alerModel) {
                // Updates the unit label and its tag as one pair.
                units_tv.setText(alerModel.getName());
                units_string = alerModel.getTag();
            }
        });
    }


    /**
     * 选择地点
     */
    private void selectDeliveryType() {
        if (myAlerDialog == null) {
            myAlerDialog = new MyAlerDialog(getActivity());
        }
        myAlerDialog.showMyAlerDialog("地点", TypeListData.getDeliveryType(), new MyAlerDialog.onItemClickCallback() {
            @Override
            public void succeed(AlerModel alerModel) {
                // Updates the delivery place label and its tag as one pair.
                delivery_type.setText(alerModel.getName());
                delivery_type_string = alerModel.getTag();
            }
        });
    }


    /**
     * 选择交货日期
     */
    private void selectDeliveryData() {

        // The result arrives asynchronously in DatePickerListener.onDateSet, which fills
        // delivery_data and deliveryDateMillis.
        wDatePicker.myShow();

    }

    /**
     * 代管说明管理
     */

    private void selectIntroductions() {
        // Toggles the hosting explanation; any state other than VISIBLE, including INVISIBLE,
        // becomes VISIBLE.
        if (introductions_info_tv.getVisibility() == View.VISIBLE) {
            introductions_info_tv.setVisibility(View.GONE);
        } else {
            introductions_info_tv.setVisibility(View.VISIBLE);
        }


    }

    /**
     * 数据检查 数据发送
     */
    private void sureData() {
        // Checks run in this order and only the first failure is reported; an incomplete profile
        // (is_complete 0) opens CompletionInfoActivity before any field is looked at.
        if (spImp.getUserModel().getIs_complete()==0) {
            jumpActivity(CompletionInfoActivity.class);
        } else if (TextUtils.isEmpty(order_name_ed.getText().toString().trim())) {
            showToast("请输入订单名称");
        } else if (TextUtils.isEmpty(number_ed.getText().toString().trim())) {
            showToast("请输入数量");
        } else if (number_ed.getText().toString().trim().equals("0")) {
            showToast("数量不能为0");
        } else if (TextUtils.isEmpty(pic_ed.getText().toString().trim())) {
            showToast("请输入价格");
        } else if (pic_ed.getText().toString().trim().equals("0")) {
            showToast("价格不能为0");
        } else if (TextUtils.isEmpty(delivery_data.getText().toString().trim())) {
            showToast("请输入交货日期");
        } else {
            try {
                // Round-trips the form through JSON so Gson maps the keys built in getJSONObject
                // onto OrderSentModel_1's fields.
                Type type = new TypeToken<OrderSentModel_1>() {
                }.getType();
                OrderSentModel_1 orderSentModel = gson.fromJson(getJSONObject(), type);
                orderFragment.sendActivityResult_1(orderSentModel);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Runs after the try/catch, so the form is cleared even if building the JSON threw.
            cleanView();

        }
    }


    private void post() {
        customProDialog.showProDialog("提交中...");
        try {
            postDataTask("order/sent", getJSONObject(), new AjaxCallBack<String>() {
                @Override
                public void onSuccess(String s) {
                    System.out.println("ssss=" + s);
                    try {
                        BaseModel baseModel = fromJsonGetData(s);
                        if (baseModel.result == 1) {
                            showToast(baseModel.data);
                        } else {
                            showToast(baseModel.msg);
                        }
                    } catch (Exception e) {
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
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 5000 with RESULT_OK and a non-null intent restores the form; the model
        // is read from the extra named "0".
        if (requestCode == 5000 && resultCode == Activity.RESULT_OK && data != null) {
            OrderSentModel_1 orderSentModel = (OrderSentModel_1) data.getSerializableExtra("0");
            if (orderSentModel != null) {
                resumeView(orderSentModel);
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 恢复界面
     *
     * @param orderSentModel
     */
    private void resumeView(OrderSentModel_1 orderSentModel) {
        order_name_ed.setText(orderSentModel.getName());
        // Picks the processing button whose tag equals the stored process id; checking it fires
        // onCheckedChanged, which updates order_type_string. If no tag matches, the current choice
        // is kept.
        if (radioButton1.getTag().equals(orderSentModel.getProcess_id())) {
            radioButton1.setChecked(true);
        } else if (radioButton2.getTag().equals(orderSentModel.getProcess_id())) {
            radioButton2.setChecked(true);
        } else if (radioButton3.getTag().equals(orderSentModel.getProcess_id())) {
            radioButton3.setChecked(true);
        }
        // Each stored id is looked up in its map; an id missing from the map returns null and the
        // getName call throws NullPointerException.
        product_type.setText(TypeListData.getProductTypeMap().get(orderSentModel.getProduct_type_id()).getName());
        product_type_string = TypeListData.getProductTypeMap().get(orderSentModel.getProduct_type_id()).getTag();
        fabric_type_tv.setText(TypeListData.getFabricTypeMap().get(orderSentModel.getMaterial_id()).getName());
        fabric_type_string = TypeListData.getFabricTypeMap().get(orderSentModel.getMaterial_id()).getTag();
        units_tv.setText(TypeListData.getUnitsTypeMap().get(orderSentModel.getProduct_unit()).getName());
        units_string = TypeListData.getUnitsTypeMap().get(orderSentModel.getProduct_unit()).getTag();
        number_ed.setText(orderSentModel.getProduct_num());
        pic_ed.setText(orderSentModel.getTotal());
        delivery_type.setText(TypeListData.getDeliveryTypeMap().get(orderSentModel.getDelivery_place_id()).getName());
        delivery_type_string = TypeListData.getDeliveryTypeMap().get(orderSentModel.getDelivery_place_id()).getTag();

        SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd");
        // The stored date is in seconds; deliveryDateMillis and new Date take milliseconds.
        // Long.valueOf throws NumberFormatException if the stored date is not a plain integer
        // string.
        deliveryDateMillis = Long.valueOf(orderSentModel.getDelivery_date()) * 1000;
        Date d = new Date(deliveryDateMillis);
        delivery_data.setText(sf.format(d));

        describe_ed.setText(orderSentModel.getComment());
        // Starts over from the placeholder alone before re-adding the stored images.
        styleImageModels.clear();
        styleImageModels.add(new StyleImageModel("", 0));

        Type type = new TypeToken<List<String>>() {
        }.getType();
        // Parses the array string written in getJSONObject; the stored list ends with the
        // placeholder's empty URL, which the isEmpty test drops.
        List<String> imageList = gson.fromJson(orderSentModel.getImg_src_list_string(), type);
        for (int i = 0; i < imageList.size(); i++) {
            if (!TextUtils.isEmpty(imageList.get(i))) {
                // Each image is inserted just before the placeholder, so the stored order is
                // kept. For example, [a, b, ""] becomes [a, b, placeholder].
                styleImageModels.add(styleImageModels.size() - 1, new StyleImageModel(imageList.get(i), 1));
            }
        }
        // Uses the adapter created in initViewData, so that method must already have run.
        styleImageAdapter.setListData(styleImageModels);


        // Matches the hosting button by tag the same way as the processing type; checking it
        // updates trusteeship_type_string through onCheckedChanged.
        if (radioButton7.getTag().equals(orderSentModel.getIs_hosting())) {
            radioButton7.setChecked(true);
        } else if (radioButton8.getTag().equals(orderSentModel.getIs_hosting())) {
            radioButton8.setChecked(true);
        }
    }

    /**
     * 清空view
     */
    private void cleanView() {
        // Quantity and price are reset to "0", which sureData rejects, so both must be typed again
        // before the next submit.
        order_name_ed.setText("");
        radioButton1.setChecked(true);
        number_ed.setText("0");
        pic_ed.setText("0");
        delivery_data.setText("");
        describe_ed.setText("");
        radioButton7.setChecked(true);
        // Restores the default selector values and rebuilds the image list and adapter.
        // deliveryDateMillis is not reset here.
        initViewData();
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int i) {
        // Re-reads the tag of the newly checked button in whichever of the two groups changed;
        // other groups are ignored.
        switch (radioGroup.getId()) {
            case R.id.order_type_rg://发单类型
                order_type_string = (String) root_view.findViewById(radioGroup.getCheckedRadioButtonId()).getTag();
                break;
            case R.id.trusteeship_type_rg:
                trusteeship_type_string = (String) root_view.findViewById(radioGroup.getCheckedRadioButtonId()).getTag();
                break;
        }
    }


    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // Only the placeholder (tag 0) reacts to a tap by opening the photo picker; taps on
        // uploaded images do nothing.
        StyleImageModel styleImageModel = (StyleImageModel) styleImageAdapter.getItem(i);
        if (styleImageModel.getTag() == 0) {
            showPhotoView();
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> adapterView, View view, final int i, long l) {
        final StyleImageModel styleImageModel = (StyleImageModel) styleImageAdapter.getItem(i);
        // Only uploaded images (tag 1) offer deletion, so the placeholder can never be removed
        // this way.
        if (styleImageModel.getTag() == 1) {
            customDialog.showDialog("提示", "是否删除当前图片", "确定", "取消", true);
            // The shared dialog's buttons get new listeners on every long press, so the confirm
            // button removes the position captured from this press.
            customDialog.getSureBtn().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    styleImageAdapter.removeItem(i);
                    customDialog.dismiss();
                }
            });
            customDialog.getCancelBtn().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    customDialog.dismiss();
                }
            });
        }
        // Returning true consumes the long press, so onItemClick does not also fire for it.
        return true;
    }

    /**
     * 显示图片选择框
     */
    private void showPhotoView() {
        new AlbumMultipleComponentSimple(new SimpleBase.OnComponent() {
            @Override
            public void succeed(String imageUri) {
                // Each picked image is uploaded before it is added; the progress dialog is
                // dismissed on both success and failure.
                customProDialog.showProDialog("照片处理中...");
                qiniuUtil.post(imageUri, new QiniuUtil.OnPostStatus() {
                    @Override
                    public void succeed(String url) {
                        showToast("照片处理成功");
                        // Inserting at index 0 puts the newest upload first and keeps the
                        // placeholder last.
                        styleImageModels.add(0, new StyleImageModel(url, 1));
                        styleImageAdapter.notifyDataSetChanged();
                        customProDialog.dismiss();
                    }

                    @Override
                    public void failure() {
                        showToast("照片处理失败");
                        customProDialog.dismiss();
                    }

                    @Override
                    public void progress(String key, double percent) {

                    }
                });
            }
        }).showSimple(getActivity());

    }

    private class DatePickerListener implements Custom_Date_Selector.OnDateSetListener {

        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear,
                              int dayOfMonth) {

            // monthOfYear is zero-based, so index 2 is shown as 3; months and days are not
            // zero-padded, which the lenient yyyy-MM-dd parse below still accepts.
            String strDate = year + "-" + (monthOfYear + 1) + "-" + dayOfMonth;
            delivery_data.setText(strDate);

            //将字符串类型时间转换成long类型
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            Date date = null;
            try {
                // Parsed in the default time zone, so deliveryDateMillis is local midnight of the
                // picked day; if parsing fails, the shown text changes but the millis keep their
                // old value.
                date = sdf.parse(strDate);
                deliveryDateMillis = date.getTime();
            } catch (ParseException e) {
                e.printStackTrace();
            }

            // Records the latest pick in the same fields that onFragmentCreate seeded from today's
            // date.
            deliveryYear = year;
            deliveryMonth = monthOfYear;
            deliveryDay = dayOfMonth;
        }
    }
}
