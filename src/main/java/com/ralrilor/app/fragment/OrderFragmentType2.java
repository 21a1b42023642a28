/*
 * A form screen for publishing a product: it collects a name, a material type, a price with its
 * unit, a width, a description and uploaded images, checks them, and posts them as JSON to
 * "product/addProduct". After setup binds and wires the views, initViewData resets the form to its
 * defaults, and cleanView calls it again after each successful post. The image grid is backed by
 * styleImageModels, where tag 0 marks the add cell and tag 1 marks an uploaded image. On success,
 * the tag argument decides whether a result screen opens and the form resets, or the new item goes
 * back to the calling activity.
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
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.dalnotec.app.customviewlibs.view.MyGridView;
import com.ralrilor.app.R;
import com.ralrilor.app.activity.CompletionInfoActivity;
import com.ralrilor.app.activity.OrderResultActivity3;
import com.ralrilor.app.adapter.StyleImageAdapter;
import com.ralrilor.app.base.BaseFragment;
import com.ralrilor.app.config.TypeListData;
import com.ralrilor.app.custom.customdialog.AlerModel;
import com.ralrilor.app.custom.customdialog.MyAlerDialog;
import com.ralrilor.app.model.BaseModel;
import com.ralrilor.app.model.FabricModel;
import com.ralrilor.app.model.OrderResultModel_3;
import com.ralrilor.app.model.StyleImageModel;
import com.ralrilor.app.tusdk.AlbumMultipleComponentSimple;
import com.ralrilor.app.tusdk.SimpleBase;
import com.ralrilor.app.util.QiniuUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderFragmentType2 extends BaseFragment implements View.OnClickListener ,RadioGroup.OnCheckedChangeListener,AdapterView.OnItemClickListener,AdapterView.OnItemLongClickListener{

	private EditText order_name_ed;
	
	private RadioGroup order_type_rg;
	
	private EditText pic_ed;
	
	private EditText describe_ed;
	
	private MyGridView style_image_gv;
	private StyleImageAdapter styleImageAdapter;
	/**
	 * The same list object is passed to the adapter, so it is edited in place and followed by
	 * notifyDataSetChanged. New uploads go in at index 0, so the tag 0 add cell stays last.
	 */
	private List<StyleImageModel> styleImageModels = new ArrayList<StyleImageModel>();
	
	private Button sure_btn;
	private TextView units_tv;
	
	private LinearLayout larghezza_re;
	private EditText larghezza_ed;
	private MyAlerDialog myAlerDialog;
	
	private RadioButton radioButton1;
	
	/**
	 * Tag of the checked radio button; it is sent as material_id and compared with the fabric_type
	 * string to show or hide the width row.
	 */
	private String order_type_string="";
	/**
	 * Tag of the chosen unit; it is sent as product_unit and used as the key into getUnitsTypeMap
	 * after a post.
	 */
	private String units_string = "";
	private QiniuUtil qiniuUtil;
	
	private String tag;
	@Override
	public void onFragmentCreate() {
		qiniuUtil = QiniuUtil.getInstance();
		// The arguments must hold a string under key "0", because post calls tag.equals on it.
		tag = getArguments().getString("0");
	}

	@Override
	public int setFragmentContentView() {
		return R.layout.order_fragment_type_2;
	}

	@Override
	public void findFragmentViewById(View view, Bundle savedInstanceState) {
		order_name_ed = (EditText) view.findViewById(R.id.order_name_ed);
		order_type_rg = (RadioGroup) view.findViewById(R.id.order_type_rg);
		pic_ed = (EditText) view.findViewById(R.id.pic_ed);
		units_tv = (TextView) view.findViewById(R.id.units_tv);
		larghezza_ed = (EditText) view.findViewById(R.id.larghezza_ed);
		describe_ed = (EditText) view.findViewById(R.id.describe_ed);
		style_image_gv = (MyGridView) view.findViewById(R.id.style_image_gv);
		sure_btn = (Button) view.findViewById(R.id.sure_btn);
		larghezza_re = (LinearLayout) view.findViewById(R.id.larghezza_re);
		radioButton1 = (RadioButton) view.findViewById(R.id.radioButton1);
	}

	@Override
	public void setFragmentListener() {
		units_tv.setOnClickListener(this);
		sure_btn.setOnClickListener(this);
		order_type_rg.setOnCheckedChangeListener(this);
		style_image_gv.setOnItemClickListener(this);
		style_image_gv.setOnItemLongClickListener(this);
		
	}

	@Override
	public void onFragmentActivityCreated() {
		setTitleView("发单");
		initViewData();
	}

	private void initViewData(){
		// Checking the first button makes getCheckedRadioButtonId return a real id, so the lookup
		// below finds a view and reads its tag.
		radioButton1.setChecked(true);
		order_type_string = (String) root_view.findViewById(order_type_rg.getCheckedRadioButtonId()).getTag();
		if(order_type_string.equals(getActivity().getResources().getString(R.string.fabric_type))){
			larghezza_re.setVisibility(View.VISIBLE);
		}else{
			larghezza_re.setVisibility(View.GONE);
		}
		// The default unit is the first entry of the units list, and the label reads "元/" followed
		// by its name.
		units_tv.setText("元/"+TypeListData.getUnitsType().get(0).getName());
		units_string = TypeListData.getUnitsType().get(0).getTag();
		// Resets the grid to one add cell with an empty url and tag 0, dropping any earlier
		// uploads.
		styleImageModels.clear();
		styleImageModels.add(new StyleImageModel("", 0));
		if(styleImageAdapter!=null){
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
	public String getJSONObject() throws JSONException {
		JSONObject jb = new JSONObject();
		jb.put("customer_id", spImp.getUserModel().getCustomer_id());
		jb.put("name", order_name_ed.getText().toString().trim());
		jb.put("material_id", order_type_string);
		jb.put("price", pic_ed.getText().toString().trim());
		List<String> imageList = new ArrayList<String>();
		// The add cell's empty url is skipped. For example, [urlB, urlA, add cell] gives
		// ["urlB","urlA"], newest first.
		for(int i=0;i<styleImageModels.size();i++){
			if(!TextUtils.isEmpty(styleImageModels.get(i).getImageUrl())){
				imageList.add(styleImageModels.get(i).getImageUrl());
			}
		}
		JSONArray jsonArray = new JSONArray(imageList);
		jb.put("product_image", jsonArray);
		jb.put("description", describe_ed.getText().toString().trim());
		// The width text is sent whether or not its row is visible.
		jb.put("door", larghezza_ed.getText().toString().trim());
		jb.put("product_unit", units_string);
		return jb.toString();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.sure_btn:
			sureData();
			break;
		case R.id.units_tv:
			selectUnits();
			break;
		default:
			break;
		}
	}

	private void sureData(){
		// Checks run in order and the first failing one stops the submit. An incomplete profile
		// opens the completion screen instead of posting.
		if(spImp.getUserModel().getIs_complete()==0){
			jumpActivity(CompletionInfoActivity.class);
		}else if(TextUtils.isEmpty(order_name_ed.getText().toString().trim())){
			showToast("请输入订单名称");
			return ;
		}else if(TextUtils.isEmpty(pic_ed.getText().toString().trim())){
			showToast("请输入价格");
			return ;
		}else if(pic_ed.getText().toString().trim().equals("0")){
			showToast("价格不能为0");
			return ;
		}else{
			post();
		}
	}
	
	private void post(){
		customProDialog.showProDialog("提交中...");
		try {
			// getJSONObject runs before the request is sent, so a JSONException skips the request
			// and the catch below closes the progress dialog.
			postDataTask("product/addProduct", getJSONObject(), new AjaxCallBack<String>() {
				@Override
				public void onSuccess(String str) {
					try {
						BaseModel baseModel = fromJsonGetData(str);
						// A result of 1 means success; any other value only shows the server
						// message.
						if(baseModel.result==1){
							OrderResultModel_3 orderResultModel_3 = fromJsonGetModel(baseModel.data, OrderResultModel_3.class);
							// The chosen unit label is copied into the result model so the next
							// screen can show it.
							orderResultModel_3.setUnits(units_tv.getText().toString());
							Map<String, Object> map = new HashMap<String, Object>();
							map.put("0", orderResultModel_3);
							// "0" opens the result screen and clears the form for another entry.
							// Any other tag parses the same data as a FabricModel, fills in its
							// unit name from the map, and returns it with RESULT_OK.
							if(tag.equals("0")){
								jumpActivity(OrderResultActivity3.class, false, map);
								cleanView();
							}else{
								FabricModel new_fabricModel = fromJsonGetModel(baseModel.data, FabricModel.class);
								new_fabricModel.setProduct_unit(TypeListData.getUnitsTypeMap().get(units_string).getName());
								Intent intent = new Intent();
								intent.putExtra("0", new_fabricModel);
								getActivity().setResult(Activity.RESULT_OK, intent);
								finishActivity();
							}
						}else{
							showToast(baseModel.msg);
						}
					} catch (Exception e) {
						customProDialog.dismiss();
						e.printStackTrace();
					}
					super.onSuccess(str);
					customProDialog.dismiss();
				}

				@Override
				public void onFailure(Throwable t, int errorNo, String strMsg) {
					super.onFailure(t, errorNo, strMsg);
					// Failure handling is left to the base class with the server message.
					onBaseFailure(null, strMsg);
				}
			});
		} catch (JSONException e) {
			e.printStackTrace();
			customProDialog.dismiss();
		}
	}
	
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		switch (group.getId()) {
		case R.id.order_type_rg:
			// Each radio button's tag holds the material id, so switching type updates the value
			// sent and the width row's visibility.
			order_type_string = (String) root_view.findViewById(group.getCheckedRadioButtonId()).getTag();
			if(order_type_string.equals(getActivity().getResources().getString(R.string.fabric_type))){
				larghezza_re.setVisibility(View.VISIBLE);
			}else{
				larghezza_re.setVisibility(View.GONE);
			}
			break;
		default:
			break;
		}
	}
	
	private void selectUnits(){
		if(myAlerDialog==null){
			myAlerDialog = new MyAlerDialog(getActivity());
		}
		// One dialog instance is reused. A choice updates the label and units_string together so
		// they stay in step.
		myAlerDialog.showMyAlerDialog("单位", TypeListData.getUnitsType(), new MyAlerDialog.onItemClickCallback() {
			/**
			 *选择成功后执行方法  AlerModel选择的对象
			 */
			@Override
			public void succeed(AlerModel alerModel) {
				units_tv.setText("元/"+alerModel.getName());
				units_string = alerModel.getTag();
			}
		});
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		StyleImageModel styleImageModel = (StyleImageModel) styleImageAdapter.getItem(position);
		// Only the add cell opens the picker; tapping an uploaded image does nothing.
		if(styleImageModel.getTag()==0){
			showPhotoView();
		}
	}
	
	private void showPhotoView(){
		new AlbumMultipleComponentSimple(new SimpleBase.OnComponent() {
			
			@Override
			public void succeed(final String imageUri) {
				// The picked image is uploaded first, and only the url returned by the upload
				// helper is stored in the grid.
				customProDialog.showProDialog("照片处理中...");
				qiniuUtil.post(imageUri, new QiniuUtil.OnPostStatus() {
					
					@Override
					public void succeed(String url) {
						showToast("照片处理成功");
						// Inserting at index 0 keeps the add cell at the end of the grid.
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
						customProDialog.dismiss();
					}
				});
				
			}
		}).showSimple(getActivity());
	}
	
	@Override
	protected boolean isIntentAnimation() {
		return true;
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,final int position, long id) {
		StyleImageModel  styleImageModel = (StyleImageModel) styleImageAdapter.getItem(position);
		// Only uploaded images can be removed. A long press on the add cell still returns true, so
		// the press is consumed either way.
		if(styleImageModel.getTag()==1){
			customDialog.showDialog("提示", "是否删除当前图片","确定", "取消", true);
			// The shared dialog's button listeners are replaced on every long press, so each one
			// removes the position captured for that press.
			customDialog.getSureBtn().setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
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
		}
		return true;
	}
	
	/**
	 * Clears the text fields and sets the price to "0", then initViewData restores the first type,
	 * the first unit and an empty image grid.
	 */
	private void cleanView(){
		order_name_ed.setText("");
		pic_ed.setText("0");
		larghezza_ed.setText("");
		describe_ed.setText("");
		initViewData();
	}
	
}
