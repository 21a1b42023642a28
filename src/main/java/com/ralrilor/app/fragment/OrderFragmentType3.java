/*
 * Collects a fabric and accessory purchase order from a form and hands it to a confirmation
 * screen. The radio group, the unit dialog and the image grid each keep their current value in a
 * field. getJSONObject reads those fields to build the JSON payload. sureData turns that payload
 * into an OrderSentModel_3 and starts ConfirmOrderActivity_2 with request code 5000, then clears
 * the form. If that screen returns the model, onActivityResult refills the form from it. Images
 * are picked through an album component and uploaded one at a time before their returned URLs join
 * the grid's list.
 */
package com.ralrilor.app.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.dalnotec.app.customviewlibs.view.MyGridView;
import com.ralrilor.app.R;
import com.ralrilor.app.activity.CompletionInfoActivity;
import com.ralrilor.app.activity.ConfirmOrderActivity_2;
import com.ralrilor.app.adapter.StyleImageAdapter;
import com.ralrilor.app.base.BaseFragment;
import com.ralrilor.app.config.TypeListData;
import com.ralrilor.app.custom.customdialog.AlerModel;
import com.ralrilor.app.custom.customdialog.MyAlerDialog;
import com.ralrilor.app.model.BaseModel;
import com.ralrilor.app.model.OrderSentModel_3;
import com.ralrilor.app.model.StyleImageModel;
import com.ralrilor.app.tusdk.AlbumMultipleComponentSimple;
import com.ralrilor.app.tusdk.SimpleBase;
import com.ralrilor.app.util.QiniuUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 类描述 ：采购面辅料
 */
public class OrderFragmentType3 extends BaseFragment implements View.OnClickListener, RadioGroup.OnCheckedChangeListener, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {


    private EditText order_name_ed;
    private RadioGroup order_type_rg;
    private RadioButton radioButton1;
    private RadioButton radioButton2;
    private RadioButton radioButton3;
    private EditText number_ed;
    private EditText describe_ed;
    private TextView units_tv;


    private MyGridView style_image_gv;

    private Button sure_btn;

    private MyAlerDialog myAlerDialog;

    /**
     * Backs the image grid. Uploaded images have tag 1 and sit ahead of a single placeholder entry
     * with an empty URL and tag 0, and tapping the placeholder opens the photo picker.
     */
    private List<StyleImageModel> styleImageModels = new ArrayList<>();
    private StyleImageAdapter styleImageAdapter;
    private QiniuUtil qiniuUtil;

    /**
     * 订单类型
     */
    private String order_type_string = "";
    /**
     * Tag of the chosen unit, sent as product_unit, while units_tv only shows the unit's display
     * name.
     */
    private String units_string = "";


    @Override
    public void onFragmentCreate() {
        qiniuUtil = QiniuUtil.getInstance();
    }

    @Override
    public int setFragmentContentView() {
        return R.layout.order_fragment_type_3;
    }

    @Override
    public void findFragmentViewById(View view, Bundle savedInstanceState) {
        order_name_ed = (EditText) view.findViewById(R.id.order_name_ed);
        order_type_rg = (RadioGroup) view.findViewById(R.id.order_type_rg);
        radioButton1 = (RadioButton) view.findViewById(R.id.radioButton1);
        radioButton2 = (RadioButton) view.findViewById(R.id.radioButton2);
        radioButton3 = (RadioButton) view.findViewById(R.id.radioButton3);
        number_ed = (EditText) view.findViewById(R.id.number_ed);
        units_tv = (TextView) view.findViewById(R.id.units_tv);
        describe_ed = (EditText) view.findViewById(R.id.describe_ed);
        style_image_gv = (MyGridView) view.findViewById(R.id.style_image_gv);
        sure_btn = (Button) view.findViewById(R.id.sure_btn);
    }

