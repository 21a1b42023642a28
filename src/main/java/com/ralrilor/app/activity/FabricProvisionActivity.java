/*
 * Hosts three FabricProvisionFragment tabs in one container, switched by a RadioGroup. Each
 * fragment is created and added only the first time its tab is selected, with its tab index under
 * argument "0". Later selections show the existing fragment and call its onResume directly. Before
 * each switch, all tabs are hidden and the previous current fragment gets onPause. A search button
 * opens FabricProvisionSearchActivity.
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
import com.ralrilor.app.fragment.FabricProvisionFragment;

import org.json.JSONException;

/**
 * 
 * 面辅料供应
 */
public class FabricProvisionActivity extends BaseFragmentActivity implements RadioGroup.OnCheckedChangeListener {
	private FragmentManager fragmentManager;
	private FragmentTransaction fragmentTransaction;
	private RadioGroup myRadioGroup;

	/**
	 * Each stays null until its tab is first selected.
	 */
	private FabricProvisionFragment fabricProvisionFragment0, fabricProvisionFragment1, fabricProvisionFragment2;

	private int fragment_flag = 0;

	/**
	 * The fragment shown last, which gets onPause on the next switch.
	 */
	private BaseFragment currentFragment;

	/**
	 * Reused for the arguments of each newly created fragment.
	 */
	private Bundle bundle = new Bundle();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Shows the first tab at start, because fragment_flag begins at 0.
		setListTabSelection(fragment_flag);
	}

	@Override
	public void setContentView() {
		setContentView(R.layout.fabric_provision_activity);
	}

	@Override
	public void findViewById() {
		fragmentManager = getSupportFragmentManager();
		setTitleView("面辅料供应区");
		myRadioGroup = (RadioGroup) findViewById(R.id.myRadioGroup);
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
				jumpActivity(FabricProvisionSearchActivity.class);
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
		// No request body is built; this screen sends no request of its own.
		return null;
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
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
		// Any other id leaves the tabs unchanged.
		default:
			break;
		}
	}

	private void setListTabSelection(int index) {
		fragment_flag = index;
		fragmentTransaction = fragmentManager.beginTransaction();
		// Every fragment created so far is hidden first, so only the chosen one is visible after
		// commit.
		hideFragment(fragmentTransaction);
		if (getCurrentFragment() != null) {
			// Pause and resume are called by hand here, because hidden fragments do not get
			// lifecycle callbacks from hide and show.
			getCurrentFragment().onPause();
		}
		switch (index) {
		case 0:
			// For example, a first tap on tab 2 after tab 0: fragment0 is hidden and paused, and
			// fragment2 is created with "0"=2 and added. Going back to tab 0 then hides both,
			// pauses fragment2, and shows and resumes fragment0.
			if (fabricProvisionFragment0 == null) {
				fabricProvisionFragment0 = new FabricProvisionFragment();
				bundle.putInt("0", 0);
				fabricProvisionFragment0.setArguments(bundle);
				fragmentTransaction.add(R.id.my_main_view, fabricProvisionFragment0);
			} else {
				setCurrentFragment(fabricProvisionFragment0);
				fragmentTransaction.show(fabricProvisionFragment0);
				// onResume is called only on a fragment already attached to the activity.
				if (fabricProvisionFragment0.isAdded()) {
					fabricProvisionFragment0.onResume();
				}
			}
			// Set in both branches, so the tab just shown becomes the one paused next time.
			setCurrentFragment(fabricProvisionFragment0);
			break;
		case 1:
			if (fabricProvisionFragment1 == null) {
				fabricProvisionFragment1 = new FabricProvisionFragment();
				bundle.putInt("0", 1);
				fabricProvisionFragment1.setArguments(bundle);
				fragmentTransaction.add(R.id.my_main_view, fabricProvisionFragment1);
			} else {
				setCurrentFragment(fabricProvisionFragment1);
				fragmentTransaction.show(fabricProvisionFragment1);
				if (fabricProvisionFragment1.isAdded()) {
					fabricProvisionFragment1.onResume();
				}
			}
			setCurrentFragment(fabricProvisionFragment1);
			break;
		case 2:
			if (fabricProvisionFragment2 == null) {
				fabricProvisionFragment2 = new FabricProvisionFragment();
				bundle.putInt("0", 2);
				fabricProvisionFragment2.setArguments(bundle);
				fragmentTransaction.add(R.id.my_main_view, fabricProvisionFragment2);
			} else {
				setCurrentFragment(fabricProvisionFragment2);
				fragmentTransaction.show(fabricProvisionFragment2);
				if (fabricProvisionFragment2.isAdded()) {
					fabricProvisionFragment2.onResume();
				}
			}
			setCurrentFragment(fabricProvisionFragment2);
			break;
		}
		// Hides, shows and adds are applied together in one commit.
		fragmentTransaction.commit();
	}

	private void hideFragment(FragmentTransaction fragmentTransaction) {
		if (fabricProvisionFragment0 != null) {
			fragmentTransaction.hide(fabricProvisionFragment0);
		}
		if (fabricProvisionFragment1 != null) {
			fragmentTransaction.hide(fabricProvisionFragment1);
		}
		if (fabricProvisionFragment2 != null) {
			fragmentTransaction.hide(fabricProvisionFragment2);
		}
	}

	public BaseFragment getCurrentFragment() {
		return currentFragment;
	}

	public void setCurrentFragment(BaseFragment currentFragment) {
		this.currentFragment = currentFragment;
	}
}
