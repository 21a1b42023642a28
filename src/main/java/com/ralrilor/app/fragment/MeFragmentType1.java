/*
 * Supplies the page MeFragment shows for customer type 0. It declares layout me_fragment_type1,
 * returns false from isTitleView and true from isIntentAnimation, and leaves the view, listener
 * and activity-created hooks empty.
 */
package com.ralrilor.app.fragment;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.ralrilor.app.R;
import com.ralrilor.app.base.BaseFragment;

import org.json.JSONException;

public class MeFragmentType1 extends BaseFragment{

    private FragmentManager fragmentManager;
    private FragmentTransaction fragmentTransaction;
    /**
     * Obtains the child fragment manager and begins a transaction, keeping both in fields; nothing
     * here commits it.
     */
    @Override
    public void onFragmentCreate() {
        fragmentManager = getChildFragmentManager();
        fragmentTransaction = fragmentManager.beginTransaction() ;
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
        return R.layout.me_fragment_type1;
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

    /**
     * Returns null on every call.
     */
    @Override
    public String getJSONObject() throws JSONException {
        return null;
    }
}