    @Override
    public void setFragmentListener() {
        units_tv.setOnClickListener(this);
        sure_btn.setOnClickListener(this);
        order_type_rg.setOnCheckedChangeListener(this);
        style_image_gv.setOnItemClickListener(this);
        style_image_gv.setOnItemLongClickListener(this);

        this.setLeft_1_Btn(R.drawable.arrowleft, new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                finishActivity();
            }
        });
    }

    @Override
    public void onFragmentActivityCreated() {
        this.setTitleView("采购面辅料");
        initViewData();
    }

    /**
     * 初始化数据
     */
    private void initViewData() {
        // Relies on the layout having a radio button checked at startup, since the checked id is
        // looked up directly and its tag is cast to String.
        order_type_string = (String) root_view.findViewById(order_type_rg.getCheckedRadioButtonId()).getTag();

        // The first entry of the unit list is the default, and its name and tag are set together
        // so the label and the submitted value agree.
        units_tv.setText(TypeListData.getUnitsType().get(0).getName());
        units_string = TypeListData.getUnitsType().get(0).getTag();

        // Resets the images to just the placeholder, which drops any URLs uploaded earlier.
        styleImageModels.clear();
        styleImageModels.add(new StyleImageModel("", 0));
        if (styleImageAdapter != null)
            styleImageAdapter = null;
        // A new adapter is bound to the reset list, so the grid shows only the placeholder again.
        styleImageAdapter = new StyleImageAdapter(getActivity(), styleImageModels);
        style_image_gv.setAdapter(styleImageAdapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.units_tv:
                selectUnits();
                break;
            case R.id.sure_btn:
                sureData();
                break;
        }
    }

    /**
     * 提交订单
     */
    private void sureData() {
        // A user whose profile is incomplete (is_complete 0) is sent to the completion screen and
        // no checks are run.
        if (spImp.getUserModel().getIs_complete() == 0) {
            jumpActivity(CompletionInfoActivity.class);
        } else {
            if (TextUtils.isEmpty(order_name_ed.getText().toString().trim())) {
                showToast("请输入订单名称");
                return;
            }
            if (TextUtils.isEmpty(number_ed.getText().toString().trim())) {
                showToast("请输入数量");
                return;
            }
            // The quantity is compared as text, so only the exact string "0" is rejected here.
            if (number_ed.getText().toString().trim().equals("0")) {
                showToast("数量不能为0");
                return;
            }
            try {
                // Round-trips the form through the same JSON used for posting, so the model
                // carries exactly the submitted fields, including the serialized image list.
                OrderSentModel_3 orderSentModel = gson.fromJson(getJSONObject(), new TypeToken<OrderSentModel_3>() {
                }.getType());
                Map<String, Object> map = new HashMap<>();
                map.put("0", orderSentModel);
                // Request code 5000 is the one onActivityResult checks before restoring the form.
                onStartActivityForResult(5000, ConfirmOrderActivity_2.class, map);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Runs right after the confirmation screen is launched. A model returned from that
            // screen is put back by resumeView.
            cleanView();
        }
    }

    /**
     * Posts the same JSON to order/ReleaseFabric. A result of 1 shows the server's data text, any
     * other result shows its msg, and a parse error goes to onBaseFailure.
     */
    private void post() {
        customProDialog.showProDialog("提交中...");
        try {
            postDataTask("order/ReleaseFabric", getJSONObject(), new AjaxCallBack<String>() {
                @Override
                public void onSuccess(String t) {
                    System.out.println("ssss=" + t);
                    try {
                        BaseModel baseModel = fromJsonGetData(t);
                        if (baseModel.result == 1) {
                            showToast(baseModel.data);
                        } else {
                            showToast(baseModel.msg);
                        }
                    } catch (Exception e) {
                        onBaseFailure(null);
                        e.printStackTrace();
                    }
                    // onBaseSuccess is called after the parse block, so it also runs after a parse
                    // failure has already reported onBaseFailure.
                    super.onSuccess(t);
                    onBaseSuccess(null);
                }

                @Override
                public void onFailure(Throwable t, int strCode, String strMsg) {
                    super.onFailure(t, strCode, strMsg);
                    onBaseFailure(null, strMsg);
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
            onBaseFailure(null);
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkId) {
        switch (group.getId()) {
            case R.id.order_type_rg:
                // Only the process tag is cached here. The button's label is read again in
                // getJSONObject.
                order_type_string = (String) root_view.findViewById(order_type_rg.getCheckedRadioButtonId()).getTag();
                break;
        }
    }

    /**
     * 选择单位
     */
    private void selectUnits() {
        // Created on first use and reused afterward. Choosing an item updates the label and the
        // tag together.
        if (myAlerDialog == null)
            myAlerDialog = new MyAlerDialog(getActivity());
        myAlerDialog.showMyAlerDialog("单位", TypeListData.getUnitsType(), new MyAlerDialog.onItemClickCallback() {
            @Override
            public void succeed(AlerModel alerModel) {
                units_tv.setText(alerModel.getName());
                units_string = alerModel.getTag();
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        StyleImageModel styleImageModel = (StyleImageModel) styleImageAdapter.getItem(position);
        // Only the placeholder (tag 0) reacts to a tap. Taps on uploaded images do nothing.
        switch (styleImageModel.getTag()) {
            case 0:
                showPhotoView();
                break;
        }
    }

    private void showPhotoView() {
        // The picker hands back a local uri, which is uploaded while a progress dialog is shown.
        // The grid changes only once the upload reports a URL.
        new AlbumMultipleComponentSimple(new SimpleBase.OnComponent() {
            @Override
            public void succeed(String uri) {
                customProDialog.showProDialog("照片处理中...");
                qiniuUtil.post(uri, new QiniuUtil.OnPostStatus() {

                    @Override
                    public void succeed(String url) {
                        showToast("照片处理成功");
                        // Inserting at index 0 keeps the placeholder last and puts the newest
                        // image first. For example, uploading "a" and then "b" gives [b, a,
                        // placeholder].
                        styleImageModels.add(0, new StyleImageModel(url, 1));
                        styleImageAdapter.notifyDataSetChanged();
                        customProDialog.dismiss();
                    }

                    @Override
                    public void progress(String key, double percent) {

                    }

                    @Override
                    public void failure() {
                        showToast("照片处理失败");
                        // The progress dialog is dismissed on both outcomes, so a failed upload
                        // does not leave it open.
                        customProDialog.dismiss();
                    }
                });
            }
        }).showSimple(getActivity());
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
        StyleImageModel styleImageModel = (StyleImageModel) styleImageAdapter.getItem(position);
        // Only uploaded images (tag 1) can be deleted, so the placeholder can never be removed.
        switch (styleImageModel.getTag()) {
            case 1:
                customDialog.showDialog("提示", "是否删除当前图片", "确定", "取消", true);
                customDialog.getSureBtn().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Removes the item at the position captured when the long press happened.
                        styleImageAdapter.removeItem(position);
                        customDialog.dismiss();
                    }
                });
                customDialog.getCancelBtn().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        customDialog.dismiss();
                    }
                });
                break;
        }
        // Returning true consumes the long press, so the grid does not also deliver an item click
        // for it.
        return true;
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
        jb.put("name", order_name_ed.getText().toString().trim());
        jb.put("process_id", order_type_string);
        // process_name is the checked button's visible label, while process_id is its tag.
        jb.put("process_name", ((RadioButton) root_view.findViewById(order_type_rg.getCheckedRadioButtonId())).getText().toString().trim());
        jb.put("product_unit", units_string);
        jb.put("product_num", number_ed.getText().toString().trim());
        List<String> imageList = new ArrayList<>();
        // The placeholder is included, so the last element is always an empty string. For example,
        // [b, a, placeholder] becomes ["b","a",""].
        for (int i = 0; i < styleImageModels.size(); i++) {
            imageList.add(styleImageModels.get(i).getImageUrl());
        }
        // Images are sent as one JSON array string rather than as a nested array.
        jb.put("img_src_list_string", gson.toJson(imageList));
        jb.put("address_id", "");
        jb.put("comment", describe_ed.getText().toString().trim());
        return jb.toString();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Both the request code and RESULT_OK must match, and a missing intent or extra leaves the
        // form as cleanView left it.
        if (requestCode == 5000 && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                OrderSentModel_3 orderSentModel = (OrderSentModel_3) data.getSerializableExtra("0");
                if (orderSentModel != null) {
                    resumeView(orderSentModel);
                }
            }
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    private void cleanView() {
        order_name_ed.setText("");
        radioButton1.setChecked(true);
        // The quantity is reset to the text "0", which sureData rejects until the user changes it.
        number_ed.setText("0");
        describe_ed.setText("");
        // initViewData restores the default unit and the placeholder-only image list after the
        // other fields are cleared.
        initViewData();
    }

    private void resumeView(OrderSentModel_3 orderSentModel) {
        order_name_ed.setText(orderSentModel.getName());
        // The radio button whose tag equals the saved process_id is checked, and that in turn
        // updates order_type_string through onCheckedChanged. If no tag matches, the current
        // selection stays.
        if (radioButton1.getTag().equals(orderSentModel.getProcess_id())) {
            radioButton1.setChecked(true);
        } else if (radioButton2.getTag().equals(orderSentModel.getProcess_id())) {
            radioButton2.setChecked(true);
        } else if (radioButton3.getTag().equals(orderSentModel.getProcess_id())) {
            radioButton3.setChecked(true);
        }
        // The unit map is keyed by unit tag, so the saved product_unit gives back both the name
        // and the tag.
        units_tv.setText(TypeListData.getUnitsTypeMap().get(orderSentModel.getProduct_unit()).getName());
        units_string = TypeListData.getUnitsTypeMap().get(orderSentModel.getProduct_unit()).getTag();
        number_ed.setText(orderSentModel.getProduct_num());
        describe_ed.setText(orderSentModel.getComment());
        styleImageModels.clear();
        styleImageModels.add(new StyleImageModel("", 0));
        Type typeToken = new TypeToken<List<String>>() {
        }.getType();
        // Each URL is inserted just before the placeholder, so the saved order is kept. For
        // example, ["b","a",""] is rebuilt as ["b","a",""], with the placeholder still last.
        List<String> imageList = gson.fromJson(orderSentModel.getImg_src_list_string(), typeToken);
        for (int i = 0; i < imageList.size(); i++) {
            // Empty strings are skipped, which drops the placeholder's entry that getJSONObject
            // wrote.
            if (!TextUtils.isEmpty(imageList.get(i))) {
                styleImageModels.add(styleImageModels.size() - 1, new StyleImageModel(imageList.get(i), 1));
            }
        }
        // The rebuilt list goes back to the existing adapter rather than a new one.
        styleImageAdapter.setListData(styleImageModels);
    }

}
