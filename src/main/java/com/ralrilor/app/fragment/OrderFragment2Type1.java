/*
 * Builds one order form for the host activity from text boxes, two radio groups, four list-backed
 * selectors, a date picker and a grid of uploaded style images. Each choice is kept as a tag
 * string in a field, updated by dialog callbacks, radio change events and the date listener, and
 * getJSONObject reads those fields plus the text boxes into one JSON string. On confirm, sureData
 * checks the input, turns that JSON into an OrderSentModel_1, hands it to the host activity and
 * resets the form. A model returned through onActivityResult is written back into the same widgets
 * and fields by resumeView, the reverse of getJSONObject.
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
import com.ralrilor.app.activity.OrderType1Activity;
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

public class OrderFragment2Type1 extends BaseFragment implements View.OnClickListener, RadioGroup.OnCheckedChangeListener, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {

    private EditText order_name_ed, number_ed, pic_ed, describe_ed;
    private RadioGroup order_type_rg, trusteeship_type_rg;
    private RadioButton radioButton1, radioButton2, radioButton3, radioButton7, radioButton8;
    private TextView product_type, fabric_type_tv, units_tv, delivery_type, delivery_data, introductions_tv, introductions_info_tv;
    private Button sure_btn;
    private MyAlerDialog myAlerDialog;
    private MyGridView style_image_gv;
    private StyleImageAdapter styleImageAdapter;

    /**
     * Holds the host activity, cast to OrderType1Activity, and receives the finished order model
     * in sureData. Hosting this fragment in any other activity makes the cast in onFragmentCreate
     * throw.
     */
    private OrderType1Activity rootFragment;
    private Custom_Date_Selector wDatePicker;
    /**
     * Start as today's date in onFragmentCreate and are overwritten by each date the picker
     * reports.
     */
    private int deliveryDay, deliveryMonth, deliveryYear;

    private String currentAmount = "";
    private QiniuUtil qiniuUtil;
    /**
     * Grid data for the style images. A tag 0 entry with an empty URL is the add-photo slot, and
     * tag 1 entries are uploaded images. Every reset or restore rebuilds the list with that slot
     * last.
     */
    private List<StyleImageModel> styleImageModels = new ArrayList<>();

    /**
     * These hold the tag values of the current choices, not their display names. getJSONObject
     * sends these tags.
     */
    private String order_type_string = "", product_type_string = "", fabric_type_string = "", units_string = "";
    private String delivery_type_string = "", trusteeship_type_string = "";
    /**
     * Local midnight of the picked date, in milliseconds. It stays 0 until a date is picked or
     * restored.
     */
    private long deliveryDateMillis = 0;

    /**
     * Reads the preset process type from argument key "0" and builds the date picker once, opening
     * on today's date.
     */
    @Override
    public void onFragmentCreate() {
        qiniuUtil = QiniuUtil.getInstance();
        rootFragment = (OrderType1Activity) getActivity();
        order_type_string = getArguments().getString("0");
        Calendar c = Calendar.getInstance();
        deliveryYear = c.get(Calendar.YEAR);
        deliveryMonth = c.get(Calendar.MONTH);
        deliveryDay = c.get(Calendar.DAY_OF_MONTH);
        wDatePicker = new Custom_Date_Selector(getActivity(), new DatePickerListener(), deliveryYear, deliveryMonth, deliveryDay);
    }

    @Override
    public int setFragmentContentView() {
        return R.layout.order_fragment_2_type_1;
    }

    @Override
    public void findFragmentViewById(View view, Bundle savedInstanceState) {
        order_name_ed = (EditText) view.findViewById(R.id.order_name_ed);
        order_type_rg = (RadioGroup) view.findViewById(R.id.order_type_rg);
        radioButton1 = (RadioButton) view.findViewById(R.id.radioButton1);
        radioButton2 = (RadioButton) view.findViewById(R.id.radioButton2);
        radioButton3 = (RadioButton) view.findViewById(R.id.radioButton3);
        product_type = (TextView) view.findViewById(R.id.product_type);

        fabric_type_tv = (TextView) view.findViewById(R.id.fabric_type_tv);
        units_tv = (TextView) view.findViewById(R.id.units_tv);
        number_ed = (EditText) view.findViewById(R.id.number_ed);
        pic_ed = (EditText) view.findViewById(R.id.pic_ed);

        delivery_type = (TextView) view.findViewById(R.id.delivery_type);
        delivery_data = (TextView) view.findViewById(R.id.delivery_data);

        describe_ed = (EditText) view.findViewById(R.id.describe_ed);
        style_image_gv = (MyGridView) view.findViewById(R.id.style_image_gv);

        trusteeship_type_rg = (RadioGroup) view.findViewById(R.id.trusteeship_type_rg);
        radioButton7 = (RadioButton) view.findViewById(R.id.radioButton7);
        radioButton8 = (RadioButton) view.findViewById(R.id.radioButton8);

        introductions_tv = (TextView) view.findViewById(R.id.introductions_tv);
        introductions_info_tv = (TextView) view.findViewById(R.id.introductions_info_tv);

        sure_btn = (Button) view.findViewById(R.id.sure_btn);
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
        setLeft_1_Btn(R.drawable.arrowleft, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishActivity();
            }
        });
    }

    @Override
    public void onFragmentActivityCreated() {
        // The title is set only when the argument equals one of the three process-type string
        // resources. Any other value leaves the title unchanged, but initViewData still runs.
        if (order_type_string.equals(getActivity().getResources().getString(R.string.process_type))) {
            setTitleView("发单-加工");
        } else if (order_type_string.equals(getActivity().getResources().getString(R.string.cutting_type))) {
            setTitleView("发单-代裁");
        } else if (order_type_string.equals(getActivity().getResources().getString(R.string.greige_type))) {
            setTitleView("发单-后整");
        }
        initViewData();
    }

    /**
     * Puts the form into its default state. It selects the radio button whose tag matches the
     * preset type and shows the first entry of each type list. It also rebuilds the image grid
     * with only the add-photo slot. Each TypeListData list must be non-empty, since get(0) throws
     * on an empty list.
     */
    private void initViewData() {
        if (radioButton1.getTag().equals(order_type_string)) {
            radioButton1.setChecked(true);
        } else if (radioButton2.getTag().equals(order_type_string)) {
            radioButton2.setChecked(true);
        } else if (radioButton3.getTag().equals(order_type_string)) {
            radioButton3.setChecked(true);
        }
        // Reading the tag back from the checked button makes order_type_string match the UI. If no
        // button tag matched the argument, it takes whichever button is checked instead. This
        // needs a checked button, because getCheckedRadioButtonId returns -1 when none is checked.
        order_type_string = (String) root_view.findViewById(order_type_rg.getCheckedRadioButtonId()).getTag();

        product_type.setText(TypeListData.getProductType().get(0).getName());
        product_type_string = TypeListData.getProductType().get(0).getTag();

        fabric_type_tv.setText(TypeListData.getFabricType().get(0).getName());
        fabric_type_string = TypeListData.getFabricType().get(0).getTag();

        units_tv.setText(TypeListData.getUnitsType().get(0).getName());
        units_string = TypeListData.getUnitsType().get(0).getTag();

        delivery_type.setText(TypeListData.getDeliveryType().get(0).getName());
        delivery_type_string = TypeListData.getDeliveryType().get(0).getTag();

        // Reads the hosting choice from whatever button the group currently has checked. After
        // cleanView, that button is radioButton7.
        trusteeship_type_string = (String) root_view.findViewById(trusteeship_type_rg.getCheckedRadioButtonId()).getTag();

        styleImageModels.clear();
        // The placeholder added first is the only entry until images are uploaded or restored.
        styleImageModels.add(new StyleImageModel("", 0));
        if (styleImageAdapter != null) {
            styleImageAdapter = null;
        }
        styleImageAdapter = new StyleImageAdapter(getActivity(), styleImageModels);
        style_image_gv.setAdapter(styleImageAdapter);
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
     * Serialises the form into the request format, using the same keys that sureData later parses
     * into OrderSentModel_1 with gson. Text values are trimmed but sent as strings, so number and
     * total are not checked as numbers here.
     */
    @Override
    public String getJSONObject() throws JSONException {
        JSONObject jb = new JSONObject();
        jb.put("customer_id", spImp.getUserModel().getCustomer_id());
        jb.put("name", order_name_ed.getText().toString().trim());
        jb.put("process_id", order_type_string);
        jb.put("product_type_id", product_type_string);
        jb.put("material_id", fabric_type_string);

        jb.put("product_num", number_ed.getText().toString().trim());
        jb.put("product_unit", units_string);
        jb.put("total", pic_ed.getText().toString().trim());

        jb.put("delivery_place_id", delivery_type_string);
        // Milliseconds from the date picker are sent as whole seconds, e.g. 86400000 becomes
        // "86400". If no date was picked, deliveryDateMillis is still 0 and "0" is sent, though
        // sureData blocks that case by requiring the date text.
        jb.put("delivery_date", deliveryDateMillis / 1000 + "");

        // The loop also adds the placeholder's empty URL, so the sent list always ends with "".
        // resumeView drops empty entries when it reads the list back.
        List<String> imageList = new ArrayList<>();

        for (int i = 0; i < styleImageModels.size(); i++) {
            imageList.add(styleImageModels.get(i).getImageUrl());
        }
        jb.put("img_src_list_string", gson.toJson(imageList));

        jb.put("comment", describe_ed.getText().toString().trim());
        jb.put("is_hosting", trusteeship_type_string);

        // address_id is always sent empty from this form.
        jb.put("address_id", "");

        return jb.toString();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.sure_btn:
                sureData();
                break;
            case R.id.product_type:
                // 产品类型
                selectProductType();
                break;
            case R.id.fabric_type_tv:
                // 面料类型
                selectFabricType();
                break;
            case R.id.units_tv:
                // 单位数
                selectUnits();
                break;
            case R.id.delivery_type:
                // 交货地址
                selectDeliveryType();
                break;
            case R.id.delivery_data:
                // 选择时间
                selectDeliveryData();
                break;
            case R.id.introductions_tv:
                // 委托人介绍
                selectIntroductions();
                break;
            default:
                break;
        }
    }

    /**
     * The four select methods share one lazily created dialog. Each callback sets both the visible
     * name and the stored tag, so the label and the value sent always change together.
     */
    private void selectProductType() {
        if (myAlerDialog == null) {
            myAlerDialog = new MyAlerDialog(getActivity());
        }
        myAlerDialog.showMyAlerDialog("产品类型", TypeListData.getProductType(), new MyAlerDialog.onItemClickCallback() {
            @Override
            public void succeed(AlerModel alerModel) {
                product_type.setText(alerModel.getName());
                product_type_string = alerModel.getTag();
            }
        });
    }

    private void selectFabricType() {
        if (myAlerDialog == null) {
            myAlerDialog = new MyAlerDialog(getActivity());
        }
        myAlerDialog.showMyAlerDialog("面料类型", TypeListData.getFabricType(), new MyAlerDialog.onItemClickCallback() {
            @Override
            public void succeed(AlerModel alerModel) {
                fabric_type_tv.setText(alerModel.getName());
                fabric_type_string = alerModel.getTag();
            }
        });
    }

    private void selectUnits() {
        if (myAlerDialog == null) {
            myAlerDialog = new MyAlerDialog(getActivity());
        }
        myAlerDialog.showMyAlerDialog("单位", TypeListData.getUnitsType(), new MyAlerDialog.onItemClickCallback() {
            @Override
            public void succeed(AlerModel alerModel) {
                units_tv.setText(alerModel.getName());
                units_string = alerModel.getTag();
            }
        });
    }

    private void selectDeliveryType() {
        if (myAlerDialog == null) {
            myAlerDialog = new MyAlerDialog(getActivity());
        }
        myAlerDialog.showMyAlerDialog("地点", TypeListData.getDeliveryType(), new MyAlerDialog.onItemClickCallback() {
            @Override
            public void succeed(AlerModel alerModel) {
                delivery_type.setText(alerModel.getName());
                delivery_type_string = alerModel.getTag();
            }
        });
    }

    /**
     * Only shows the picker. The chosen date arrives later through DatePickerListener.onDateSet.
     */
    private void selectDeliveryData() {
        wDatePicker.myShow();
    }

    /**
     * Toggles the help text between shown and gone on each tap.
     */
    private void selectIntroductions() {
        if (introductions_info_tv.getVisibility() == View.VISIBLE) {
            introductions_info_tv.setVisibility(View.GONE);
        } else {
            introductions_info_tv.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Users whose profile has is_complete 0 are sent to CompletionInfoActivity instead of
     * submitting. Otherwise the checks run in order and only the first failing one shows a toast.
     * The zero checks compare text, so only exactly "0" is refused, and "00" passes.
     */
    private void sureData() {
        if (spImp.getUserModel().getIs_complete() == 0) {
            jumpActivity(CompletionInfoActivity.class);
        } else {
            if (TextUtils.isEmpty(order_name_ed.getText().toString().trim())) {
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
                // The form is turned into JSON and straight back into a model, so the model holds
                // exactly the values getJSONObject sends.
                try {
                    Type type = new TypeToken<OrderSentModel_1>() {
                    }.getType();
                    OrderSentModel_1 orderSentModel = gson.fromJson(getJSONObject(), type);
                    rootFragment.sendActivityResult_1(orderSentModel);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // This runs even when getJSONObject threw. In that case the form is reset without
                // handing a result to the activity.
                cleanView();
            }
        }
    }

    /**
     * Submits the form directly to "order/sent" behind a progress dialog. A server result of 1
     * shows the returned data, and any other result shows the returned message. A response that
     * cannot be parsed, or a JSON error while building the request, is reported through
     * onBaseFailure.
     */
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
                    // onBaseSuccess runs after every parsed or unparsed response, including one
                    // for which onBaseFailure was already called.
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
        // Only handles request 5000 when it returns RESULT_OK with data. The model travels as
        // a Serializable under key "0".
        if (requestCode == 5000 && resultCode == Activity.RESULT_OK && data != null) {
            OrderSentModel_1 orderSentModel = (OrderSentModel_1) data.getSerializableExtra("0");
            if (orderSentModel != null) {
                resumeView(orderSentModel);
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Writes a saved model back into every widget and tag field. Each id in the model must exist
     * in its TypeListData map, or get returns null and the getName call throws. Setting the radio
     * buttons fires onCheckedChanged, which updates order_type_string and trusteeship_type_string.
     */
    private void resumeView(OrderSentModel_1 orderSentModel) {
        order_name_ed.setText(orderSentModel.getName());
        if (radioButton1.getTag().equals(orderSentModel.getProcess_id())) {
            radioButton1.setChecked(true);
        } else if (radioButton2.getTag().equals(orderSentModel.getProcess_id())) {
            radioButton2.setChecked(true);
        } else if (radioButton3.getTag().equals(orderSentModel.getProcess_id())) {
            radioButton3.setChecked(true);
        }

        product_type.setText(TypeListData.getProductTypeMap().get(orderSentModel.getProduct_type_id()).getName());
        product_type_string = TypeListData.getProductTypeMap().get(orderSentModel.getProduct_type_id()).getTag();

        fabric_type_tv.setText(TypeListData.getFabricTypeMap().get(orderSentModel.getMaterial_id()).getName());
        fabric_type_string = TypeListData.getFabricTypeMap().get(orderSentModel.getMaterial_id()).getTag();

        units_tv.setText(TypeListData.getUnitsTypeMap().get(orderSentModel.getProduct_unit()).getName());
        units_string = TypeListData.getUnitsTypeMap().get(orderSentModel.getProduct_unit()).getTag();

        // Number and total are restored as the raw strings from the model.
        number_ed.setText(orderSentModel.getProduct_num());
        pic_ed.setText(orderSentModel.getTotal());

        delivery_type.setText(TypeListData.getDeliveryTypeMap().get(orderSentModel.getDelivery_place_id()).getName());
        delivery_type_string = TypeListData.getDeliveryTypeMap().get(orderSentModel.getDelivery_place_id()).getTag();

        // The restored date is shown zero-padded. A date picked in the dialog is shown unpadded,
        // so the same date can appear in two formats.
        SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd");
        // The stored value is in seconds (see getJSONObject). It is turned back into milliseconds
        // for deliveryDateMillis, which is sent again, and shown as yyyy-MM-dd in the device time
        // zone.
        deliveryDateMillis = Long.valueOf(orderSentModel.getDelivery_date()) * 1000;
        Date d = new Date(deliveryDateMillis);
        delivery_data.setText(sf.format(d));
        describe_ed.setText(orderSentModel.getComment());

        styleImageModels.clear();
        styleImageModels.add(new StyleImageModel("", 0));
        Type type = new TypeToken<List<String>>() {
        }.getType();
        List<String> imageList = gson.fromJson(orderSentModel.getImg_src_list_string(), type);
        for (int i = 0; i < imageList.size(); i++) {
            if (!TextUtils.isEmpty(imageList.get(i))) {
                // Each insert goes just before the placeholder, which keeps the stored order.
                // ["a","b"] becomes [a, b, placeholder].
                styleImageModels.add(styleImageModels.size() - 1, new StyleImageModel(imageList.get(i), 1));
            }
        }
        // The adapter receives the rebuilt list and does not keep its previous contents.
        styleImageAdapter.setListData(styleImageModels);

        if (radioButton7.getTag().equals(orderSentModel.getIs_hosting())) {
            radioButton7.setChecked(true);
        } else if (radioButton8.getTag().equals(orderSentModel.getIs_hosting())) {
            radioButton8.setChecked(true);
        }
    }

    /**
     * Restores the default widget state after a submit. Number and price become "0", so sureData
     * refuses a second submit until the user changes them. initViewData then resets the selectors
     * and images.
     */
    private void cleanView() {
        order_name_ed.setText("");
        radioButton1.setChecked(true);
        number_ed.setText("0");
        pic_ed.setText("0");
        delivery_data.setText("");
        describe_ed.setText("");
        radioButton7.setChecked(true);
        initViewData();
    }

    /**
     * Fires for both radio groups, including checks made in code. It keeps the two tag fields in
     * step with the checked buttons, and the group id decides which field is updated.
     */
    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int id) {
        switch (radioGroup.getId()) {
            case R.id.order_type_rg:
                order_type_string = (String) root_view.findViewById(radioGroup.getCheckedRadioButtonId()).getTag();
                break;
            case R.id.trusteeship_type_rg:
                trusteeship_type_string = (String) root_view.findViewById(radioGroup.getCheckedRadioButtonId()).getTag();
                break;
            default:
                break;
        }
    }

    /**
     * Only the add-photo slot (tag 0) reacts to a tap. Taps on uploaded images do nothing.
     */
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        StyleImageModel styleImageModel = (StyleImageModel) styleImageAdapter.getItem(i);
        if (styleImageModel.getTag() == 0) {
            showPhotoView();
        }
    }

    /**
     * Always returns true, so a long press never also triggers onItemClick. Only uploaded images
     * (tag 1) can be deleted, and the placeholder cannot.
     */
    @Override
    public boolean onItemLongClick(AdapterView<?> adapterView, View view, final int i, long l) {
        StyleImageModel styleImageModel = (StyleImageModel) styleImageAdapter.getItem(i);
        if (styleImageModel.getTag() == 1) {
            customDialog.showDialog("提示", "是否删除当前图片", "确定", "取消", true);
            customDialog.getSureBtn().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Removes the entry at the position captured when the long press happened.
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
        return true;
    }

    /**
     * Opens the album picker, uploads the chosen image through qiniuUtil, and keeps only the URL
     * that comes back. Upload progress is ignored, and the progress dialog closes on success and
     * on failure.
     */
    private void showPhotoView() {
        new AlbumMultipleComponentSimple(new SimpleBase.OnComponent() {
            @Override
            public void succeed(String imageUri) {
                customProDialog.showProDialog("照片处理中...");
                qiniuUtil.post(imageUri, new QiniuUtil.OnPostStatus() {
                    @Override
                    public void progress(String key, double percent) {

                    }

                    @Override
                    public void succeed(String url) {
                        showToast("照片处理成功");
                        // New images go in at index 0, so the newest appears first and the
                        // placeholder stays last. After uploading a then b, the list is [b, a,
                        // placeholder].
                        styleImageModels.add(0, new StyleImageModel(url, 1));
                        styleImageAdapter.notifyDataSetChanged();
                        customProDialog.dismiss();
                    }

                    @Override
                    public void failure() {
                        showToast("照片处理失败");
                        customProDialog.dismiss();
                    }
                });
            }
        }).showSimple(getActivity());
    }

    /**
     * Receives the date chosen in the picker and stores it in three forms: display text,
     * milliseconds for the request, and the year, month and day fields.
     */
    private class DatePickerListener implements Custom_Date_Selector.OnDateSetListener {

        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            // monthOfYear is zero-based, so 2 becomes "3". Month and day are not padded.
            String strDate = year + "-" + (monthOfYear + 1) + "-"
                    + dayOfMonth;
            delivery_data.setText(strDate);
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            Date date;
            try {
                // Parsing uses the default lenient SimpleDateFormat, which accepts unpadded fields
                // and gives local midnight of that day. If parsing fails, the text is already
                // updated but deliveryDateMillis keeps its previous value.
                date = sdf.parse(strDate);
                deliveryDateMillis = date.getTime();

            } catch (ParseException e) {
                e.printStackTrace();
            }
            deliveryYear = year;
            deliveryMonth = monthOfYear;
            deliveryDay = dayOfMonth;
        }
    }

}
