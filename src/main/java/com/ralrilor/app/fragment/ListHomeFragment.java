/*
 * Shows a list screen with five category tabs, each backed by its own lazily created
 * ListTabAllFragment in one child container, plus a banner fragment added once above them.
 * Choosing a tab styles the tab bar, hides the other tab fragments and, the first time a tab is
 * shown after the page state was reset, posts a query to "amap/readDatByCloud" whose reply rows
 * are handed to that tab. Two maps keyed by the tab's numeric type hold per-tab state that the tab
 * switcher, the pull-to-refresh handlers and the request callbacks all share: the page number as a
 * string, and whether the first load was sent. Pull-down resets the shown tab to page 1 and
 * pull-up moves it one page forward, stepping back when a load fails or returns no rows. Picking a
 * district in the popup or a city on the city switch screen stores the new area on MainActivity,
 * resets both maps and reloads the tab for the current type.
 */
package com.ralrilor.app.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.dalnotec.app.customviewlibs.view.MyGridView;
import com.ralrilor.app.R;
import com.ralrilor.app.activity.CitySwitchActivity;
import com.ralrilor.app.activity.CompanySearchActivity;
import com.ralrilor.app.activity.MainActivity;
import com.ralrilor.app.adapter.DistrictAdapter;
import com.ralrilor.app.base.BaseFragment;
import com.ralrilor.app.base.BaseRefreshFragment;
import com.ralrilor.app.custom.SelectPopupWindow2;
import com.ralrilor.app.model.AllListModel;
import com.ralrilor.app.model.AmapCityModel;
import com.ralrilor.app.model.BaseModel;
import com.ralrilor.app.model.CityByDistrictModel;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements OnClickListener so the five tab layouts share the one onClick. Request posting, JSON
 * parsing, toasts, title buttons and the progress dialog used below are inherited, because none of
 * them is declared here.
 */
public class ListHomeFragment extends BaseFragment implements OnClickListener {

    /**
     * Wraps the scroll view that holds the banner and the tab container. Each load callback closes
     * its refresh indicator with onRefreshComplete once a reply or an error is handled.
     */
    private PullToRefreshScrollView pullToRefreshScrollView;
    private ScrollView scrollView;
    private RelativeLayout list_brand_tab;
    private RelativeLayout list_factory_tab;
    private RelativeLayout list_tailor_tab;
    private RelativeLayout list_finishing_tab;
    private RelativeLayout list_fabric_tab;
    private ImageView list_brand_tab_imageView;
    private ImageView list_factory_tab_imageView;
    private ImageView list_tailor_tab_imageView;
    private ImageView list_finishing_tab_imageView;
    private ImageView list_fabric_tab_imageView;
    private TextView list_brand_tab_textView;
    private TextView list_factory_tab_textView;
    private TextView list_tailor_tab_textView;
    private TextView list_finishing_tab_textView;
    private TextView list_fabric_tab_textView;
    private RelativeLayout list_brand_tab_relativeLayout;
    private RelativeLayout list_factory_tab_relativeLayout;
    private RelativeLayout list_tailor_tab_relativeLayout;
    private RelativeLayout list_finishing_tab_relativeLayout;
    private RelativeLayout list_fabric_tab_relativeLayout;

    /**
     * The child fragment manager, so the banner and the tab fragments live inside this fragment
     * and not in the host activity.
     */
    private FragmentManager fragmentManager;

    /**
     * Holds the transaction most recently begun by setListTabSelection. setListTabSelectionType
     * works on this same field instead of beginning its own, so it relies on setListTabSelection
     * having run at least once.
     */
    private FragmentTransaction fragmentTransaction;

    /**
     * The five tab fragments stay null until their tab is first chosen. After that they are kept
     * and only hidden or shown, so each one keeps its loaded rows between switches.
     */
    private ListTabAllFragment listTabBrandFragment;
    private ListTabAllFragment listTabFactoryFragment;
    private ListTabAllFragment listTabCuttingFragment;
    private ListTabAllFragment listTabFinishingFragment;
    private ListTabAllFragment listTabFabricFragment;

    /**
     * Created and added in the first tab transaction only. Later transactions find it non-null and
     * leave it where it is.
     */
    private BannerFragment bannerFragment;

    /**
     * Tab index (0 to 4) mapped to the type string sent as "type" in the list request. Each entry
     * is also parsed with Integer.valueOf to form the key into minValueMap and isData.
     */
    private String[] type_class;
    private String type = "";
    /**
     * Integer value of type. It is the key into both maps and the tag passed to refreshTabView.
     */
    private int fragment_flag;

    /**
     * The host activity, cast in onFragmentCreate, so this fragment only works inside
     * MainActivity. It stores the city, city code, local area name and coordinates that the
     * requests and title read.
     */
    private MainActivity rootFragment;

    /**
     * The tab fragment shown at the moment. getData and getDataType copy it when a request is
     * sent, so the reply goes to that tab.
     */
    private BaseRefreshFragment currentFragment;

    /**
     * Current page per tab, kept as a decimal string and keyed by the tab's numeric type. initType
     * and pull-down set it to "1", pageAdd raises it and pageCut lowers it.
     */
    private HashMap<Integer, String> minValueMap;
    /**
     * Per tab, whether its first load has been sent since the last initType. While an entry is
     * false, selecting that tab starts a load with the progress dialog.
     */
    private HashMap<Integer, Boolean> isData;
    /**
     * The page value that refreshTabView treats as a fresh list, so rows replace the tab's content
     * instead of being appended.
     */
    private String minValueInit = "1";
    /**
     * Holds latitude under "0" and longitude under "1", as read in onFragmentCreate. The same
     * Bundle object is set as arguments on every tab fragment created here.
     */
    private Bundle bundle = new Bundle();

