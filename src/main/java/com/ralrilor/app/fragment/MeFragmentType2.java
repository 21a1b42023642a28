/*
 * Supplies the page MeFragment shows for customer types 1 to 3, using layout me_fragment_type2;
 * apart from that, every hook here is empty or returns a constant.
 */
package com.ralrilor.app.fragment;

import android.os.Bundle;
import android.view.View;

import com.ralrilor.app.R;
import com.ralrilor.app.base.BaseFragment;

import org.json.JSONException;

public class MeFragmentType2 extends BaseFragment{
    @Override
    public void onFragmentCreate() {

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
        return R.layout.me_fragment_type2;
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
     * Returns null for every call.
     */
    @Override
    public String getJSONObject() throws JSONException {
        return null;
    }
}
