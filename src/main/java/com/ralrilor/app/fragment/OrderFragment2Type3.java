/*
 * Drives a purchase-order form with an order name, one of three type radio buttons, a quantity
 * with a unit picked from a dialog, a description and a grid of uploaded images. The argument
 * under key "0" picks the title and the preselected type, and initViewData resets the form to the
 * first unit and a single add-image placeholder. Tapping the placeholder picks a photo and uploads
 * it through QiniuUtil; long-pressing an uploaded image asks before removing it. The confirm
 * button validates the form, turns getJSONObject output into an OrderSentModel_3 and starts
 * ConfirmOrderActivity_2 for request 5000, then clears the form. An OK result carrying the model
 * refills the form through resumeView.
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

public class OrderFragment2Type3 extends BaseFragment implements View.OnClickListener, RadioGroup.OnCheckedChangeListener,AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener{
    private EditText order_name_ed,number_ed,describe_ed;
    private RadioGroup order_type_rg;
    private RadioButton radioButton1,radioButton2,radioButton3;
    private TextView units_tv ;
    private Button sure_btn;
    private MyAlerDialog   myAlerDialog ;
    /**
     * Holds uploaded images (tag 1) followed by one placeholder with an empty URL and tag 0. The
     * adapter is built on this same list, so any change must be followed by notifyDataSetChanged
     * or setListData.
     */
    private List<StyleImageModel> styleImageModels=new ArrayList<StyleImageModel>();
    private MyGridView style_image_gv;
    private StyleImageAdapter styleImageAdapter;
    private QiniuUtil qiniuUtil;
    /**
     * order_type_string starts as the fragment argument and is then kept equal to the tag of the
     * checked radio button. units_string is the tag of the chosen unit and is sent as
     * product_unit.
     */
    private String order_type_string = "",
                    units_string = "";
    @Override
    public void onFragmentCreate() {
        qiniuUtil = QiniuUtil.getInstance();
        // Arguments must exist and carry key "0": a null here makes the equals calls in
        // onFragmentActivityCreated throw.
        order_type_string = getArguments().getString("0");

    }

    @Override
    public int setFragmentContentView() {
        return R.layout.order_fragment_2_type_3;
    }

    @Override
    public void findFragmentViewById(View view, Bundle savedInstanceState) {
        order_name_ed=(EditText)view.findViewById(R.id.order_name_ed) ;
        order_type_rg=(RadioGroup)view.findViewById(R.id.order_type_rg);
        radioButton1=(RadioButton)view.findViewById(R.id.radioButton1);
        radioButton2=(RadioButton)view.findViewById(R.id.radioButton2);
        radioButton3=(RadioButton)view.findViewById(R.id.radioButton3);
        number_ed=(EditText)view.findViewById(R.id.number_ed);
        units_tv=(TextView)view.findViewById(R.id.units_tv);
        describe_ed=(EditText)view.findViewById(R.id.describe_ed);
        style_image_gv=(MyGridView)view.findViewById(R.id.style_image_gv);
        sure_btn=(Button)view.findViewById(R.id.sure_btn);
    }

    @Override
    public void setFragmentListener() {
        units_tv.setOnClickListener(this);
        sure_btn.setOnClickListener(this);
        order_type_rg.setOnCheckedChangeListener(this);
        style_image_gv.setOnItemClickListener(this);
        style_image_gv.setOnItemLongClickListener(this);
        setLeft_1_Btn(R.drawable.arrowleft, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finishActivity();
            }
        });
    }

    @Override
    public void onFragmentActivityCreated() {
        // Compares the argument with the three purchase-type resource strings; if none matches, no
        // title is set.
        if(order_type_string.equals(getActivity().getResources().getString(R.string.fabric_type))){
            setTitleView("采购-面料");
        }else if(order_type_string.equals(getActivity().getResources().getString(R.string.accessory_type))){
            setTitleView("采购-辅料");
        }else if(order_type_string.equals(getActivity().getResources().getString(R.string.finishing_type))){
            setTitleView("采购-坯布");
        }
        initViewData();

    }
    private void initViewData(){
        // Radio button tags are matched against the current type; if none matches, the group keeps
        // whatever button is already checked.
        if(radioButton1.getTag().equals(order_type_string)){
            radioButton1.setChecked(true);
        }else if(radioButton2.getTag().equals(order_type_string)){
            radioButton2.setChecked(true);
        }else if(radioButton3.getTag().equals(order_type_string)){
            radioButton3.setChecked(true);
        }
        // A button must be checked at this point, because getCheckedRadioButtonId returns -1 when
        // none is and the lookup then fails.
        order_type_string=(String)root_view.findViewById(order_type_rg.getCheckedRadioButtonId()).getTag();
        // The first entry of the unit list is the default unit after every reset.
        units_tv.setText(TypeListData.getUnitsType().get(0).getName());
        units_string = TypeListData.getUnitsType().get(0).getTag();
        styleImageModels.clear();
        // The placeholder is the only entry after a reset, so the grid shows just the add-image
        // cell.
        styleImageModels.add(new StyleImageModel("",0));
        if(styleImageAdapter!=null) styleImageAdapter=null;
            styleImageAdapter=new StyleImageAdapter(getActivity(),styleImageModels);
        style_image_gv.setAdapter(styleImageAdapter);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.units_tv: selectUnits();
                break;
            case R.id.sure_btn: sureData();
                break;
        }
    }

    private void sureData(){
        // Users with is_complete 0 are sent to fill in their profile, and no field validation
        // happens.
        if(spImp.getUserModel().getIs_complete()==0){
            jumpActivity(CompletionInfoActivity.class);
        }else {
            if (TextUtils.isEmpty(order_name_ed.getText().toString().trim())) {
                showToast("请输入订单名称");
            } else if (TextUtils.isEmpty(number_ed.getText().toString().trim())) {
                showToast("请输入数量");
            } else if (number_ed.getText().toString().trim().equals("0")) {
                showToast("数量不能为0");
            } else {
                try {
                    Type type = new TypeToken<OrderSentModel_3>() {
                    }.getType();
                    // Round-trips the form JSON through Gson so the confirm screen receives the
                    // same fields as a model object.
                    OrderSentModel_3 orderSentModel = gson.fromJson(getJSONObject(), type);

                    Map<String, Object> map = new HashMap<>();
                    map.put("0", orderSentModel);
                    // Request code 5000 must match the check in onActivityResult so that the
                    // returned model is restored.
                    onStartActivityForResult(5000, ConfirmOrderActivity_2.class, map);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Runs right after the confirm screen is started, and also after a JSONException.
                // An OK result later refills the fields through resumeView.
                cleanView();
            }
        }
    }
    /**
     * Posts the form JSON to order/ReleaseFabric behind a progress dialog. A result of 1 shows the
     * data text and any other result shows msg; a parse error or request failure goes to
     * onBaseFailure.
     */
    private void post(){

        customProDialog.showProDialog("提交中...");
        try {
            postDataTask("order/ReleaseFabric", getJSONObject(), new AjaxCallBack<String>() {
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
        }catch (JSONException e){
            e.printStackTrace();
            onBaseFailure(null);
        }
    }
    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int i) {
        switch (radioGroup.getId()){
            // Keeps order_type_string in step with the selection. This also fires when
            // initViewData, cleanView or resumeView call setChecked.
            case R.id.order_type_rg:   order_type_string=(String)root_view.findViewById(radioGroup.getCheckedRadioButtonId()).getTag();
                break;
            default:
                break;
        }

    }
    private void selectUnits(){
        // The unit dialog is created on first use and reused afterwards. A selection updates both
        // the visible name and the tag sent to the server.
        if(myAlerDialog==null) myAlerDialog=new MyAlerDialog(getActivity());
        myAlerDialog.showMyAlerDialog("单位", TypeListData.getUnitsType(), new MyAlerDialog.onItemClickCallback() {
            @Override
            public void succeed(AlerModel alerModel) {
                units_tv.setText(alerModel.getName());
                units_string = alerModel.getTag();
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        final StyleImageModel styleImageModel=(StyleImageModel)styleImageAdapter.getItem(i);
        // Only the tag-0 placeholder opens the picker; tapping an uploaded image does nothing.
        if(styleImageModel.getTag()==0){
            showPhotoView();
        }
    }
    private void showPhotoView(){
        AlbumMultipleComponentSimple simple=new AlbumMultipleComponentSimple(new SimpleBase.OnComponent() {
            @Override
            public void succeed(String imgUrl) {
                // The progress dialog stays up for the whole upload and is dismissed in both the
                // success and the failure callback.
                customProDialog.showProDialog("照片处理中...");
                qiniuUtil.post(imgUrl, new QiniuUtil.OnPostStatus() {
                    @Override
                    public void progress(String s, double v) {
                    }

                    @Override
                    public void succeed(String imgUrl) {
                        showToast("照片处理成功");
                        // Inserting at index 0 puts the newest image first and keeps the
                        // placeholder last.
                        styleImageModels.add(0, new StyleImageModel(imgUrl, 1));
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
        });
        simple.showSimple(getActivity());
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> adapterView, View view, final int i, long l) {
        final StyleImageModel styleImageModel=(StyleImageModel)styleImageAdapter.getItem(i);
        // Only uploaded images (tag 1) can be deleted, so the placeholder always stays in the
        // grid.
        if(styleImageModel.getTag()==1){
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
        // Returning true consumes the long press, so the item click handler does not also run.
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
        // process_name is the visible text of the checked button, while process_id is its tag.
        jb.put("process_name", ((RadioButton) root_view.findViewById(order_type_rg.getCheckedRadioButtonId())).getText().toString().trim());
        jb.put("product_unit", units_string);
        jb.put("product_num", number_ed.getText().toString().trim());
        List<String> imageList = new ArrayList<>();
        // The placeholder is included, so the list always ends with an empty URL. For example, two
        // uploads give [url2, url1, ""]; resumeView skips the empty entry.
        for (int i = 0 ; i < styleImageModels.size() ; i++){
            imageList.add(styleImageModels.get(i).getImageUrl());
        }
        jb.put("img_src_list_string", gson.toJson(imageList));
        jb.put("address_id", "");
        jb.put("comment", describe_ed.getText().toString().trim());
        return jb.toString();
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only an OK result with data is used, and the model is read from extra key "0".
        if (requestCode == 5000 && resultCode == Activity.RESULT_OK && data != null) {
            OrderSentModel_3 orderSentModel = (OrderSentModel_3) data.getSerializableExtra("0");
            if (orderSentModel != null) {
                resumeView(orderSentModel);
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 清空填入内容
     */
    private void cleanView() {
        order_name_ed.setText("");
        // Checking the first button fires onCheckedChanged, so initViewData then keeps the first
        // type and resets the unit and the images.
        radioButton1.setChecked(true);
        number_ed.setText("0");
        describe_ed.setText("");
        initViewData();
    }

    /**
     * 恢复数据
     *
     * @param orderSentModel
     */
    private void resumeView(OrderSentModel_3 orderSentModel) {
        order_name_ed.setText(orderSentModel.getName());
        if (radioButton1.getTag().equals(orderSentModel.getProcess_id())) {
            radioButton1.setChecked(true);
        } else if (radioButton2.getTag().equals(orderSentModel.getProcess_id())) {
            radioButton2.setChecked(true);
        } else if (radioButton3.getTag().equals(orderSentModel.getProcess_id())) {
            radioButton3.setChecked(true);
        }
        // The returned unit tag must be a key in the units map, or the lookup returns null and
        // getName fails.
        units_tv.setText(TypeListData.getUnitsTypeMap().get(orderSentModel.getProduct_unit()).getName());
        units_string = TypeListData.getUnitsTypeMap().get(orderSentModel.getProduct_unit()).getTag();
        number_ed.setText(orderSentModel.getProduct_num());
        describe_ed.setText(orderSentModel.getComment());
        styleImageModels.clear();
        // The list is rebuilt from a single placeholder so that restored images can be inserted in
        // front of it.
        styleImageModels.add(new StyleImageModel("", 0));
        Type type = new TypeToken<List<String>>(){}.getType();
        List<String> imageList = gson.fromJson(orderSentModel.getImg_src_list_string(), type);
        for (int i = 0; i < imageList.size(); i++) {
            if (!TextUtils.isEmpty(imageList.get(i))) {
                // Inserting at size()-1 keeps the placeholder last and preserves order. For
                // example, [a, b, ""] yields [a, ""] and then [a, b, ""], with the empty string
                // skipped.
                styleImageModels.add(styleImageModels.size() - 1, new StyleImageModel(imageList.get(i), 1));
            }
        }
        // Reuses the adapter that initViewData created; that always runs earlier, from
        // onFragmentActivityCreated.
        styleImageAdapter.setListData(styleImageModels);
    }
}
