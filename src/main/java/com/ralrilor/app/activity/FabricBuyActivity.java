/*
 * Shows a screen of three tabs, each a FabricBuyFragment told its tab index through argument key
 * "0", switched by a RadioGroup. onCreate opens tab 0, and each radio button change calls
 * setListTabSelection with 0, 1 or 2. That method builds one FragmentTransaction. It hides every
 * tab created so far, calls onPause by hand on the tab being left, then either creates and adds
 * the chosen tab or shows it again and calls its onResume, records it in currentFragment and
 * commits. Tabs are created lazily and kept, so going back to a tab reuses its fragment.
 */
package com.ralrilor.app.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.RadioGroup;

import com.ralrilor.app.R;
import com.ralrilor.app.base.BaseFragment;
import com.ralrilor.app.base.BaseFragmentActivity;
import com.ralrilor.app.config.TypeListData;
import com.ralrilor.app.fragment.FabricBuyFragment;

import org.json.JSONException;

public class FabricBuyActivity extends BaseFragmentActivity implements RadioGroup.OnCheckedChangeListener {
	
	private FragmentManager fragmentManager;
	private FragmentTransaction fragmentTransaction;
	private FabricBuyFragment fabricBuyFragment0;
	private FabricBuyFragment fabricBuyFragment1;
	private FabricBuyFragment fabricBuyFragment2;
	private RadioGroup myRadioGroup;
	private int fragment_flag = 0;
	/**
	 * Key "0" carries the tab index (0, 1 or 2) and is written just before that tab's
	 * setArguments, which gets a copy, so each tab keeps its own index.
	 */
	private Bundle bundle = new Bundle();
	private BaseFragment currentFragment;//当前显示的fragement

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The tabs are made anew below, so the saved ones are not restored.
		super.onCreate(null);
		// Needs fragmentManager, which findViewById assigns; on this first call currentFragment is
		// still null, so nothing is paused.
		setListTabSelection(0);
		
	}

	@Override
	public void setContentView() {
		setContentView(R.layout.fabric_buy_activity);
	}

	@Override
	public void findViewById() {
		fragmentManager = getSupportFragmentManager();
		setTitleView("面辅料求购区");
		myRadioGroup=(RadioGroup)findViewById(R.id.myRadioGroup);
	}

	@Override
	public void setListener() {
		myRadioGroup.setOnCheckedChangeListener(this);
		setLeft_1_Btn(R.drawable.arrowleft, new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finishActivity();
			}
		});
		setRight_1_Btn(R.drawable.search, new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Opens the search screen with "1" and the id of the company type map entry under
				// key "4".
				jumpActivity(FabricBuySearchActivity.class, false, "1",TypeListData.getCompanyTypeMap().get("4").getId());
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

	@Override
	public String getJSONObject() throws JSONException {
		return null;
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Radio ids map to tab indexes 0, 1 and 2; any other id leaves the current tab as it is.
		switch (checkedId) {
		case R.id.radioButton1:
			setListTabSelection(0);
			break;
		case R.id.radioButton2:
			setListTabSelection(1);
			break;
		case R.id.radioButton3:
			setListTabSelection(2);
			break;

		default:
			break;
		}
	}
	
	/**
	 * 选择的Tab
	 * 
	 * @param i
	 */
	private void setListTabSelection(int i) {
		fragment_flag = i;
		fragmentTransaction = fragmentManager.beginTransaction();
		// Every created tab is hidden first, and the chosen one is shown later in the same
		// transaction, so after commit exactly one tab is visible.
		hideFragment(fragmentTransaction);
		
		if (getCurrentFragment() != null) {
			getCurrentFragment().onPause();
		}
		switch (i) {
		case 0:
			// A new tab is only added. An existing one is shown and, if still attached, gets
			// onResume by hand, since hide and show alone do not run onPause or onResume.
			if(fabricBuyFragment0 == null){
				fabricBuyFragment0 = new FabricBuyFragment();
				bundle.putInt("0", 0);
				fabricBuyFragment0.setArguments(new Bundle(bundle));
				fragmentTransaction.add(R.id.my_main_view, fabricBuyFragment0);
			}else{
				setCurrentFragment(fabricBuyFragment0);
				fragmentTransaction.show(fabricBuyFragment0);
				if(fabricBuyFragment0.isAdded()){
					fabricBuyFragment0.onResume();
				}
			}
			setCurrentFragment(fabricBuyFragment0);
			break;
		case 1:
			if(fabricBuyFragment1 == null){
				fabricBuyFragment1 = new FabricBuyFragment();
				bundle.putInt("0", 1);
				fabricBuyFragment1.setArguments(new Bundle(bundle));
				fragmentTransaction.add(R.id.my_main_view, fabricBuyFragment1);
			}else{
				setCurrentFragment(fabricBuyFragment1);
				fragmentTransaction.show(fabricBuyFragment1);
				if(fabricBuyFragment1.isAdded()){
					fabricBuyFragment1.onResume();
				}
			}
			setCurrentFragment(fabricBuyFragment1);
			break;
		case 2:
			if(fabricBuyFragment2 == null){
				fabricBuyFragment2 = new FabricBuyFragment();
				bundle.putInt("0", 2);
				fabricBuyFragment2.setArguments(new Bundle(bundle));
				fragmentTransaction.add(R.id.my_main_view, fabricBuyFragment2);
			}else{
				setCurrentFragment(fabricBuyFragment2);
				fragmentTransaction.show(fabricBuyFragment2);
				if(fabricBuyFragment2.isAdded()){
					fabricBuyFragment2.onResume();
				}
			}
			setCurrentFragment(fabricBuyFragment2);
			break;
		default:
			break;
		}
		fragmentTransaction.commit();
	}

	/**
	 * Null checks skip tabs never opened, which have no fragment to hide yet.
	 */
	private void hideFragment(FragmentTransaction fragmentTransaction) {
		if (fabricBuyFragment0 != null) {
			fragmentTransaction.hide(fabricBuyFragment0);
		}
		if (fabricBuyFragment1 != null) {
			fragmentTransaction.hide(fabricBuyFragment1);
		}
		if (fabricBuyFragment2 != null) {
			fragmentTransaction.hide(fabricBuyFragment2);
		}
	}

	public BaseFragment getCurrentFragment() {
		return currentFragment;
	}

	public void setCurrentFragment(BaseFragment currentFragment) {
		this.currentFragment = currentFragment;
	}

}
