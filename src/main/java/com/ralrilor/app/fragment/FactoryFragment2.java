/*
 * Builds the order screen: a banner and three order-list fragments are attached as child
 * fragments, and five tiles lead to other screens. setFragmentListener reads the views that
 * findFragmentViewById binds, so it works only after that method has run. A pull on the scroll
 * view asks each child list that exists to refresh itself. Tapping one of the three order tiles
 * opens ProcessingOrderActivity with a title and a company type id. The two fabric tiles open
 * their own screens with no extras.
 */
package com.ralrilor.app.fragment;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.ralrilor.app.R;
import com.ralrilor.app.activity.FabricBuyActivity;
import com.ralrilor.app.activity.FabricProvisionActivity;
import com.ralrilor.app.activity.ProcessingOrderActivity;
import com.ralrilor.app.base.BaseFragment;
import com.ralrilor.app.config.TypeListData;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

/**
 *	订单-Fragment
 */
public class FactoryFragment2 extends BaseFragment implements View.OnClickListener{

	private BannerFragment bannerFragment;//轮播组件
	private FragmentManager fragmentManager;
	/**
	 * The three child lists are kept in fields so the pull-to-refresh handler can reach them. They
	 * stay null until onFragmentCreate runs.
	 */
	private FactoryChooseOrderFragment_2_1 factoryChooseOrderFragment1;//公司排单fragment
	private FactoryChooseOrderFragment_2_2 factoryChooseOrderFragment2;//公司排单fragment
	private FactoryChooseOrderFragment_2_3 factoryChooseOrderFragment3;//公司排单fragment
	private FragmentTransaction fragmentTransaction;
	
	private RelativeLayout order_1;//加工
	private RelativeLayout order_2;//代裁
	private RelativeLayout order_3;//后整
	
	private RelativeLayout fabric_buy_btn ;//布匹采购
	private RelativeLayout fabric_provision_btn;//布匹供应
	
	private PullToRefreshScrollView pullToRefreshScrollView;
	
	@Override
	protected boolean isTitleView() {
		return true;
	}

	@Override
	protected boolean isIntentAnimation() {
		return true;
	}
	
	@Override
	public void onFragmentCreate() {		
		bannerFragment = new BannerFragment();
		
		// The child fragment manager ties the banner and lists to this fragment's own lifecycle
		// rather than the activity's. One transaction adds all four, so they appear together on
		// the single commit.
		fragmentManager = getChildFragmentManager();
		fragmentTransaction = fragmentManager.beginTransaction();
		// Each child goes into its own container id from factory_fragment2, so the layout must
		// define banner_view and my_main_view_1 to my_main_view_3.
		fragmentTransaction.add(R.id.banner_view, bannerFragment);	
		
		factoryChooseOrderFragment1 = new FactoryChooseOrderFragment_2_1();
		fragmentTransaction.add(R.id.my_main_view_1, factoryChooseOrderFragment1);
		factoryChooseOrderFragment2 = new FactoryChooseOrderFragment_2_2();
		fragmentTransaction.add(R.id.my_main_view_2, factoryChooseOrderFragment2);
		factoryChooseOrderFragment3 = new FactoryChooseOrderFragment_2_3();
		fragmentTransaction.add(R.id.my_main_view_3, factoryChooseOrderFragment3);
		fragmentTransaction.commit();	
	}

	@Override
	public int setFragmentContentView() {
		return R.layout.factory_fragment2;
	}

	@Override
	public void findFragmentViewById(View view, Bundle saveInstanceState) {
		order_1 = (RelativeLayout)view.findViewById(R.id.order_1);
		order_2 = (RelativeLayout)view.findViewById(R.id.order_2);
		order_3 = (RelativeLayout)view.findViewById(R.id.order_3);
		fabric_buy_btn = (RelativeLayout)view.findViewById(R.id.fabric_buy_btn);
		fabric_provision_btn = (RelativeLayout)view.findViewById(R.id.fabric_provision_btn);
		pullToRefreshScrollView = (PullToRefreshScrollView)view.findViewById(R.id.pull_refresh_ScrollView);
	}

	@Override
	public void setFragmentListener() {
		order_1.setOnClickListener(this);
		order_2.setOnClickListener(this);
		order_3.setOnClickListener(this);
		fabric_buy_btn.setOnClickListener(this);
		fabric_provision_btn.setOnClickListener(this);
		
		pullToRefreshScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>()
		{

			@Override
			public void onRefresh(PullToRefreshBase<ScrollView> refreshView)
			{
				// The checks guard against a pull arriving before onFragmentCreate has created the
				// children.
				if (factoryChooseOrderFragment1 != null)
				{
					factoryChooseOrderFragment1.refreshView();
				}
				if (factoryChooseOrderFragment2 != null)
				{
					factoryChooseOrderFragment2.refreshView();
				}
				if (factoryChooseOrderFragment3 != null)
				{
					factoryChooseOrderFragment3.refreshView();
				}
				
				// Completion is signalled as soon as the three refreshView calls return, so the
				// spinner stops then whatever those calls start.
				pullToRefreshScrollView.onRefreshComplete();
			}
		});
	}

	@Override
	public void onFragmentActivityCreated() {
		// The title is set here rather than in onFragmentCreate because it goes through the base
		// class's title view, which isTitleView enables by returning true.
		setTitleView("订单");		
	}

	@Override
	public String getJSONObject() throws JSONException {
		return null;
	}

	/**
	 * Returns true for every key code and does nothing else.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return true;
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.order_1:
			// Extras go in a map where "0" is the title shown and "1" is a company type id. The
			// order_2 and order_3 branches differ only in title and in using keys "2" and "3".
			Map<String, Object> m1 = new HashMap<String, Object>();
			m1.put("0", "加工订单");
			// The company type map must hold an entry under "1". Otherwise getId is called on a
			// missing value and the click fails.
			m1.put("1", TypeListData.getCompanyTypeMap().get("1").getId());
			jumpActivity(ProcessingOrderActivity.class,false,m1);
			break;
		case R.id.order_2:
			Map<String, Object> m2 = new HashMap<String, Object>();
			m2.put("0", "代裁订单");
			m2.put("1", TypeListData.getCompanyTypeMap().get("2").getId());
			jumpActivity(ProcessingOrderActivity.class,false,m2);
			break;
		case R.id.order_3:
			Map<String, Object> m3 = new HashMap<String, Object>();
			m3.put("0", "后整订单");
			m3.put("1", TypeListData.getCompanyTypeMap().get("3").getId());
			jumpActivity(ProcessingOrderActivity.class,false,m3);
			break;
		case R.id.fabric_buy_btn:			
			// Both fabric screens are opened with no extras.
			jumpActivity(FabricBuyActivity.class);
			break;
		case R.id.fabric_provision_btn:
			jumpActivity(FabricProvisionActivity.class);
			break;
		default:
			break;
		}
	}
	
}