    /**
     * type_class must be read before initType, because initType indexes it and keys both maps by
     * its entries. The first entry becomes the starting type, matching tab 0 that
     * onFragmentActivityCreated selects.
     */
    @Override
    public void onFragmentCreate() {
        type_class = getActivity().getResources().getStringArray(R.array.type_class);
        type = type_class[0];
        initType(type);
        fragmentManager = getChildFragmentManager();
        rootFragment = (MainActivity) getActivity();
        bundle.putDouble("0", rootFragment.getMyLatitude());
        bundle.putDouble("1", rootFragment.getMyLongitude());
    }

    /**
     * Sets fragment_flag from the given type and resets all five tabs to page "1" with no load
     * sent. Both branches write the same entries; the null checks only decide whether the maps are
     * created first. type_class must hold at least five numeric strings, or the indexing or
     * Integer.valueOf throws.
     */
    private void initType(String type) {
        fragment_flag = Integer.valueOf(type);
        if (minValueMap == null) {
            minValueMap = new HashMap<Integer, String>();
            minValueMap.put(Integer.valueOf(type_class[0]), "1");
            minValueMap.put(Integer.valueOf(type_class[1]), "1");
            minValueMap.put(Integer.valueOf(type_class[2]), "1");
            minValueMap.put(Integer.valueOf(type_class[3]), "1");
            minValueMap.put(Integer.valueOf(type_class[4]), "1");
        } else {
            minValueMap.put(Integer.valueOf(type_class[0]), "1");
            minValueMap.put(Integer.valueOf(type_class[1]), "1");
            minValueMap.put(Integer.valueOf(type_class[2]), "1");
            minValueMap.put(Integer.valueOf(type_class[3]), "1");
            minValueMap.put(Integer.valueOf(type_class[4]), "1");
        }
        if (isData == null) {
            isData = new HashMap<Integer, Boolean>();
            isData.put(Integer.valueOf(type_class[0]), false);
            isData.put(Integer.valueOf(type_class[1]), false);
            isData.put(Integer.valueOf(type_class[2]), false);
            isData.put(Integer.valueOf(type_class[3]), false);
            isData.put(Integer.valueOf(type_class[4]), false);
        } else {
            isData.put(Integer.valueOf(type_class[0]), false);
            isData.put(Integer.valueOf(type_class[1]), false);
            isData.put(Integer.valueOf(type_class[2]), false);
            isData.put(Integer.valueOf(type_class[3]), false);
            isData.put(Integer.valueOf(type_class[4]), false);
        }
    }

    /**
     * Refreshes the title's left text with the stored city only while MainActivity reports this
     * fragment as current, so an area change made elsewhere shows up when the user returns.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (rootFragment.getCurrentFragment() instanceof ListHomeFragment) {
            getLeft_text_1().setText(rootFragment.getMain_city());
        }
    }

    /**
     * Reloads the list for the city and city code stored on MainActivity by going through
     * getLatlon, which resets every tab's paging first.
     */
    public void setView() {
        getLatlon(rootFragment.getMain_city(), rootFragment.getMain_cityCode());
    }


    @Override
    public int setFragmentContentView() {
        return R.layout.list_home_frament;
    }


    /**
     * Only looks up views. Listeners are set in setFragmentListener, which depends on these fields
     * already being filled.
     */
    @Override
    public void findFragmentViewById(View view, Bundle savedInstanceState) {
        pullToRefreshScrollView = (PullToRefreshScrollView) view.findViewById(R.id.list_home_pull_refresh_ScrollView);
        // Enables both pull-down and pull-up, which map to reloading page 1 and to loading the
        // next page in setFragmentListener.
        pullToRefreshScrollView.setMode(Mode.BOTH);
        scrollView = pullToRefreshScrollView.getRefreshableView();

        list_brand_tab = (RelativeLayout) view.findViewById(R.id.list_brand_tab);
        list_factory_tab = (RelativeLayout) view.findViewById(R.id.list_factory_tab);
        list_tailor_tab = (RelativeLayout) view.findViewById(R.id.list_tailor_tab);
        list_finishing_tab = (RelativeLayout) view.findViewById(R.id.list_finishing_tab);
        list_fabric_tab = (RelativeLayout) view.findViewById(R.id.list_fabric_tab);
        list_brand_tab_imageView = (ImageView) view.findViewById(R.id.list_brand_tab_imageView);
        list_factory_tab_imageView = (ImageView) view.findViewById(R.id.list_factory_tab_imageView);
        list_tailor_tab_imageView = (ImageView) view.findViewById(R.id.list_tailor_tab_imageView);
        list_finishing_tab_imageView = (ImageView) view.findViewById(R.id.list_finishing_tab_imageView);
        list_fabric_tab_imageView = (ImageView) view.findViewById(R.id.list_fabric_tab_imageView);
        list_brand_tab_textView = (TextView) view.findViewById(R.id.list_brand_tab_textView);
        list_factory_tab_textView = (TextView) view.findViewById(R.id.list_factory_tab_textView);
        list_tailor_tab_textView = (TextView) view.findViewById(R.id.list_tailor_tab_textView);
        list_finishing_tab_textView = (TextView) view.findViewById(R.id.list_finishing_tab_textView);
        list_fabric_tab_textView = (TextView) view.findViewById(R.id.list_fabric_tab_textView);
        list_brand_tab_relativeLayout = (RelativeLayout) view.findViewById(R.id.list_brand_tab_relativeLayout);
        list_factory_tab_relativeLayout = (RelativeLayout) view.findViewById(R.id.list_factory_tab_relativeLayout);
        list_tailor_tab_relativeLayout = (RelativeLayout) view.findViewById(R.id.list_tailor_tab_relativeLayout);
        list_finishing_tab_relativeLayout = (RelativeLayout) view.findViewById(R.id.list_finishing_tab_relativeLayout);
        list_fabric_tab_relativeLayout = (RelativeLayout) view.findViewById(R.id.list_fabric_tab_relativeLayout);
    }

