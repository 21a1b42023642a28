package com.ralrilor.app.base;

import android.widget.LinearLayout;

/**
 * Base of the app's ordinary screens: BaseFailureFragmentActivity without the switch views, so
 * onCreate sets the layout through setContentView(). The title setters and getters,
 * postDataTask, the fromJson* parsers, onBaseFailure/onBaseSuccess, checkPhoneNum and
 * getStatusBarHeight come from there; fh, gson and spImp are made before super.onCreate.
 */
public abstract class BaseFragmentActivity extends BaseFailureFragmentActivity {

    @Override
    protected boolean isSwitchView() {
        return false;
    }

    @Override
    protected void onSwitchView_1(LinearLayout swView) {
    }

    @Override
    protected void onSwitchView_2(LinearLayout swView) {
    }

    @Override
    protected void onSwitchView_3(LinearLayout swView) {
    }

}
