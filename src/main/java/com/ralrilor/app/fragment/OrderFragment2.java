/*
 * Runs a second ordering container on the order_fragment layout, showing one child in
 * R.id.my_main_view. Index 0 is DefaultFragment, index 1 is OrderFragment2_Menu and index 2 is
 * OrderFragmentType2. setView picks the index from login state and customer type when the activity
 * is created and on each resume, but only while MainActivity reports this fragment as current.
 * setTabSelection commits one transaction per switch: hide created children, pause the current
 * child, then add or show the chosen one. Activity results go to the current child, and the send
 * methods start ConfirmOrderActivity_1 carrying an order model.
 */
package com.ralrilor.app.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;

import com.ralrilor.app.R;
import com.ralrilor.app.activity.ConfirmOrderActivity_1;
import com.ralrilor.app.activity.LoginActivity;
import com.ralrilor.app.activity.MainActivity;
import com.ralrilor.app.base.BaseFragment;
import com.ralrilor.app.model.OrderSentModel_1;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

/**
* @Description: 点餐主菜单2
*/

public class OrderFragment2 extends BaseFragment{

    /**
     * Visible child after the last switch; it is also the target for forwarded activity results.
     */
    private BaseFragment currentFragment;
    private MainActivity rootFragment;
    private FragmentManager fragmentManager;
    /**
     * A fresh transaction is begun on each switch, because a committed one cannot be committed
     * again.
     */
    private FragmentTransaction fragmentTransaction;

    private DefaultFragment defaultFragment;
    private OrderFragment2_Menu orderFragment2Menu;
    private OrderFragmentType2 orderFragmentType2;

    @Override
    public void onFragmentCreate() {
        // Needs MainActivity as the host; any other activity type makes the cast throw
        // ClassCastException.
        rootFragment = (MainActivity) getActivity();
        // Even when LoginActivity is handed to jumpActivity, the child manager below is still set.
        if (!spImp.is_login()) {
            jumpActivity(LoginActivity.class);
        }
        fragmentManager = getChildFragmentManager();
    }

    @Override
    protected boolean isTitleView() {
        return false;
    }

    @Override
    protected boolean isIntentAnimation() {
        return true;
    }

    @Override
    public int setFragmentContentView() {
        return R.layout.order_fragment;
    }

    @Override
    public void findFragmentViewById(View view, Bundle savedInstanceState) {

    }

    @Override
    public void setFragmentListener() {

    }

    @Override
    public void onFragmentActivityCreated() {
        // Makes a child selection as soon as the host activity exists.
        setView();
    }
    @Override
    public void onResume() {
        setView();
        super.onResume();
    }
    /**
     * 将结果转交给当前显示的子Fragment
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Forwarding happens first, so the child sees the result before super runs.
        currentFragment.onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void setView() {
        if (rootFragment.getCurrentFragment() instanceof OrderFragment2) {
            if(spImp.is_login()){
                // Example: customer types 0, 1, 2 and 3 choose index 1 (OrderFragment2_Menu), and
                // type 4 chooses index 2 (OrderFragmentType2); any other value selects nothing.
                int customer_type_id = spImp.getUserModel().getCustomer_type_id() ;
                switch (customer_type_id){
                    case 0:
                        setTabSelection(1);
                        break ;
                    case 1:
                        setTabSelection(1);
                        break ;
                    case 2:
                        setTabSelection(1);
                        break ;
                    case 3:
                        setTabSelection(1);
                        break ;
                    case 4:
                        setTabSelection(2);
                        break ;
                    default:
                        break ;
                }
            } else {
                setTabSelection(0);
            }
        }
    }

    private void setTabSelection(int index) {
        fragmentTransaction = fragmentManager.beginTransaction();
        hideFragment(fragmentTransaction);
        // The outgoing child is paused by hand; when it is chosen again, it is paused here and
        // then resumed below.
        if (getCurrentFragment() != null)
            getCurrentFragment().onPause();
        switch (index) {
            case 0:
                if (defaultFragment == null) {
                    defaultFragment = new DefaultFragment();
                    fragmentTransaction.add(R.id.my_main_view, defaultFragment);
                } else {
                    setCurrentFragment(defaultFragment);
                    fragmentTransaction.show(defaultFragment);
                    if (defaultFragment.isAdded())
                        defaultFragment.onResume();
                }
                setCurrentFragment(defaultFragment);
                break;
            case 1:
                if (orderFragment2Menu == null) {
                    orderFragment2Menu = new OrderFragment2_Menu();
                    fragmentTransaction.add(R.id.my_main_view, orderFragment2Menu);
                } else {
                    setCurrentFragment(orderFragment2Menu);
                    fragmentTransaction.show(orderFragment2Menu);
                    if (orderFragment2Menu.isAdded())
                        orderFragment2Menu.onResume();
                }
                setCurrentFragment(orderFragment2Menu);
                break;
            case 2:
                if (orderFragmentType2 == null) {
                    orderFragmentType2 = new OrderFragmentType2();
                    // The argument bundle, holding key "0" with value "0", is attached before the
                    // add so the child has it when attached.
                    Bundle bundle = new Bundle() ;
                    bundle.putString("0" , "0") ;
                    orderFragmentType2.setArguments(bundle);
                    fragmentTransaction.add(R.id.my_main_view, orderFragmentType2);
                } else {
                    setCurrentFragment(orderFragmentType2);
                    fragmentTransaction.show(orderFragmentType2);
                    // A manual onResume is made only when the child is attached, because show
                    // changes visibility but does not resume it.
                    if (orderFragmentType2.isAdded())
                        orderFragmentType2.onResume();
                }
                setCurrentFragment(orderFragmentType2);
                break;

        }
        // Indexes outside 0 to 2 commit a transaction that hides children and selects none.
        fragmentTransaction.commit();
    }



    /**
     * Only children already created are hidden; null ones are skipped.
     */
    private void hideFragment(FragmentTransaction fragmentTransaction) {
        if (defaultFragment != null)
            fragmentTransaction.hide(defaultFragment);
        if (orderFragment2Menu != null)
            fragmentTransaction.hide(orderFragment2Menu);
        if (orderFragmentType2 != null)
            fragmentTransaction.hide(orderFragmentType2);
    }

    public BaseFragment getCurrentFragment() {
        return currentFragment;
    }

    public void setCurrentFragment(BaseFragment currentFragment) {
        this.currentFragment = currentFragment;
    }

    @Override
    public String getJSONObject() throws JSONException {
        return null;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returns true for every key code.
        return true;
    }

    /**
     * Puts the model under key "0" and asks onStartActivityForResult for ConfirmOrderActivity_1
     * with request code 5000.
     */
    public void sendActivityResult_1(OrderSentModel_1 orderSentModel){
        Map<String ,Object> map = new HashMap<>() ;
        map.put("0" , orderSentModel ) ;
        onStartActivityForResult(5000 , ConfirmOrderActivity_1.class , map);
    }
    /**
     * Builds the same one-entry map and request as sendActivityResult_1.
     */
    public void sendActivityResult_2(OrderSentModel_1 orderSentModel_1){
        Map<String ,Object> map = new HashMap<>() ;
        map.put("0" , orderSentModel_1 ) ;
        onStartActivityForResult(5000 , ConfirmOrderActivity_1.class , map);
    }
}
