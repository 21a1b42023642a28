/*
 * Shows a combined list of companies and fabrics that the user can re-sort and tap through to
 * detail or order screens. The base refresh class delivers data through two callbacks.
 * refreshDownToFragmentView replaces the list with a fresh adapter, while refreshUpToFragmentView
 * appends a page. refurbishTag holds the sort chosen in the radio group, and every delivery
 * re-applies it, so a reload keeps the user's order. The start position from the arguments is
 * handed to every adapter that is built.
 */
package com.ralrilor.app.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.RadioGroup;

import com.amap.api.maps.model.LatLng;
import com.dalnotec.app.customviewlibs.view.MyListView;
import com.ralrilor.app.R;
import com.ralrilor.app.activity.BrandInfoActivity;
import com.ralrilor.app.activity.FabricInfoActivity;
import com.ralrilor.app.activity.FactoryInfoActivity;
import com.ralrilor.app.activity.MyFabricActivity;
import com.ralrilor.app.activity.OrderByCompanyListActivity;
import com.ralrilor.app.adapter.AllListAdapter;
import com.ralrilor.app.base.BaseRefreshFragment;
import com.ralrilor.app.config.TypeListData;
import com.ralrilor.app.model.AllListModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

public class ListTabAllFragment extends BaseRefreshFragment {

	/**
	 * Read from argument keys "0" and "1", each defaulting to 0 when absent. getArguments() must
	 * be non-null.
	 */
	private double list_my_Latitude;
	private double list_my_Longitude;
	private MyListView myListView;
	
	private RadioGroup myRadioGroup;
	private AllListAdapter mAdapter;
	private List<AllListModel> mCompanyList;
	
