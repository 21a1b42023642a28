/*
 * Hosts the bottom tab bar and swaps four tab screens, plus a list and a map form of the first
 * tab, inside the R.id.my_main_view container. Every switch goes through setTabSelection: it
 * restyles the tab icons and labels, hides each fragment made so far, creates the chosen one on
 * first use or shows and resumes it later, records it as currentFragment, and commits one
 * transaction. The isMap flag, set by switchListFragment and switchMapFragment, decides which form
 * tab 0 brings back, and the city strings and coordinates are held here behind getters and
 * setters. Key presses and activity results go to currentFragment first. On creation it may also
 * prompt for an update, show a first-run banner, connect push messaging for a logged-in user, and
 * open a detail screen named by the launching intent.
 */
package com.ralrilor.app.activity;

import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.leanpushlibs.LeanPushLib;
import com.dalnotec.app.customviewlibs.view.BadgeView;
import com.ralrilor.app.R;
import com.ralrilor.app.base.BaseFragment;
import com.ralrilor.app.base.BaseFragmentActivity;
import com.ralrilor.app.custom.MainBannerDialog;
import com.ralrilor.app.custom.SelectPopupWindow;
import com.ralrilor.app.fragment.FactoryFragment2;
import com.ralrilor.app.fragment.HomeFragment;
import com.ralrilor.app.fragment.ListHomeFragment;
import com.ralrilor.app.fragment.MeFragment;
import com.ralrilor.app.fragment.OrderFragment2;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

public class MainActivity extends BaseFragmentActivity implements View.OnClickListener {

    private BadgeView home_tab_badgeView;
    
    private BadgeView order_tab_badgeView;
    
    private BadgeView factory_tab_badgeView;

    private BadgeView me_tab_badgeView;
    
    private RelativeLayout m_home_tab;

    private RelativeLayout m_order_tab;
    
    private RelativeLayout m_factory_tab;

    private RelativeLayout m_me_tab;
    
    private ImageView home_tab_imageView;

    private ImageView order_tab_imageView;
    
    private ImageView factory_tab_imageView;

    private ImageView me_tab_imageView;
    
    private TextView home_tab_textView;

    private TextView order_tab_textView;
    
    private TextView factory_tab_textView;

    private TextView me_tab_textView;

    /**
     * Each tab fragment below stays null until its tab is first chosen, then is kept and reused;
     * hideFragment and setTabSelection test these fields for null to tell first use from later
     * use.
     */
    private HomeFragment homeFragment;

    private OrderFragment2 orderFragment;

    private FactoryFragment2 factoryFragment;

    private MeFragment meFragment;
    
    private ListHomeFragment listHomeFragment;
    
    /**
     * Holds the transaction of the latest setTabSelection call; a new one is begun on every call,
     * because a committed transaction cannot take more operations.
     */
    private FragmentTransaction fragmentTransaction;


    /**
     * The fragment most recently chosen by setTabSelection. onKeyDown and onActivityResult forward
     * to it, and the setTabSelection(0) call in onCreate sets it before the user can interact.
     */
    private BaseFragment currentFragment;

    private FragmentManager fragmentManager;
    
    /**
     * Filled by switchListFragment and read back through the getters; each starts as an empty
     * string until then.
     */
    private String main_city="";

    private String main_cityCode="";

    private String main_mLocalCityName="";
    
    /**
     * Picks what tab 0 shows: true gives HomeFragment, false gives ListHomeFragment. It starts
     * true, so the first selection in onCreate builds HomeFragment.
     */
    private boolean isMap=true;
    
    private MainBannerDialog mainBannerDialog;
    
    private SelectPopupWindow popupWindow;
    
    /**
     * Stored only through the setters below and read through the getters; both stay 0 until set.
     */
    private double myLatitude=0;
    
    private double myLongitude=0;
    
    /**
     * Both heights are measured in onWindowFocusChanged and stay 0 until the window first changes
     * focus.
     */
    int statusBarHeight;
    
    int titleBarHeight;
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		mainBannerDialog=new MainBannerDialog(this);
		// The tab fragments are made anew below, so the saved ones are not restored.
		super.onCreate(null);
		// Uses the tab views and fragmentManager assigned in findViewById(), so it stays after
		// super.onCreate.
		setTabSelection(0);
		initVersion();
		//首次登录
		if(!spImp.getIs_first()){
			spImp.setIs_first(true);
			mainBannerDialog.showDialog();	
		}


