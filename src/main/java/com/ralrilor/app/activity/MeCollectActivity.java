/*
 * Shows the user's saved items as two pages, switched by a radio group: index 0 is a
 * MeCollectOrderFragment and index 1 is a MeCollectCompanyFragment, both placed in
 * R.id.my_main_view. setTabSelection hides whichever pages exist, creates the chosen one on first
 * use or shows and resumes it later, records it as currentFragment, and commits one transaction.
 * onCreate sets fragmentManager before super.onCreate and selects page 0 right after, so the order
 * page is shown on open.
 */
package com.ralrilor.app.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.RadioGroup;

import com.ralrilor.app.R;
import com.ralrilor.app.base.BaseFragment;
import com.ralrilor.app.base.BaseFragmentActivity;
import com.ralrilor.app.fragment.me.MeCollectCompanyFragment;
import com.ralrilor.app.fragment.me.MeCollectOrderFragment;

import org.json.JSONException;

public class MeCollectActivity extends BaseFragmentActivity{

    private FragmentManager fragmentManager;
	
	private FragmentTransaction fragmentTransaction;
	
	private RadioGroup radioGroup;
	
	private MeCollectCompanyFragment meCollectCompanyFragment;
	
	private MeCollectOrderFragment meCollectOrderFragment;
	
    private BaseFragment currentFragment;
	
	/**
	 * The order page's arguments. They are filled once, when that page is first created: key "0"
	 * gets the customer id and key "1" gets the value 1.
	 */
	private Bundle bundle=new Bundle();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Assigned before super.onCreate, so it is set before any later step can reach
		// setTabSelection.
		fragmentManager = getSupportFragmentManager();
		super.onCreate(savedInstanceState);
		setTabSelection(0);
		
		
	}

	@Override
	public String getJSONObject() throws JSONException {
		return null;
	}

	@Override
	public void setContentView() {

		setContentView(R.layout.me_collect_activity);
	}

	@Override
	public void findViewById() {

		setTitleView("收藏");
		
		radioGroup=(RadioGroup)findViewById(R.id.radioGroup);
	}

	@Override
	public void setListener() {

		setLeft_1_Btn(R.drawable.arrowleft, new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finishActivity();
			}
		});
		
    	// Maps radioButton0 to page 0 and radioButton1 to page 1; any other checked id changes
    	// nothing.
    	radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
				case R.id.radioButton0:
                     setTabSelection(0);
					
					break;
				case R.id.radioButton1:
                    setTabSelection(1);
					break;
				}
			}
		});
		
	}

	@Override
	protected boolean isFullScreen() {
		return false;
	}

	@Override
	protected boolean isTitleView() {
		return true;
	}

	@Override
	protected boolean isIntentAnimation() {
		return true;
	}
	
 private void setTabSelection(int index) {
		fragmentTransaction = fragmentManager.beginTransaction();
		hideFragment(fragmentTransaction);
		// hide() does not pause a fragment, so the outgoing page's onPause is called by hand,
		// paired with the manual onResume on the page that is shown.
		if (getCurrentFragment() != null) {
			getCurrentFragment().onPause();
		}
		switch (index) {
		case 0:
			if (meCollectOrderFragment == null) {
				meCollectOrderFragment = new MeCollectOrderFragment();
				// The customer id is read at creation time only; a later change of user does not
				// update these arguments.
				bundle.putInt("0", spImp.getUserModel().getCustomer_id());
				bundle.putInt("1", 1);
				meCollectOrderFragment.setArguments(bundle);
				fragmentTransaction.add(R.id.my_main_view, meCollectOrderFragment);
			} else {
				setCurrentFragment(meCollectOrderFragment);
				fragmentTransaction.show(meCollectOrderFragment);
				if (meCollectOrderFragment.isAdded()) {
					meCollectOrderFragment.onResume();
				}
			}
			setCurrentFragment(meCollectOrderFragment);
			break;
		case 1:
		    
			// The company page is added with no arguments, unlike the order page.
			if (meCollectCompanyFragment == null) {
				meCollectCompanyFragment = new MeCollectCompanyFragment();
				fragmentTransaction.add(R.id.my_main_view, meCollectCompanyFragment);
			} else {
				setCurrentFragment(meCollectCompanyFragment);
				fragmentTransaction.show(meCollectCompanyFragment);
				if (meCollectCompanyFragment.isAdded()) {
					meCollectCompanyFragment.onResume();
				}
			}
			setCurrentFragment(meCollectCompanyFragment);
			break;

		}
		// The hides and the add or show take effect together in this one commit.
		fragmentTransaction.commit();
	}



	private void hideFragment(FragmentTransaction fragmentTransaction) {
		if (meCollectOrderFragment != null) {
			fragmentTransaction.hide(meCollectOrderFragment);
		}
		
		if (meCollectCompanyFragment != null) {
			fragmentTransaction.hide(meCollectCompanyFragment);
		}

	
	}
	
	public Fragment getCurrentFragment() {
		return currentFragment;
	}

	public void setCurrentFragment(BaseFragment currentFragment) {
		this.currentFragment = currentFragment;
	}
	
	
	
}
