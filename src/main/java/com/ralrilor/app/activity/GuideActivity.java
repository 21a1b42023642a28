/*
 * Builds a swipeable intro screen, full screen and without a title bar. Three guide page fragments
 * are put into a list in order, and that list is handed to a ViewPagerAdapter attached to the
 * pager.
 */
package com.ralrilor.app.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import com.ralrilor.app.R;
import com.ralrilor.app.adapter.ViewPagerAdapter;
import com.ralrilor.app.base.BaseFragmentActivity;
import com.ralrilor.app.fragment.GuidePageFragment1;
import com.ralrilor.app.fragment.GuidePageFragment2;
import com.ralrilor.app.fragment.GuidePageFragment3;

import java.util.ArrayList;

import org.json.JSONException;

public class GuideActivity extends BaseFragmentActivity {

	protected ViewPager mViewPager;
	protected ViewPagerAdapter myAdapter;
	private ArrayList<Fragment> fragmentsList;
	private GuidePageFragment1 guidePageFragment1;
	private GuidePageFragment2 guidePageFragment2;
	private GuidePageFragment3 guidePageFragment3;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// init() uses mViewPager, so it must run after findViewById() has assigned it.
		init();
	}
	@Override
	protected boolean isFullScreen() {
		return true;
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
	public void setContentView() {
		setContentView(R.layout.guide_page);
	}

	@Override
	public void findViewById() {
		mViewPager=(ViewPager) findViewById(R.id.myViewPager);
	}
	@Override
	public void setListener() {

	}
	private void init(){
		// The list order is the page order: GuidePageFragment1 is the first page and
		// GuidePageFragment3 the last.
		fragmentsList = new ArrayList<Fragment>();
		guidePageFragment1 = new GuidePageFragment1();
		guidePageFragment2 = new GuidePageFragment2();
		guidePageFragment3 = new GuidePageFragment3();

		fragmentsList.add(guidePageFragment1);
		fragmentsList.add(guidePageFragment2);
		fragmentsList.add(guidePageFragment3);

		myAdapter = new ViewPagerAdapter(getSupportFragmentManager(), fragmentsList);
		mViewPager.setAdapter(myAdapter);
	}
	@Override
	public String getJSONObject() throws JSONException {
		// This screen posts nothing, so it has no request body.
		return null;
	}
}
