/*
 * A ViewPager that adds only the two-argument constructor, so it can be declared in layouts.
 */
package com.dalnotec.app.customviewlibs.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * The banner pager, declared in layouts.
 */
public class MyViewPager extends ViewPager {

    public MyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

}
