/*
 * Shows a grid menu of order categories and opens the matching order screen when an entry is
 * tapped. Each time the fragment resumes with a logged-in user, the entries are rebuilt: customer
 * type 0 gets three entries (ids 0 to 2) and every other type gets six (ids 0 to 5). Each entry
 * carries a resource string as its tag. A tap starts OrderType1Activity for ids 0 to 2 and
 * PurchasFabric2Activity for ids 3 to 5, passing the tag under key "0".
 */
package com.ralrilor.app.fragment;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.ralrilor.app.R;
import com.ralrilor.app.activity.MainActivity;
import com.ralrilor.app.activity.OrderType1Activity;
import com.ralrilor.app.activity.PurchasFabric2Activity;
import com.ralrilor.app.adapter.MyMenuGridAdapter;
import com.ralrilor.app.base.BaseFragment;
import com.ralrilor.app.model.MenuModel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class OrderFragment2_Menu extends BaseFragment  {
    private GridView menu_gridView;
    private List<MenuModel> models;
    private MyMenuGridAdapter myMenuGridAdapter;

    /**
     * A child fragment manager obtained in onFragmentCreate. currentFragment is only read and
     * written through its accessors.
     */
    private  FragmentManager fragmentManager;
    private FragmentTransaction  fragmentTransaction;
    private BaseFragment currentFragment;//当前的fragment

    private MainActivity rootFragment;

    @Override
    public void onFragmentCreate() {
        models=new ArrayList<MenuModel>();
        fragmentManager=getChildFragmentManager();
    }

    @Override
    public int setFragmentContentView() {
        return R.layout.order_fragment_2_menu;
    }

    @Override
    public void findFragmentViewById(View view, Bundle savedInstanceState) {
        menu_gridView=(GridView)view.findViewById(R.id.menu_gridView);
    }

    @Override
    public void setFragmentListener() {
        menu_gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                MenuModel menuModel=(MenuModel)myMenuGridAdapter.getItem(i);
                // The switch uses the entry id, not the grid position. The two lists keep ids 0 to
                // 2 in the same order, so the cases stay valid for both.
                switch (menuModel.getId()){
                    case 0://加工
                        jumpActivity(OrderType1Activity.class,false, "0", menuModel.getTag());
                        break;
                    case 1://代裁
                        jumpActivity(OrderType1Activity.class,false, "0", menuModel.getTag());
                        break;
                    case 2://后整
                        jumpActivity(OrderType1Activity.class,false, "0", menuModel.getTag());
                        break;
                    case 3://面料
                        jumpActivity(PurchasFabric2Activity.class,false, "0", menuModel.getTag());
                        break;
                    case 4://辅料
                        jumpActivity(PurchasFabric2Activity.class,false, "0", menuModel.getTag());
                        break;
                    case 5://坯布
                        jumpActivity(PurchasFabric2Activity.class,false, "0", menuModel.getTag());
                        break;
                    default:
                        break;
                }
            }
        });
    }

    @Override
    public void onFragmentActivityCreated() {
        setTitleView("发单");
    }
    @Override
    public void onResume() {
        // With no logged-in user the menu is not rebuilt, and the grid keeps whatever adapter it
        // already had.
        if (spImp.is_login()) {
            models.clear();
            // Customer type 0 sees only the three processing categories; the purchase categories
            // with ids 3 to 5 are added only for other types.
            if (spImp.getUserModel().getCustomer_type_id() == 0) {
                models.add(new MenuModel(0, R.drawable.ordermachining, "加工", getActivity().getResources().getString(R.string.process_type)));
                models.add(new MenuModel(1, R.drawable.ordercut, "代裁", getActivity().getResources().getString(R.string.cutting_type)));
                models.add(new MenuModel(2, R.drawable.orderbutton, "后整", getActivity().getResources().getString(R.string.greige_type)));
            } else {
                models.add(new MenuModel(0, R.drawable.ordermachining, "加工", getActivity().getResources().getString(R.string.process_type)));
                models.add(new MenuModel(1, R.drawable.ordercut, "代裁", getActivity().getResources().getString(R.string.cutting_type)));
                models.add(new MenuModel(2, R.drawable.orderbutton, "后整", getActivity().getResources().getString(R.string.greige_type)));
                models.add(new MenuModel(3, R.drawable.orderfabric, "面料", getActivity().getResources().getString(R.string.fabric_type)));
                models.add(new MenuModel(4, R.drawable.orderaccessories, "辅料", getActivity().getResources().getString(R.string.accessory_type)));
                models.add(new MenuModel(5, R.drawable.ordergrey, "坯布", getActivity().getResources().getString(R.string.finishing_type)));
            }
            // A fresh adapter is built on every resume, so changes to login or customer type show
            // up when the user returns to this screen.
            if(myMenuGridAdapter!=null) myMenuGridAdapter=null;
            myMenuGridAdapter = new MyMenuGridAdapter(getActivity(), models);
            menu_gridView.setAdapter(myMenuGridAdapter);

        }
        super.onResume();
    }

    public BaseFragment getCurrentFragment() {
        return currentFragment;
    }

    public void setCurrentFragment(BaseFragment currentFragment) {
        this.currentFragment = currentFragment;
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
        // Returns null because this menu builds no request body.
        return null;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returns true for every key code without acting on the event.
        return true;

    }
}