    /**
     * Maps each tab layout to its index in type_class. Any other view id is ignored.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.list_brand_tab:
                setListTabSelection(0);
                break;
            case R.id.list_factory_tab:
                setListTabSelection(1);
                break;
            case R.id.list_tailor_tab:
                setListTabSelection(2);
                break;
            case R.id.list_finishing_tab:
                setListTabSelection(3);
                break;
            case R.id.list_fabric_tab:
                setListTabSelection(4);
                break;
            default:
                break;
        }
    }

    /**
     * Uses the views found in findFragmentViewById, so it must run after it. It wires the tab
     * clicks, the three title buttons and the two pull directions.
     */
    @Override
    public void setFragmentListener() {
        list_brand_tab.setOnClickListener(this);
        list_factory_tab.setOnClickListener(this);
        list_tailor_tab.setOnClickListener(this);
        list_finishing_tab.setOnClickListener(this);
        list_fabric_tab.setOnClickListener(this);


        // The left title button, shown with an arrow and empty text, opens the district popup.
        // onResume and onActivityResult later put the city name into that text.
        setLeft_1_Btn("", R.drawable.arrow, new OnClickListener() {
            @Override
            public void onClick(View v) {
                showArea();
            }
        });
        // Hands the screen over to MainActivity's map view.
        setRight_1_Btn("地图模式", new OnClickListener() {
            @Override
            public void onClick(View v) {
                rootFragment.switchMapFragment();
            }
        });
        // Opens the company search screen with the city under "0", the latitude under "1" and the
        // longitude under "2".
        setRight_2_Btn(R.drawable.search, new OnClickListener() {
            @Override
            public void onClick(View v) {
                Map<String, Object> map = new HashMap<String, Object>();
                map.put("0", rootFragment.getMain_city());
                map.put("1", rootFragment.getMyLatitude());
                map.put("2", rootFragment.getMyLongitude());
                jumpActivity(CompanySearchActivity.class, false, map);
            }
        });

        pullToRefreshScrollView.setOnRefreshListener(new OnRefreshListener2<ScrollView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Resets only the current tab to page 1, so the reply replaces its list in
                // refreshTabView.
                minValueMap.put(fragment_flag, "1");
                getData();
            }

            // pageAdd must run before getData, because getJSONObject reads the page when the
            // request is built. Example: page "2" becomes "3", and page 3 is requested.
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                pageAdd();
                getData();
            }
        });
    }


    /**
     * Selecting tab 0 creates its fragment and, since isData is still false after initType, starts
     * the first load.
     */
    @Override
    public void onFragmentActivityCreated() {
        setListTabSelection(0);
    }

    /**
     * Styles the tab bar, sets type and fragment_flag, then in one transaction adds the banner
     * once, hides every tab, and adds or shows the chosen one. A load starts before the commit,
     * but the reply lands later through the callback, once the new fragment has been added.
     */
    private void setListTabSelection(int index) {
        setTabView(index);
        type = type_class[index];
        fragment_flag = Integer.valueOf(type);
        // A fresh transaction per selection. It is stored in the field so setListTabSelectionType
        // can reuse it later.
        fragmentTransaction = fragmentManager.beginTransaction();
        if (bannerFragment == null) {
            bannerFragment = new BannerFragment();
            fragmentTransaction.add(R.id.banner_view, bannerFragment);
        }
        // Hiding all existing tabs first means only the tab added or shown below stays visible
        // after the commit.
        hideFragment(fragmentTransaction);
        // The previously shown tab gets onPause called on it directly, since a hide in a
        // transaction does not run that callback.
        if (getCurrentFragment() != null) {
            getCurrentFragment().onPause();
        }
        switch (index) {
            case 0:

                if (listTabBrandFragment == null) {
                    listTabBrandFragment = new ListTabAllFragment();
                    listTabBrandFragment.setArguments(bundle);
                    fragmentTransaction.add(R.id.my_main_view, listTabBrandFragment);
                } else {
                    setCurrentFragment(listTabBrandFragment);
                    fragmentTransaction.show(listTabBrandFragment);
                    if (listTabBrandFragment.isAdded()) {
                        listTabBrandFragment.onResume();
                    }
                }

                // Setting the current fragment here, even right after creation, matters because
                // getData copies currentFragment. The reply for a newly created tab then goes to
                // that new instance.
                setCurrentFragment(listTabBrandFragment);


                break;
            case 1:

                if (listTabFactoryFragment == null) {
                    listTabFactoryFragment = new ListTabAllFragment();
                    listTabFactoryFragment.setArguments(bundle);
                    fragmentTransaction.add(R.id.my_main_view, listTabFactoryFragment);
                } else {
                    setCurrentFragment(listTabFactoryFragment);
                    fragmentTransaction.show(listTabFactoryFragment);
                    if (listTabFactoryFragment.isAdded()) {
                        listTabFactoryFragment.onResume();
                    }
                }
                setCurrentFragment(listTabFactoryFragment);

                break;
            case 2:

                if (listTabCuttingFragment == null) {
                    listTabCuttingFragment = new ListTabAllFragment();
                    listTabCuttingFragment.setArguments(bundle);
                    fragmentTransaction.add(R.id.my_main_view, listTabCuttingFragment);
                } else {
                    setCurrentFragment(listTabCuttingFragment);
                    fragmentTransaction.show(listTabCuttingFragment);
                    if (listTabCuttingFragment.isAdded()) {
                        listTabCuttingFragment.onResume();
                    }
                }
                setCurrentFragment(listTabCuttingFragment);

                break;
            case 3:

                if (listTabFinishingFragment == null) {
                    listTabFinishingFragment = new ListTabAllFragment();
                    listTabFinishingFragment.setArguments(bundle);
                    fragmentTransaction.add(R.id.my_main_view, listTabFinishingFragment);
                } else {
                    setCurrentFragment(listTabFinishingFragment);
                    fragmentTransaction.show(listTabFinishingFragment);
                    if (listTabFinishingFragment.isAdded()) {
                        listTabFinishingFragment.onResume();
                    }
                }

                setCurrentFragment(listTabFinishingFragment);

                break;
            case 4:

                if (listTabFabricFragment == null) {
                    listTabFabricFragment = new ListTabAllFragment();
                    listTabFabricFragment.setArguments(bundle);
                    fragmentTransaction.add(R.id.my_main_view, listTabFabricFragment);
                } else {

                    setCurrentFragment(listTabFabricFragment);
                    fragmentTransaction.show(listTabFabricFragment);
                    if (listTabFabricFragment.isAdded()) {
                        listTabFabricFragment.onResume();
                    }
                }

                setCurrentFragment(listTabFabricFragment);

                break;
            default:
                break;
        }
        // isData false means this tab has sent no request since the last initType. A running
        // pull-to-refresh of another tab has its indicator closed (its reply still goes to that
        // tab), and the first load of this tab starts here.
        if (isData.get(fragment_flag) == false) {
            if (pullToRefreshScrollView.isRefreshing()) {
                pullToRefreshScrollView.onRefreshComplete();
            }
            // 初次进入页面调用
            getData();
        }
        // One commit covers the banner add, the hides and the add or show of the chosen tab.
        fragmentTransaction.commit();
        // Scrolls to the view's own current vertical offset, so the position is left where it is.
        scrollView.smoothScrollTo(0, scrollView.getScrollY());
    }


    /**
     * Only tabs that were created are hidden. Null entries have never been added to the manager.
     */
    private void hideFragment(FragmentTransaction fragmentTransaction) {
        if (listTabBrandFragment != null) {
            fragmentTransaction.hide(listTabBrandFragment);
        }
        if (listTabFactoryFragment != null) {
            fragmentTransaction.hide(listTabFactoryFragment);
        }
        if (listTabCuttingFragment != null) {
            fragmentTransaction.hide(listTabCuttingFragment);
        }
        if (listTabFinishingFragment != null) {
            fragmentTransaction.hide(listTabFinishingFragment);
        }
        if (listTabFabricFragment != null) {
            fragmentTransaction.hide(listTabFabricFragment);
        }
    }

    /**
     * Gives the chosen tab the white icon, white text and blue background, and the other four the
     * blue text and white background. Indices outside 0 to 4 leave the bar unchanged.
     */
    private void setTabView(int tab) {

        switch (tab) {
            case 0:
                list_brand_tab_imageView.setImageResource(R.drawable.brand_white);
                list_factory_tab_imageView.setImageResource(R.drawable.processing_selected);
                list_tailor_tab_imageView.setImageResource(R.drawable.cut_selected);
                list_finishing_tab_imageView.setImageResource(R.drawable.afterall_selected);
                list_fabric_tab_imageView.setImageResource(R.drawable.accessory_selected);
                list_brand_tab_textView.setTextColor(getResources().getColor(R.color.white));
                list_factory_tab_textView.setTextColor(getResources().getColor(R.color.deep_sky_blue));
                list_tailor_tab_textView.setTextColor(getResources().getColor(R.color.deep_sky_blue));
                list_finishing_tab_textView.setTextColor(getResources().getColor(R.color.deep_sky_blue));
                list_fabric_tab_textView.setTextColor(getResources().getColor(R.color.deep_sky_blue));
                list_brand_tab_relativeLayout.setBackgroundResource(R.drawable.r_70_blue);
                list_factory_tab_relativeLayout.setBackgroundResource(R.drawable.r_70_white);
                list_tailor_tab_relativeLayout.setBackgroundResource(R.drawable.r_70_white);
                list_finishing_tab_relativeLayout.setBackgroundResource(R.drawable.r_70_white);
                list_fabric_tab_relativeLayout.setBackgroundResource(R.drawable.r_70_white);

                break;
            case 1:
                list_brand_tab_imageView.setImageResource(R.drawable.brand_selected);
                list_factory_tab_imageView.setImageResource(R.drawable.processing_white);
                list_tailor_tab_imageView.setImageResource(R.drawable.cut_selected);
                list_finishing_tab_imageView.setImageResource(R.drawable.afterall_selected);
                list_fabric_tab_imageView.setImageResource(R.drawable.accessory_selected);
                list_brand_tab_textView.setTextColor(getResources().getColor(R.color.deep_sky_blue));
                list_factory_tab_textView.setTextColor(getResources().getColor(R.color.white));
                list_tailor_tab_textView.setTextColor(getResources().getColor(R.color.deep_sky_blue));
                list_finishing_tab_textView.setTextColor(getResources().getColor(R.color.deep_sky_blue));
                list_fabric_tab_textView.setTextColor(getResources().getColor(R.color.deep_sky_blue));
                list_brand_tab_relativeLayout.setBackgroundResource(R.drawable.r_70_white);
                list_factory_tab_relativeLayout.setBackgroundResource(R.drawable.r_70_blue);
                list_tailor_tab_relativeLayout.setBackgroundResource(R.drawable.r_70_white);
                list_finishing_tab_relativeLayout.setBackgroundResource(R.drawable.r_70_white);
                list_fabric_tab_relativeLayout.setBackgroundResource(R.drawable.r_70_white);
                break;
            case 2:
                list_brand_tab_imageView.setImageResource(R.drawable.brand_selected);
                list_factory_tab_imageView.setImageResource(R.drawable.processing_selected);
                list_tailor_tab_imageView.setImageResource(R.drawable.cut_white);
                list_finishing_tab_imageView.setImageResource(R.drawable.afterall_selected);
                list_fabric_tab_imageView.setImageResource(R.drawable.accessory_selected);
                list_brand_tab_textView.setTextColor(getResources().getColor(R.color.deep_sky_blue));
                list_factory_tab_textView.setTextColor(getResources().getColor(R.color.deep_sky_blue));
                list_tailor_tab_textView.setTextColor(getResources().getColor(R.color.white));
                list_finishing_tab_textView.setTextColor(getResources().getColor(R.color.deep_sky_blue));
                list_fabric_tab_textView.setTextColor(getResources().getColor(R.color.deep_sky_blue));
                list_brand_tab_relativeLayout.setBackgroundResource(R.drawable.r_70_white);
                list_factory_tab_relativeLayout.setBackgroundResource(R.drawable.r_70_white);
                list_tailor_tab_relativeLayout.setBackgroundResource(R.drawable.r_70_blue);
                list_finishing_tab_relativeLayout.setBackgroundResource(R.drawable.r_70_white);
                list_fabric_tab_relativeLayout.setBackgroundResource(R.drawable.r_70_white);
                break;
            case 3:
                list_brand_tab_imageView.setImageResource(R.drawable.brand_selected);
                list_factory_tab_imageView.setImageResource(R.drawable.processing_selected);
                list_tailor_tab_imageView.setImageResource(R.drawable.cut_selected);
                list_finishing_tab_imageView.setImageResource(R.drawable.afterall_white);
                list_fabric_tab_imageView.setImageResource(R.drawable.accessory_selected);
                list_brand_tab_textView.setTextColor(getResources().getColor(R.color.deep_sky_blue));
                list_factory_tab_textView.setTextColor(getResources().getColor(R.color.deep_sky_blue));
                list_tailor_tab_textView.setTextColor(getResources().getColor(R.color.deep_sky_blue));
                list_finishing_tab_textView.setTextColor(getResources().getColor(R.color.white));
                list_fabric_tab_textView.setTextColor(getResources().getColor(R.color.deep_sky_blue));
                list_brand_tab_relativeLayout.setBackgroundResource(R.drawable.r_70_white);
                list_factory_tab_relativeLayout.setBackgroundResource(R.drawable.r_70_white);
                list_tailor_tab_relativeLayout.setBackgroundResource(R.drawable.r_70_white);
                list_finishing_tab_relativeLayout.setBackgroundResource(R.drawable.r_70_blue);
                list_fabric_tab_relativeLayout.setBackgroundResource(R.drawable.r_70_white);
                break;
            case 4:
                list_brand_tab_imageView.setImageResource(R.drawable.brand_selected);
                list_factory_tab_imageView.setImageResource(R.drawable.processing_selected);
                list_tailor_tab_imageView.setImageResource(R.drawable.cut_selected);
                list_finishing_tab_imageView.setImageResource(R.drawable.afterall_selected);
                list_fabric_tab_imageView.setImageResource(R.drawable.accessory_white);
                list_brand_tab_textView.setTextColor(getResources().getColor(R.color.deep_sky_blue));
                list_factory_tab_textView.setTextColor(getResources().getColor(R.color.deep_sky_blue));
                list_tailor_tab_textView.setTextColor(getResources().getColor(R.color.deep_sky_blue));
                list_finishing_tab_textView.setTextColor(getResources().getColor(R.color.deep_sky_blue));
                list_fabric_tab_textView.setTextColor(getResources().getColor(R.color.white));
                list_brand_tab_relativeLayout.setBackgroundResource(R.drawable.r_70_white);
                list_factory_tab_relativeLayout.setBackgroundResource(R.drawable.r_70_white);
                list_tailor_tab_relativeLayout.setBackgroundResource(R.drawable.r_70_white);
                list_finishing_tab_relativeLayout.setBackgroundResource(R.drawable.r_70_white);
                list_fabric_tab_relativeLayout.setBackgroundResource(R.drawable.r_70_blue);
                break;
            default:
                break;
        }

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
     * Builds the list request body from the stored city, the current type, the local area name as
     * "keyword", a fixed page size and the current tab's page. Because it reads fragment_flag, it
     * must be called while the tab being loaded is the current one.
     */
    @Override
    public String getJSONObject() throws JSONException {
        JSONObject jb = new JSONObject();
        jb.put("city", rootFragment.getMain_city());
        jb.put("type", type);
        jb.put("keyword", rootFragment.getMain_mLocalCityName());
        // Ten rows per page. pageAdd and pageCut step the page by one, so pages never overlap.
        jb.put("limit", "10");
        // A page of zero or less is sent as "1". Example: a failed first load makes pageCut leave
        // "0", so the next request still asks for page 1. The map value itself is not changed
        // here.
        if (Integer.valueOf(minValueMap.get(fragment_flag)) <= 0) {
            jb.put("page", "1");
        } else {
            jb.put("page", minValueMap.get(fragment_flag));
        }
        System.out.println(jb.toString());
        return jb.toString();
    }


    /**
     * The district popup and its views are built once on the first showArea call. They are held
     * here so later calls only refresh the text and the district list.
     */
    private SelectPopupWindow2 popupWindow;

    ImageButton pop_title_right_btn;
    TextView cu_district_tv;
    TextView sw_dis_tv;

    MyGridView district_gv;
    DistrictAdapter districtAdapter;
    ProgressBar progressBar;

    /**
     * On the first call it inflates the popup and wires the close button, the "switch city" link
     * and the district grid. Every call then reloads the district list for the stored city code
     * and shows the popup below the status bar.
     */
    private void showArea() {
        if (popupWindow == null) {
            popupWindow = new SelectPopupWindow2(getActivity(), R.layout.district_switch_view);
            View popRootView = popupWindow.getmMenuView();

            pop_title_right_btn = (ImageButton) popRootView.findViewById(R.id.title_right_btn);
            cu_district_tv = (TextView) popRootView.findViewById(R.id.cu_district_tv);
            sw_dis_tv = (TextView) popRootView.findViewById(R.id.sw_dis_tv);
            district_gv = (MyGridView) popRootView.findViewById(R.id.district_gv);
            progressBar = (ProgressBar) popRootView.findViewById(R.id.progressBar);

            progressBar.setVisibility(View.VISIBLE);


            // An empty stored city shows a fixed placeholder text instead of a blank label.
            cu_district_tv.setText(TextUtils.isEmpty(rootFragment.getMain_city()) ? "定位失败" : rootFragment.getMain_city());

            pop_title_right_btn.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    popupWindow.dismiss();
                }
            });
            sw_dis_tv.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    popupWindow.dismiss();
                    Map<String, Object> map = new HashMap<String, Object>();
                    map.put("0", rootFragment.getMain_city());
                    map.put("1", rootFragment.getMain_cityCode());
                    // Opens the city picker. Its reply comes back in onActivityResult under
                    // CITY_RESULT_CODE, along with the current city under "0" and the city code
                    // under "1".
                    onStartActivityForResult(CITY_RESULT_CODE, CitySwitchActivity.class, map);
                }
            });

            district_gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // A "district" row stores the district's code and name, and the name passed to
                    // getLatlon is the city plus the district. Any other level stores its code and
                    // clears the local name. Either way getLatlon resets paging and reloads the
                    // list.
                    CityByDistrictModel cityByDistrictModel = (CityByDistrictModel) districtAdapter.getItem(position);
                    System.out.println(cityByDistrictModel.toString());
                    if (cityByDistrictModel.getLevel().equals("district")) {
                        rootFragment.setMain_cityCode(cityByDistrictModel.getCitycode());
                        rootFragment.setMain_mLocalCityName(cityByDistrictModel.getName());
                        getLatlon(rootFragment.getMain_city() + cityByDistrictModel.getName(), cityByDistrictModel.getCitycode());
                    } else {
                        rootFragment.setMain_cityCode(cityByDistrictModel.getCitycode());
                        rootFragment.setMain_mLocalCityName("");
                        getLatlon(rootFragment.getMain_city(), cityByDistrictModel.getCitycode());
                    }
                    popupWindow.dismiss();
                }
            });


        } else {
            cu_district_tv.setText(TextUtils.isEmpty(rootFragment.getMain_city()) ? "定位失败" : rootFragment.getMain_city());
        }
        // Runs on every opening, so the grid shows the children of whichever city code is stored
        // at that moment.
        getDistrictData(rootFragment.getMain_cityCode(), district_gv, progressBar);
        // Anchored to the title bar with no gravity, offset down by the status bar height so it
        // opens just below it.
        popupWindow.showAtLocation((View) root_view.findViewById(R.id.title_relative), Gravity.NO_GRAVITY, 0, rootFragment.getStatusBarHeight());
    }

    /**
     * Gson list type for parsing the district reply into CityByDistrictModel rows.
     */
    private Type typeDistrict = new TypeToken<List<CityByDistrictModel>>() {
    }.getType();

    /**
     * Used as the request code when the city picker starts, and matched again in onActivityResult.
     */
    public static final int CITY_RESULT_CODE = 1000;

    /**
     * The only field sent is "citycode". JSONObject.put throws JSONException, which
     * getDistrictData catches.
     */
    public String getDistrictJSONObject(String cityCode) throws JSONException {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("citycode", cityCode);
        return jsonObject.toString();
    }

    /**
     * Shows the spinner and empties the grid, then asks "amap/getChildrenRegion" for the city's
     * child regions. On result 1 it fills the grid with a new DistrictAdapter, which the item
     * click listener reads, and hides the spinner.
     */
    private void getDistrictData(String cityCode, final MyGridView district_gv, final ProgressBar progressBar) {
        if (progressBar != null) {
            progressBar.setVisibility(View.VISIBLE);
        }
        if (district_gv != null) {
            // Removing the old adapter stops the previous city's districts from showing while the
            // new list loads.
            district_gv.setAdapter(null);
        }
        try {
            postDataTask("amap/getChildrenRegion", getDistrictJSONObject(cityCode), new AjaxCallBack<String>() {
                @Override
                public void onSuccess(String s) {
                    try {
                        BaseModel baseModel = fromJsonGetData(s);
                        // A result of 1 means success. Any other value shows the server's message
                        // and leaves the grid empty.
                        if (baseModel.result == 1) {
                            List<CityByDistrictModel> districtModels = fromJsonGetModel(baseModel.data, typeDistrict);
                            if (district_gv != null) {
                                districtAdapter = new DistrictAdapter(getActivity(), districtModels);
                                district_gv.setAdapter(districtAdapter);
                            }

                            if (progressBar != null) {
                                progressBar.setVisibility(View.GONE);
                            }
                        } else {
                            showToast(baseModel.msg);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        onBaseFailure(null);
                    }
                    // The superclass callback runs after parsing, whether parsing succeeded or
                    // threw.
                    super.onSuccess(s);
                }

                @Override
                public void onFailure(Throwable t, int errorNo, String strMsg) {
                    super.onFailure(t, errorNo, strMsg);
                    onBaseFailure(null, strMsg);
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Handles only the city picker's request code. The chosen AmapCityModel is read from the extra
     * "1". It becomes the stored city and city code, the local area name is cleared, the list is
     * reloaded and the title shows the new city.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case CITY_RESULT_CODE:
                if (resultCode == Activity.RESULT_OK && data != null) {
                    AmapCityModel amapCityModel = (AmapCityModel) data.getSerializableExtra("1");
                    rootFragment.setMain_cityCode(amapCityModel.getCitycode());
                    rootFragment.setMain_city(amapCityModel.getName());
                    rootFragment.setMain_mLocalCityName("");
                    // getLatlon only prints the name and ignores the code. The reload itself
                    // depends on the area just stored on MainActivity, which getJSONObject reads.
                    getLatlon(amapCityModel.getName() + rootFragment.getMain_mLocalCityName(), amapCityModel.getCitycode());
                    getLeft_text_1().setText(rootFragment.getMain_city());

                }
                break;
            default:
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }


    /**
     * Returns the tab shown at the moment, or null before the first tab is selected.
     */
    public Fragment getCurrentFragment() {
        return currentFragment;
    }

    public void setCurrentFragment(BaseRefreshFragment currentFragment) {
        this.currentFragment = currentFragment;
    }

    /**
     * Gson list type for parsing the list reply into AllListModel rows.
     */
    Type typeAllList = new TypeToken<List<AllListModel>>() {
    }.getType();

    /**
     * Posts the list query for the current tab. On a tab's first load it also shows the progress
     * dialog and marks isData, so later pull refreshes run without the dialog. Replies with rows
     * go to refreshTabView. An empty list, a non-1 result, a parse error or a network failure undo
     * the page step through pageCut.
     */
    private void getData() {
        // Marking the tab before the reply comes in keeps setListTabSelection from starting a
        // second first load when the user switches back before this one finishes.
        if (isData.get(fragment_flag) == false) {
            customProDialog.showProDialog("加载中...");
            isData.put(fragment_flag, true);
        }
        // The reply goes to the tab it was asked for, even if another tab is shown when it lands.
        final int flag = fragment_flag;
        final BaseRefreshFragment fragment = currentFragment;
        try {
            postDataTask("amap/readDatByCloud", getJSONObject(), new AjaxCallBack<String>() {

                @Override
                public void onFailure(Throwable t, int errorNo, String strMsg) {
                    super.onFailure(t, errorNo, strMsg);
                    // The step back to the earlier page uses the captured tab, not the tab shown
                    // when the failure arrives.
                    onBaseFailure(pullToRefreshScrollView);
                    pageCut(flag);
                }

                @Override
                public void onSuccess(String t) {
                    try {
                        System.out.println(t);
                        BaseModel baseModel = fromJsonGetData(t);
                        if (baseModel.result == 1) {
                            List<AllListModel> allListModels = fromJsonGetModel(baseModel.data, typeAllList);
                            // An empty page shows the server's message and steps the page back.
                            // Example: pull-up from "4" to "5" returns no rows, so the page goes
                            // back to "4" and the next pull-up asks for page 5 again.
                            if (allListModels != null && allListModels.size() > 0) {
                                refreshTabView(flag, fragment, allListModels);
                            } else {
                                showToast(baseModel.msg);
                                pageCut(flag);
                            }
                        } else {
                            showToast(baseModel.msg);
                            pageCut(flag);
                        }
                    } catch (Exception e) {
                        customProDialog.dismiss();
                        pullToRefreshScrollView.onRefreshComplete();
                        pageCut(flag);
                        e.printStackTrace();
                    }
                    // Closes the pull indicator and the dialog after every handled reply, whether
                    // rows came back or not.
                    pullToRefreshScrollView.onRefreshComplete();
                    customProDialog.dismiss();
                    super.onSuccess(t);
                }
            });
        } catch (Exception e) {
            customProDialog.dismiss();
            pullToRefreshScrollView.onRefreshComplete();
            pageCut(flag);
            e.printStackTrace();
        }

    }


    /**
     * A page equal to minValueInit ("1") replaces the tab's list, and any later page is appended.
     * Example: after pull-down the page is "1", so rows replace the list; after one pull-up it is
     * "2", so rows are added. Only tags 0 to 4 are handled; any other value renders nothing.
     * Callers pass the tab and its fragment as they were when the request was sent, so the rows
     * go to that tab even if another one is shown when the reply arrives.
     */
    private void refreshTabView(int tag, BaseRefreshFragment fragment, List<AllListModel> modelList) {
        switch (tag) {
            case 0:
                if (minValueMap.get(tag).equals(minValueInit)) {
                    fragment.refreshDownToFragmentView(modelList);
                    minValueMap.put(tag, "1");
                } else {
                    fragment.refreshUpToFragmentView(modelList);
                }
                break;
            case 1:
                if (minValueMap.get(tag).equals(minValueInit)) {
                    fragment.refreshDownToFragmentView(modelList);
                    minValueMap.put(tag, "1");
                } else {
                    fragment.refreshUpToFragmentView(modelList);
                }
                break;
            case 2:
                if (minValueMap.get(tag).equals(minValueInit)) {
                    fragment.refreshDownToFragmentView(modelList);
                    minValueMap.put(tag, "1");
                } else {
                    fragment.refreshUpToFragmentView(modelList);
                }
                break;
            case 3:
                if (minValueMap.get(tag).equals(minValueInit)) {
                    fragment.refreshDownToFragmentView(modelList);
                    minValueMap.put(tag, "1");
                } else {
                    fragment.refreshUpToFragmentView(modelList);
                }
                break;
            case 4:
                if (minValueMap.get(tag).equals(minValueInit)) {
                    fragment.refreshDownToFragmentView(modelList);
                    minValueMap.put(tag, "1");
                } else {
                    fragment.refreshUpToFragmentView(modelList);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Undoes the page step taken by pageAdd when a load fails, throws or returns no rows, so the
     * next pull-up asks for the same page again. Example: page "3", pull-up makes it "4", an empty
     * reply brings it back to "3". It also runs when no pull-up came first, so a failed page-1
     * load leaves "0". tag is the tab the load was sent for.
     */
    private void pageCut(int tag) {
        int page = Integer.valueOf(minValueMap.get(tag));
        page = page - 1;
        minValueMap.put(tag, "" + page);
    }

    /**
     * Moves only the current tab forward one page. Example: "1" becomes "2". The value must be a
     * numeric string, which every writer in this class keeps it as.
     */
    private void pageAdd() {
        int page = Integer.valueOf(minValueMap.get(fragment_flag));
        page = page + 1;
        minValueMap.put(fragment_flag, "" + page);
    }

    /**
     * cityName is only printed and citycode is not used. The method resets every tab's page and
     * isData, then reshows the tab for the current type. Because isData was just cleared, that tab
     * always loads again.
     */
    private void getLatlon(String cityName, final String citycode) {
        initType(type);
        System.out.println(cityName);
        // The numeric type is used directly as the tab index into type_class.
        setListTabSelectionType(Integer.valueOf(type));
    }


    /**
     * Like setListTabSelection, but it first clears every created tab's view so rows from the old
     * area are not shown. It reuses the held fragmentTransaction and loads through getDataType.
     */
    private void setListTabSelectionType(int index) {
        setTabView(index);
        type = type_class[index];
        fragment_flag = Integer.valueOf(type);
        hideFragment(fragmentTransaction);
        if (getCurrentFragment() != null) {
            getCurrentFragment().onPause();
        }
        // Each existing tab is cleared, not only the shown one, because initType reset all of
        // their pages. Their next load then starts again from page 1 with a fresh list.
        if (listTabBrandFragment != null) {
            listTabBrandFragment.cleanView();
        }
        if (listTabFactoryFragment != null) {
            listTabFactoryFragment.cleanView();
        }
        if (listTabCuttingFragment != null) {
            listTabCuttingFragment.cleanView();
        }
        if (listTabFinishingFragment != null) {
            listTabFinishingFragment.cleanView();
        }
        if (listTabFabricFragment != null) {
            listTabFabricFragment.cleanView();
        }
        switch (index) {
            case 0:

                if (listTabBrandFragment == null) {
                    listTabBrandFragment = new ListTabAllFragment();
                    listTabBrandFragment.setArguments(bundle);
                    fragmentTransaction.add(R.id.my_main_view, listTabBrandFragment);
                } else {
                    setCurrentFragment(listTabBrandFragment);
                    fragmentTransaction.show(listTabBrandFragment);
                    if (listTabBrandFragment.isAdded()) {
                        listTabBrandFragment.onResume();
                    }
                }

                setCurrentFragment(listTabBrandFragment);


                break;
            case 1:

                if (listTabFactoryFragment == null) {
                    listTabFactoryFragment = new ListTabAllFragment();
                    listTabFactoryFragment.setArguments(bundle);
                    fragmentTransaction.add(R.id.my_main_view, listTabFactoryFragment);
                } else {
                    setCurrentFragment(listTabFactoryFragment);
                    fragmentTransaction.show(listTabFactoryFragment);
                    if (listTabFactoryFragment.isAdded()) {
                        listTabFactoryFragment.onResume();
                    }
                }
                setCurrentFragment(listTabFactoryFragment);

                break;
            case 2:

                if (listTabCuttingFragment == null) {
                    listTabCuttingFragment = new ListTabAllFragment();
                    listTabCuttingFragment.setArguments(bundle);
                    fragmentTransaction.add(R.id.my_main_view, listTabCuttingFragment);
                } else {
                    setCurrentFragment(listTabCuttingFragment);
                    fragmentTransaction.show(listTabCuttingFragment);
                    if (listTabCuttingFragment.isAdded()) {
                        listTabCuttingFragment.onResume();
                    }
                }
                setCurrentFragment(listTabCuttingFragment);

                break;
            case 3:

                if (listTabFinishingFragment == null) {
                    listTabFinishingFragment = new ListTabAllFragment();
                    listTabFinishingFragment.setArguments(bundle);
                    fragmentTransaction.add(R.id.my_main_view, listTabFinishingFragment);
                } else {
                    setCurrentFragment(listTabFinishingFragment);
                    fragmentTransaction.show(listTabFinishingFragment);
                    if (listTabFinishingFragment.isAdded()) {
                        listTabFinishingFragment.onResume();
                    }
                }

                setCurrentFragment(listTabFinishingFragment);

                break;
            case 4:

                if (listTabFabricFragment == null) {
                    listTabFabricFragment = new ListTabAllFragment();
                    listTabFabricFragment.setArguments(bundle);
                    fragmentTransaction.add(R.id.my_main_view, listTabFabricFragment);
                } else {

                    setCurrentFragment(listTabFabricFragment);
                    fragmentTransaction.show(listTabFabricFragment);
                    if (listTabFabricFragment.isAdded()) {
                        listTabFabricFragment.onResume();
                    }
                }

                setCurrentFragment(listTabFabricFragment);

                break;
            default:
                break;
        }
        // A running pull-to-refresh has its indicator closed, and the new area's first load
        // starts here.
        if (isData.get(fragment_flag) == false) {
            if (pullToRefreshScrollView.isRefreshing()) {
                pullToRefreshScrollView.onRefreshComplete();
            }
            // 初次进入页面调用
            getDataType();
        }
        scrollView.smoothScrollTo(0, scrollView.getScrollY());
    }


    /**
     * Builds the same request and handles the reply the same way as getData. It is reached through
     * setListTabSelectionType after an area change.
     */
    private void getDataType() {
        // After initType this is false for the shown tab, so an area change always brings back the
        // progress dialog.
        if (isData.get(fragment_flag) == false) {
            customProDialog.showProDialog("加载中...");
            isData.put(fragment_flag, true);
        }
        // The reply goes to the tab it was asked for, even if another tab is shown when it lands.
        final int flag = fragment_flag;
        final BaseRefreshFragment fragment = currentFragment;
        try {
            postDataTask("amap/readDatByCloud", getJSONObject(), new AjaxCallBack<String>() {

                @Override
                public void onFailure(Throwable t, int errorNo, String strMsg) {
                    super.onFailure(t, errorNo, strMsg);
                    onBaseFailure(pullToRefreshScrollView);
                    pageCut(flag);
                }

                @Override
                public void onSuccess(String t) {
                    try {
                        System.out.println(t);
                        BaseModel baseModel = fromJsonGetData(t);
                        if (baseModel.result == 1) {
                            List<AllListModel> allListModels = fromJsonGetModel(baseModel.data, typeAllList);
                            if (allListModels != null && allListModels.size() > 0) {
                                refreshTabView(flag, fragment, allListModels);
                            } else {
                                showToast(baseModel.msg);
                                pageCut(flag);
                            }
                        } else {
                            showToast(baseModel.msg);
                            pageCut(flag);
                        }
                    } catch (Exception e) {
                        customProDialog.dismiss();
                        pullToRefreshScrollView.onRefreshComplete();
                        pageCut(flag);
                        e.printStackTrace();
                    }
                    pullToRefreshScrollView.onRefreshComplete();
                    customProDialog.dismiss();
                    super.onSuccess(t);
                }
            });
        } catch (Exception e) {
            customProDialog.dismiss();
            pullToRefreshScrollView.onRefreshComplete();
            pageCut(flag);
            e.printStackTrace();
        }

    }


    /**
     * The back key switches MainActivity to the map view and returns false. Every other key
     * returns true.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        boolean bool = true;

        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                rootFragment.switchMapFragment();
                bool = false;
                break;
        }

        return bool;

    }
}
