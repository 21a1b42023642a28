/*
 * Supplies the guide_page_1 layout as this fragment's view; attachToRoot is false because the
 * fragment manager adds the view to the container itself.
 */
package com.ralrilor.app.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ralrilor.app.R;

/**
 * 	引导页面1-Fragment
 */
public class GuidePageFragment1 extends Fragment{

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle saveInstanceState)
	{
		return inflater.inflate(R.layout.guide_page_1, container, false);
	}

}