	/**
	 * The same LatLng is passed to every AllListAdapter built in this class.
	 */
	LatLng startLatlng ;
	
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
		return null;
	}

	@Override
	public void onFragmentCreate() {
		list_my_Latitude = getArguments().getDouble("0", 0);
		list_my_Longitude = getArguments().getDouble("1", 0);
		
		startLatlng = new LatLng(list_my_Latitude, list_my_Longitude);
	}

	@Override
	public int setFragmentContentView() {
		return R.layout.list_all_fragment;
	}

	@Override
	public void findFragmentViewById(View view, Bundle saveInstanceState) {
		myListView = (MyListView)view.findViewById(R.id.all_listView);
		myRadioGroup = (RadioGroup)view.findViewById(R.id.myRadioGroup);
	}

	@Override
	public void setFragmentListener() {
		myRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Changing the button only sorts now if data is loaded. Storing refurbishTag makes
				// the next reload use the same sort even when the list was empty at the time.
				switch (checkedId) {
				case R.id.radioButton1:
					refurbishTag = 0;
					if (mCompanyList != null && mCompanyList.size() > 0 && mAdapter != null)
						mAdapter.DefaultComparator();
					break;
				case R.id.radioButton2:
					refurbishTag = 1;
					if (mCompanyList != null && mCompanyList.size() > 0 && mAdapter != null)
						mAdapter.TimeComparator();
					break;
				case R.id.radioButton3:
					refurbishTag = 2;
					if (mCompanyList != null && mCompanyList.size() > 0 && mAdapter != null)
						mAdapter.CommentComparator();
					break;
				default:
					break;
				}
			}
		});
	}

	@Override
	public void onFragmentActivityCreated() {
		
	}

	/**
	 * Sort mode: 0 calls DefaultComparator, 1 TimeComparator and 2 CommentComparator, matching
	 * radioButton1 to radioButton3. It starts at 0.
	 */
	private int refurbishTag = 0;
	
	@SuppressWarnings("unchecked")
	@Override
	public <T> void refreshDownToFragmentView(List<T> listModel) {
		if (mCompanyList != null)
			mCompanyList.clear();
		if (mAdapter != null)
			mAdapter = null;
		// The cast is unchecked, so a list with elements of another type fails only when an
		// element is read as AllListModel.
		mCompanyList = (List<AllListModel>) listModel;		
		// A new adapter wraps the new list on each full reload rather than updating the old
		// adapter.
		mAdapter = new AllListAdapter(getActivity(),mCompanyList,itemOnClickListener,btnOnClickListener,startLatlng);
		myListView.setAdapter(mAdapter);
		mAdapter.notifyDataSetChanged();
		
		// For example, after the user picks radioButton2 the tag is 1, so this reload is sorted by
		// TimeComparator before it is seen.
		switch (refurbishTag) {
		case 0:
			if (mCompanyList != null && mCompanyList.size() > 0 && mAdapter != null)
				mAdapter.DefaultComparator();
			break;
		case 1:
			if (mCompanyList != null && mCompanyList.size() > 0 && mAdapter != null)
				mAdapter.TimeComparator();
			break;
		case 2:
			if (mCompanyList != null && mCompanyList.size() > 0 && mAdapter != null)
				mAdapter.CommentComparator();
			break;
		default:
			break;
		}
		
	}

	@Override
	public <T> void refreshUpToFragmentView(List<T> listModel) {
		// Appended items go through the adapter. Before any full reload or cleanView, mCompanyList
		// is null and the page is discarded.
		if (mCompanyList != null)
		{
			// mAdapter is non-null whenever mCompanyList is, because both are always assigned
			// together. listModel must not be null, and each element is cast to AllListModel.
			for (T t : listModel)
			{
				mAdapter.addItem((AllListModel)t);
			}
			mAdapter.notifyDataSetChanged();
		}
		
		// The same sort is re-applied so appended items fall into place. With mCompanyList still
		// null, every case skips.
		switch (refurbishTag) {
		case 0:
			if (mCompanyList != null && mCompanyList.size() > 0 && mAdapter != null)
				mAdapter.DefaultComparator();
			break;
		case 1:
			if (mCompanyList != null && mCompanyList.size() > 0 && mAdapter != null)
				mAdapter.TimeComparator();
			break;
		case 2:
			if (mCompanyList != null && mCompanyList.size() > 0 && mAdapter != null)
				mAdapter.CommentComparator();
			break;
		default:
			break;
		}
		
	}

	@Override
	public void cleanView()
	{
		if (mCompanyList != null)
			mCompanyList.clear();
		if (mAdapter != null)
			mAdapter = null;
		// Resetting to an empty list rather than null lets later appends through the check in
		// refreshUpToFragmentView.
		mCompanyList = new ArrayList<AllListModel>();
		mAdapter = new AllListAdapter(getActivity(),mCompanyList,itemOnClickListener,btnOnClickListener,startLatlng);
		myListView.setAdapter(mAdapter);
		mAdapter.notifyDataSetChanged();
	}
	
	// Opens the detail page matching the company type of the clicked item
	private View.OnClickListener itemOnClickListener=new View.OnClickListener() {  
        @Override  
        public void onClick(View v) {  
        	// The view tag is the row index into mCompanyList, stored as text. get_name() must
        	// parse as an integer id, which is passed as extra "0". Type "0" opens brand details,
        	// "1" to "3" open factory details and "4" opens fabric details. Any other type does
        	// nothing.
        	int tag = Integer.valueOf(v.getTag().toString());
    		// The parsed tag must be a valid index into mCompanyList, or get throws.
    		AllListModel cardModel = mCompanyList.get(tag);
    		
    		if (cardModel.getType() == Integer.valueOf(TypeListData.getCompanyTypeMap().get("0").getTag()))
    		{
    			// The type map is looked up and its tag parsed again for each branch until one
    			// matches. A fabric item therefore goes through all five comparisons.
    			jumpActivity(BrandInfoActivity.class,false,"0",Integer.valueOf(cardModel.get_name()));
    		}
    		else if (cardModel.getType() == Integer.valueOf(TypeListData.getCompanyTypeMap().get("1").getTag()))
    		{
    			jumpActivity(FactoryInfoActivity.class,false,"0",Integer.valueOf(cardModel.get_name()));
    		}
    		else if (cardModel.getType() == Integer.valueOf(TypeListData.getCompanyTypeMap().get("2").getTag()))
    		{
    			jumpActivity(FactoryInfoActivity.class,false,"0",Integer.valueOf(cardModel.get_name()));
    		}
    		else if (cardModel.getType() == Integer.valueOf(TypeListData.getCompanyTypeMap().get("3").getTag()))
    		{
    			jumpActivity(FactoryInfoActivity.class,false,"0",Integer.valueOf(cardModel.get_name()));
    		}
    		else if (cardModel.getType() == Integer.valueOf(TypeListData.getCompanyTypeMap().get("4").getTag()))
    		{
    			jumpActivity(FabricInfoActivity.class,false,"0",Integer.valueOf(cardModel.get_name()));
    		}
        }  
    };
    
	/**
	 * Uses the same row-index tag as the item listener. A fabric item, matching key "4", opens
	 * MyFabricActivity with a map holding 0 under "0" and the parsed id under "1". Every other
	 * type opens OrderByCompanyListActivity with the id as extra "0".
	 */
	private View.OnClickListener btnOnClickListener=new View.OnClickListener() {  
        @Override  
        public void onClick(View v) {  
        	int tag = Integer.valueOf(v.getTag().toString());
    		AllListModel cardModel = mCompanyList.get(tag);
    		if (cardModel.getType() == Integer.valueOf(TypeListData.getCompanyTypeMap().get("4").getTag()))
    		{
    			Map<String, Object> map = new HashMap<String, Object>();
    			map.put("0", 0);
    			map.put("1", Integer.valueOf(cardModel.get_name()));
        		jumpActivity(MyFabricActivity.class,false,map);
    		}
    		else
    		{
    			jumpActivity(OrderByCompanyListActivity.class,false,"0",Integer.valueOf(cardModel.get_name()));
    		}
    		
        }  
    };
    
	/**
	 * Counts rows through the adapter, returning 0 before any adapter has been built.
	 */
	public int getDataSize()
	{
		if (mAdapter != null)
		{
			return mAdapter.getCount();
		}
		return 0;
	}
}
