/*
 * Shows the last guide page, whose single button starts MainActivity and then finishes the host
 * activity so the guide is left behind. Unlike the other fragments, it is a plain Fragment that
 * inflates its layout itself.
 */
package com.ralrilor.app.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.ralrilor.app.R;
import com.ralrilor.app.activity.MainActivity;

/**
 * 	引导页面3-Fragment
 */
public class GuidePageFragment3 extends Fragment{

	Button mGuide_btn;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle saveInstanceState)
	{
		View view = inflater.inflate(R.layout.guide_page_3, container, false);
		mGuide_btn = (Button)view.findViewById(R.id.guide_btn);
		// The listener is attached during onCreateView because the button is only found once the
		// layout is inflated.
		setListener();
		return view;
	}
	
	public void setListener()
	{
		mGuide_btn.setOnClickListener(new View.OnClickListener()
		{
			
			@Override
			public void onClick(View v)
			{				
				jumpActivityAndFinish(MainActivity.class);
			}
		});
	}
	
	/**
	 * A null class starts nothing, but the host activity is still finished. getActivity() must be
	 * non-null here, so it works only while the fragment is attached.
	 */
	protected void jumpActivityAndFinish(Class<?> cls)
	{
		Intent intent = null;
		if (cls != null)
			intent = new Intent(getActivity(), cls);

		if (cls != null && intent != null)
		{
			startActivity(intent);
		}
		getActivity().finish();
	}

}