        if (spImp.is_login()){
            // The customer id is turned into a string by concatenation; both callbacks do nothing,
            // so the result of the connection has no effect here.
            LeanPushLib.connect(""+spImp.getUserModel().getCustomer_id(), new LeanPushLib.ConnectCallback() {
                @Override
                public void succeed() {
                }

                @Override
                public void failure(String msg) {
                }
            });
        }
        initNotify();

	}
	/***
	 * 判断触发
	 */
	private void initNotify(){
		// The intent extra "3" holds an action type. Value "1" opens ProcessingOrderInfoActivity
		// with string extra "0" and int extra "1". Value "2" opens FabricProvisionInfoActivity
		// with two int extras. Any missing int extra defaults to 0.
		String action_type = getIntent().getStringExtra("3");
		// A missing or empty type means an ordinary launch, and no extra screen is opened. Types
		// other than "1" and "2" are also ignored.
		if (!TextUtils.isEmpty(action_type)) {
			if (action_type.equals("1")) {
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("0", getIntent().getStringExtra("0"));
				map.put("1", getIntent().getIntExtra("1", 0));
				jumpActivity(ProcessingOrderInfoActivity.class, false, map);
			} else if (action_type.equals("2")) {
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("0", getIntent().getIntExtra("0", 0));
				map.put("1", getIntent().getIntExtra("1", 0));
				jumpActivity(FabricProvisionInfoActivity.class, false, map);
			}
		}
	}
	/***
	 * 初始化版本
	 */
	private void initVersion(){
		// With no version stored yet (no check has answered), is_up only holds its default.
		if(spImp.getFir_version() != 0 && spImp.isIs_up()){
			// The message is the version name, a line break, then the update log. The two buttons
			// are wired below, after the dialog is shown.
			customDialog.showDialog2("提示", "当前有最新版本" + spImp.getFirVersionName()+"\n"+spImp.getUpdateLog(), "确认更新", "稍后提示", true);
			customDialog.getSureBtn().setOnClickListener(new View.OnClickListener() {

				public void onClick(View v) {
					// Either button clears is_up, so the prompt does not come back on the next
					// launch until is_up is set again.
					spImp.setIs_up(false);
					customDialog.dismiss();
					Intent intent = new Intent();
					intent.setAction(Intent.ACTION_VIEW);
					// The stored update address is opened through ACTION_VIEW, which leaves it to
					// whichever app handles that URI.
					Uri content_url = Uri.parse(spImp.getUpdataUrl());
					intent.setData(content_url);
					startActivity(intent);
				}
			});

			customDialog.getCancelBtn().setOnClickListener(
					new View.OnClickListener() {
						public void onClick(View v) {
							customDialog.dismiss();
							spImp.setIs_up(false);
						}
					});
		}
	}
	@Override
	public String getJSONObject() throws JSONException {
		return null;
	}

	@Override
	public void setContentView() {
		setContentView(R.layout.main_activity);
	}

	@Override
	public void findViewById() {

		m_home_tab = (RelativeLayout)findViewById(R.id.m_home_tab);

		m_order_tab = (RelativeLayout)findViewById(R.id.m_order_tab);
		
		m_factory_tab = (RelativeLayout)findViewById(R.id.m_factory_tab);

		m_me_tab = (RelativeLayout)findViewById(R.id.m_me_tab);
		
		home_tab_imageView = (ImageView)findViewById(R.id.home_tab_imageView);
		
		order_tab_imageView = (ImageView)findViewById(R.id.order_tab_imageView);
		
		factory_tab_imageView = (ImageView)findViewById(R.id.factory_tab_imageView);
		
		me_tab_imageView = (ImageView)findViewById(R.id.me_tab_imageView);
		
		home_tab_textView=(TextView)findViewById(R.id.home_tab_textView);
		
		order_tab_textView=(TextView)findViewById(R.id.order_tab_textView);
		
		factory_tab_textView=(TextView)findViewById(R.id.factory_tab_textView);
		
		me_tab_textView=(TextView)findViewById(R.id.me_tab_textView);
		
		home_tab_badgeView=(BadgeView)findViewById(R.id.home_tab_badgeView);
		//订单
		order_tab_badgeView=(BadgeView)findViewById(R.id.order_tab_badgeView);
		//面辅料工厂
		factory_tab_badgeView=(BadgeView)findViewById(R.id.factory_tab_badgeView);
		
		me_tab_badgeView=(BadgeView)findViewById(R.id.me_tab_badgeView);
		
		// setTabSelection relies on this manager, so findViewById() must run before any tab is
		// selected.
		fragmentManager = getSupportFragmentManager();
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
	public void setListener() {
		m_home_tab.setOnClickListener(this);
		m_order_tab.setOnClickListener(this);
		m_factory_tab.setOnClickListener(this);
		m_me_tab.setOnClickListener(this);
	}


	@Override
	protected boolean isFullScreen() {
		return false;
	}

	@Override
	public void onClick(View v) {
		// Maps the four tab views to indexes 0 to 3. Indexes 4 and 5 are reached only through
		// switchListFragment and switchMapFragment.
		switch (v.getId()) {
		case R.id.m_home_tab:
			setTabSelection(0);
			break;
		case R.id.m_order_tab:
			setTabSelection(1);
			break;
		case R.id.m_factory_tab:
			setTabSelection(2);
			break;
		case R.id.m_me_tab:
			setTabSelection(3);
			break;
		}
	}

	/**
	 * Switches the visible screen. Indexes 0 to 3 come from the tab bar and 4 and 5 from
	 * switchListFragment and switchMapFragment. For index 5, setTabView has no matching case, so
	 * the tab bar keeps its current look.
	 */
	private void setTabSelection(int index) {
		setTabView(index);
		fragmentTransaction = fragmentManager.beginTransaction();
		hideFragment(fragmentTransaction);
		// hide() leaves a fragment's lifecycle state unchanged, so the outgoing fragment's onPause
		// is called by hand here, paired with the onResume called on the fragment that is shown
		// below.
		if (getCurrentFragment() != null) {
			getCurrentFragment().onPause();
		}
		switch (index) {
			case 0:
				// Example: after switchListFragment sets isMap to false, tapping the home tab
				// brings back listHomeFragment instead of the map-based homeFragment.
				if(isMap){
					if (homeFragment == null) {
						homeFragment = new HomeFragment();
						// On first use the fragment is only added; the commit then runs its own
						// lifecycle, so no onResume is called by hand on this path.
						fragmentTransaction.add(R.id.my_main_view, homeFragment);
					} else {
						setCurrentFragment(homeFragment);
						fragmentTransaction.show(homeFragment);
						// The isAdded check keeps onResume from being called on a fragment that is
						// not attached.
						if (homeFragment.isAdded()) {
							homeFragment.onResume();
						}
					}
					// Set again after both branches, so a newly created fragment also becomes
					// current.
					setCurrentFragment(homeFragment);
				}else{
					if (listHomeFragment == null) {
						listHomeFragment = new ListHomeFragment();
						fragmentTransaction.add(R.id.my_main_view, listHomeFragment);
					} else {
						setCurrentFragment(listHomeFragment);
						fragmentTransaction.show(listHomeFragment);
						if (listHomeFragment.isAdded()) {
							listHomeFragment.onResume();
						}
					}
					setCurrentFragment(listHomeFragment);
				}

				break;
			case 1:
				if (orderFragment == null) {
					orderFragment = new OrderFragment2();
					fragmentTransaction.add(R.id.my_main_view, orderFragment);
				} else {
					setCurrentFragment(orderFragment);
					fragmentTransaction.show(orderFragment);
					if (orderFragment.isAdded()) {
						orderFragment.onResume();
					}
				}
				setCurrentFragment(orderFragment);
				break;
			case 2:
				if (factoryFragment == null) {
					factoryFragment= new FactoryFragment2();
					fragmentTransaction.add(R.id.my_main_view, factoryFragment);
				} else {
					setCurrentFragment(factoryFragment);
					fragmentTransaction.show(factoryFragment);
					if (factoryFragment.isAdded()) {
						factoryFragment.onResume();
					}
				}
				setCurrentFragment(factoryFragment);
				break;
			case 3:
				if (meFragment == null) {
					meFragment = new MeFragment();
					fragmentTransaction.add(R.id.my_main_view, meFragment);
				} else {
					setCurrentFragment(meFragment);
					fragmentTransaction.show(meFragment);
					if (meFragment.isAdded()) {
						meFragment.onResume();
					}
				}
				setCurrentFragment(meFragment);
				break;
			// Reached only from switchListFragment. Unlike case 0, an existing list fragment also
			// gets setView after it is resumed; a new one skips that call.
			case 4:
				if (listHomeFragment == null) {
					listHomeFragment = new ListHomeFragment();
					fragmentTransaction.add(R.id.my_main_view, listHomeFragment);
				} else {
					setCurrentFragment(listHomeFragment);
					fragmentTransaction.show(listHomeFragment);
					if (listHomeFragment.isAdded()) {
						listHomeFragment.onResume();
					}
					listHomeFragment.setView();
				}
				setCurrentFragment(listHomeFragment);
				break;
			// Reached only from switchMapFragment. It shows homeFragment directly, without reading
			// isMap.
			case 5:
				if (homeFragment == null) {
					homeFragment = new HomeFragment();
					fragmentTransaction.add(R.id.my_main_view, homeFragment);
				} else {
					setCurrentFragment(homeFragment);
					fragmentTransaction.show(homeFragment);
					if (homeFragment.isAdded()) {
						homeFragment.onResume();
					}
				}
				setCurrentFragment(homeFragment);
				break;
		}
		// A single commit applies all the hides, the add or show, together.
		fragmentTransaction.commit();
	}

	/**
	 * 将所有的Fragment都置为隐藏状态。
	 * 
	 * @param fragmentTransaction
	 *            用于对Fragment执行操作的事务
	 */
	private void hideFragment(FragmentTransaction fragmentTransaction) {
		// Hides only fragments that were already created; a null field was never added, so it is
		// skipped.
		if (homeFragment != null) {
			fragmentTransaction.hide(homeFragment);
		}
		if (listHomeFragment != null) {
			fragmentTransaction.hide(listHomeFragment);
		}
		if (homeFragment != null) {
			fragmentTransaction.hide(homeFragment);
		}
		if (orderFragment != null) {
			fragmentTransaction.hide(orderFragment);
		}
		if (factoryFragment != null) {
			fragmentTransaction.hide(factoryFragment);
		}
		if (meFragment != null) {
			fragmentTransaction.hide(meFragment);
		}
		if (listHomeFragment != null) {
			fragmentTransaction.hide(listHomeFragment);
		}
	}

	/**
	 * Returns null only before the first setTabSelection call.
	 */
	public Fragment getCurrentFragment() {
		return currentFragment;
	}

	public void setCurrentFragment(BaseFragment currentFragment) {
		this.currentFragment = currentFragment;
	}


	/**
	 * The chosen tab gets its _selected drawable and deep_sky_blue text, and the others get their
	 * plain drawable and the stack color. Case 4 looks the same as case 0, so the list form still
	 * highlights the home tab. Any other value changes nothing.
	 */
	private void setTabView(int tab) {
		switch (tab) {
		case 0:
			home_tab_imageView.setImageResource(R.drawable.home_selected);
			order_tab_imageView.setImageResource(R.drawable.order);
			factory_tab_imageView.setImageResource(R.drawable.factory);
			me_tab_imageView.setImageResource(R.drawable.mine);
			home_tab_textView.setTextColor(getResources().getColor(R.color.deep_sky_blue));		
			order_tab_textView.setTextColor(getResources().getColor(R.color.stack));	
			factory_tab_textView.setTextColor(getResources().getColor(R.color.stack));		
			me_tab_textView.setTextColor(getResources().getColor(R.color.stack));	
			break;
		case 1:
			home_tab_imageView.setImageResource(R.drawable.home);
			order_tab_imageView.setImageResource(R.drawable.order_selected);
			factory_tab_imageView.setImageResource(R.drawable.factory);
			me_tab_imageView.setImageResource(R.drawable.mine);
			home_tab_textView.setTextColor(getResources().getColor(R.color.stack));		
			order_tab_textView.setTextColor(getResources().getColor(R.color.deep_sky_blue));	
			factory_tab_textView.setTextColor(getResources().getColor(R.color.stack));		
			me_tab_textView.setTextColor(getResources().getColor(R.color.stack));	
			break;
		case 2:
			home_tab_imageView.setImageResource(R.drawable.home);
			order_tab_imageView.setImageResource(R.drawable.order);
			factory_tab_imageView.setImageResource(R.drawable.factory_selected);
			me_tab_imageView.setImageResource(R.drawable.mine);
			home_tab_textView.setTextColor(getResources().getColor(R.color.stack));		
			order_tab_textView.setTextColor(getResources().getColor(R.color.stack));	
			factory_tab_textView.setTextColor(getResources().getColor(R.color.deep_sky_blue));		
			me_tab_textView.setTextColor(getResources().getColor(R.color.stack));	
			break;
		case 3:
			home_tab_imageView.setImageResource(R.drawable.home);
			order_tab_imageView.setImageResource(R.drawable.order);
			factory_tab_imageView.setImageResource(R.drawable.factory);
			me_tab_imageView.setImageResource(R.drawable.mine_selected);
			home_tab_textView.setTextColor(getResources().getColor(R.color.stack));		
			order_tab_textView.setTextColor(getResources().getColor(R.color.stack));	
			factory_tab_textView.setTextColor(getResources().getColor(R.color.stack));		
			me_tab_textView.setTextColor(getResources().getColor(R.color.deep_sky_blue));

			break;
		case 4:
			home_tab_imageView.setImageResource(R.drawable.home_selected);
			order_tab_imageView.setImageResource(R.drawable.order);
			factory_tab_imageView.setImageResource(R.drawable.factory);
			me_tab_imageView.setImageResource(R.drawable.mine);
			home_tab_textView.setTextColor(getResources().getColor(R.color.deep_sky_blue));		
			order_tab_textView.setTextColor(getResources().getColor(R.color.stack));
			factory_tab_textView.setTextColor(getResources().getColor(R.color.stack));
			me_tab_textView.setTextColor(getResources().getColor(R.color.stack));	
			break;
		}
	}
	/**
	 * 全屏
	 */
	public void fullscreen() {
		// 隐藏导航
		findViewById(R.id.line_home).setVisibility(View.GONE);
		// Hides both the line_home view and the tab menu; fullscreenOut makes both visible again.
		findViewById(R.id.rg_main_menu).setVisibility(View.GONE);

	}
	/**
	 * 退出全屏
	 */
	public void fullscreenOut() {
		findViewById(R.id.line_home).setVisibility(View.VISIBLE);
		findViewById(R.id.rg_main_menu).setVisibility(View.VISIBLE);

	}
	
	/**
	 * The city values are stored before setTabSelection(4), so they are already in place when the
	 * list fragment is created or refreshed.
	 */
	public void switchListFragment(String city,String cityCode,String mLocalCityName){
		main_city=city;
		main_cityCode=cityCode;
		main_mLocalCityName=mLocalCityName;
		isMap=false;
		setTabSelection(4);
	}
	
	/**
	 * Setting isMap back to true makes later home-tab taps return to the map form.
	 */
	public void switchMapFragment(){
		isMap=true;
		setTabSelection(5);
	}
	
	/**
	 * 当窗口改变必调用的方法
	 */
	@Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // frame.top of the visible display frame is the status bar height. The content view's top
        // minus that gives the title bar height. Example: a status bar of 63 px and a content top
        // of 63 px give a title bar height of 0.
        Rect frame = new Rect();   
        getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);   
        statusBarHeight = frame.top;   
        int contentViewTop = 
                getWindow().findViewById(android.R.id.content).getTop();  
        titleBarHeight= contentViewTop - statusBarHeight;
    }   
	@Override
	public int getStatusBarHeight() {
		// Gives 0 until onWindowFocusChanged has run once.
		return statusBarHeight;
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) 
	 {
	// The current fragment decides first. If it returns true, the default handling runs, for
	// example closing on Back. If it returns false, the key is consumed.
	if(currentFragment.onKeyDown(keyCode, event)){
		return super.onKeyDown(keyCode, event);
	}else{ 
		return false;
	 }
	 }
	public String getMain_city() {
		return main_city;
	}
	public void setMain_city(String main_city) {
		this.main_city = main_city;
	}
	public String getMain_cityCode() {
		return main_cityCode;
	}
	public void setMain_cityCode(String main_cityCode) {
		this.main_cityCode = main_cityCode;
	}

	public String getMain_mLocalCityName() {
		return main_mLocalCityName;
	}
	public void setMain_mLocalCityName(String main_mLocalCityName) {
		this.main_mLocalCityName = main_mLocalCityName;
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The current fragment receives the result before the default handling.
		currentFragment.onActivityResult(requestCode, resultCode, data);
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	public void showPopWindow(){
		// The popup is created on first use and reused after that; each call shows it as a
		// drop-down under the R.id.main view.
		if(popupWindow==null)
			popupWindow=new SelectPopupWindow(this, R.layout.main_banner_view);
		popupWindow.showAsDropDown(findViewById(R.id.main));
	}
	public double getMyLatitude() {
		return myLatitude;
	}
	public void setMyLatitude(double myLatitude) {
		this.myLatitude = myLatitude;
	}
	public double getMyLongitude() {
		return myLongitude;
	}
	public void setMyLongitude(double myLongitude) {
		this.myLongitude = myLongitude;
	}
	
}
