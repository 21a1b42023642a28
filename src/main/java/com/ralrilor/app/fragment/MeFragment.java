/*
 * Hosts the Me tab as a container that swaps one of four child fragments into R.id.my_main_view,
 * based on login state and the stored customer type. On each resume, and only while MainActivity
 * reports this fragment as current, setView maps the customer type to an index. setTabSelection
 * then runs one child transaction: it hides every created child, pauses the current one, and
 * either adds a new child or shows and resumes the existing one. Children are created the first
 * time they are selected and reused after that, and currentFragment records which one is visible.
 */
package com.ralrilor.app.fragment;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;

import com.ralrilor.app.R;
import com.ralrilor.app.activity.LoginActivity;
import com.ralrilor.app.activity.MainActivity;
import com.ralrilor.app.base.BaseFragment;

import org.json.JSONException;

/**
 * @Description: 「我的」二级Fragment容器
 */

public class MeFragment extends BaseFragment {

    /**
     * Child picked by the last setTabSelection call; null until the first selection.
     */
    private BaseFragment currentFragment;
    /**
     * Host activity, cast in onFragmentCreate; its getCurrentFragment result decides whether
     * setView does anything.
     */
    private MainActivity rootFragment;
    private FragmentManager fragmentManager;
    /**
     * Reassigned on every setTabSelection call, because a committed transaction cannot be
     * committed again.
     */
    private FragmentTransaction fragmentTransaction;
    //默认Fragment
    private DefaultFragment defaultFragment;
    //type1
    private MeFragmentType1 meFragmentType1;
    //type2
    private MeFragmentType2 meFragmentType2;
    //type3
    private MeFragmentType3 meFragmentType3;

    @Override
    public void onFragmentCreate() {
        // Requires MainActivity as the host; a host of another type makes this cast throw
        // ClassCastException.
        rootFragment = (MainActivity) getActivity();
        // Setup continues after LoginActivity is handed to jumpActivity, so fragmentManager is set
        // whether or not the user is logged in.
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
        return R.layout.my_fragment;
    }

    @Override
    public void findFragmentViewById(View view, Bundle savedInstanceState) {

    }

    @Override
    public void setFragmentListener() {

    }

    @Override
    public void onFragmentActivityCreated() {

    }
    @Override
    public void onResume() {
        // setView repeats this check, so when this fragment is not current only the super call
        // runs.
        if (rootFragment.getCurrentFragment() instanceof MeFragment)
            setView();
        super.onResume();
    }

    private void setView() {
        if(rootFragment.getCurrentFragment() instanceof MeFragment) {
            if (spImp.is_login()) {
                // Example: type 0 selects index 1 (MeFragmentType1), types 1, 2 and 3 share index
                // 2 (MeFragmentType2), and type 4 selects index 3 (MeFragmentType3); any other
                // value makes no selection and keeps the current child.
                int customer_type_id = spImp.getUserModel().getCustomer_type_id() ;
                switch (customer_type_id){
                    case 0:
                        setTabSelection(1);
                        break ;
                    case 1:
                        setTabSelection(2);
                        break ;
                    case 2:
                        setTabSelection(2);
                        break ;
                    case 3:
                        setTabSelection(2);
                        break ;
                    case 4:
                        setTabSelection(3);
                        break ;
                    default:
                        break ;
                }
            } else {
                setTabSelection(0);
            }
        }
    }
    //可以触发Fragment每次的切换
    private void setTabSelection(int index) {
        // Hiding every created child first leaves only the child chosen below visible after the
        // commit.
        fragmentTransaction = fragmentManager.beginTransaction();
        hideFragment(fragmentTransaction);
        if (getCurrentFragment() != null) {
            // onPause is called directly, outside the FragmentManager lifecycle; if the same child
            // is selected again, it is paused here and then resumed below.
            getCurrentFragment().onPause();
        }
        switch (index) {
            case 0:
                if (defaultFragment == null) {
                    // First selection of this child: it is created and added, so its own lifecycle
                    // runs after the commit and it gets no direct onResume.
                    defaultFragment = new DefaultFragment();
                    fragmentTransaction.add(R.id.my_main_view, defaultFragment);
                } else {
                    setCurrentFragment(defaultFragment);
                    fragmentTransaction.show(defaultFragment);
                    // onResume is called by hand only for an attached child, because show changes
                    // visibility without resuming it.
                    if (defaultFragment.isAdded())
                        defaultFragment.onResume();
                }
                setCurrentFragment(defaultFragment);
                break;
            case 1:
                if (meFragmentType1 == null) {
                    meFragmentType1 = new MeFragmentType1();
                    fragmentTransaction.add(R.id.my_main_view, meFragmentType1);
                } else {
                    setCurrentFragment(meFragmentType1);
                    fragmentTransaction.show(meFragmentType1);
                    if (meFragmentType1.isAdded())
                        meFragmentType1.onResume();
                }
                setCurrentFragment(meFragmentType1);
                break;
            case 2:
                if (meFragmentType2 == null) {
                    meFragmentType2 = new MeFragmentType2();
                    fragmentTransaction.add(R.id.my_main_view, meFragmentType2);
                } else {
                    setCurrentFragment(meFragmentType2);
                    fragmentTransaction.show(meFragmentType2);
                    if (meFragmentType2.isAdded())
                        meFragmentType2.onResume();
                }
                setCurrentFragment(meFragmentType2);
                break;
            case 3:
                if (meFragmentType3 == null) {
                    meFragmentType3 = new MeFragmentType3();
                    fragmentTransaction.add(R.id.my_main_view, meFragmentType3);
                } else {
                    setCurrentFragment(meFragmentType3);
                    fragmentTransaction.show(meFragmentType3);
                    if (meFragmentType3.isAdded())
                        meFragmentType3.onResume();
                }
                setCurrentFragment(meFragmentType3);
                break;

        }
        // An index outside 0 to 3 still commits; that transaction only hides children and leaves
        // currentFragment unchanged but paused.
        fragmentTransaction.commit();
    }



    /**
     * Children never selected are still null and are skipped.
     */
    private void hideFragment(FragmentTransaction fragmentTransaction) {
        if (defaultFragment != null)
            fragmentTransaction.hide(defaultFragment);
        if (meFragmentType1 != null)
            fragmentTransaction.hide(meFragmentType1);
        if (meFragmentType2 != null)
            fragmentTransaction.hide(meFragmentType2);
        if (meFragmentType3 != null)
            fragmentTransaction.hide(meFragmentType3);
    }

    @Override
    public String getJSONObject() throws JSONException {
        // Returns null on every call.
        return null;
    }

    public BaseFragment getCurrentFragment() {
        return currentFragment;
    }

    public void setCurrentFragment(BaseFragment currentFragment) {
        this.currentFragment = currentFragment;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Reports every key event as handled, whatever the key code.
        return true;
    }
}
