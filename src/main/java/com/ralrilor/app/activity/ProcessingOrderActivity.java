/*
 * Shows processing orders in three tabs that a RadioGroup switches between. Each tab is its own
 * ProcessingOrderFragment, created on first selection and hidden or shown afterwards. Each one's
 * arguments carry the order type under "1" and the tab index under "0". The title comes from the
 * intent extra "0" and the type from "1". The search button passes the same type on to
 * ProcessingOrderSearchActivity. setListTabSelection does every switch in one transaction: it
 * hides all tabs, pauses the outgoing one, then creates or shows and resumes the chosen one.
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
import com.ralrilor.app.fragment.ProcessingOrderFragment;

import org.json.JSONException;

public class ProcessingOrderActivity extends BaseFragmentActivity implements RadioGroup.OnCheckedChangeListener {

	private RadioGroup myRadioGroup;

	private BaseFragment currentFragment;
	private ProcessingOrderFragment processingOrderFragment0;
	private ProcessingOrderFragment processingOrderFragment1;
	private ProcessingOrderFragment processingOrderFragment2;
	/**
	 * Index of the last tab chosen; written by setListTabSelection.
	 */
	private int fragment_flag = 0;

	private FragmentManager fragmentManager;
	private FragmentTransaction fragmentTransaction;

	private String title;
	private String type;
	/**
	 * The same Bundle instance is given to every tab fragment; "0" is rewritten just before each
	 * setArguments call.
	 */
	private Bundle bundle = new Bundle();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		title = getIntent().getStringExtra("0");
		type = getIntent().getStringExtra("1");
		bundle.putString("1", type);
		// The tab fragments are made anew here, so the saved ones are not restored.
		super.onCreate(null);
		// setListTabSelection needs fragmentManager, which findViewById assigns, so tab 0 is
		// selected only after super.onCreate.
		setTitleView(title);
		setListTabSelection(0);

	}

	@Override
	public void setContentView() {
		setContentView(R.layout.processing_order_activity);
	}

	@Override
	public void findViewById() {
		fragmentManager = getSupportFragmentManager();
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
				// Hands the order type to the search screen under key "1", matching this
				// activity's own extra.
				jumpActivity(ProcessingOrderSearchActivity.class, false, "1", type);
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
		// Maps each radio button to a tab index from 0 to 2; any other id is ignored.
		switch (checkedId) {
		case R.id.radioButton1: {
			setListTabSelection(0);
			break;
		}
		case R.id.radioButton2: {
			setListTabSelection(1);
			break;
		}
		case R.id.radioButton3: {
			setListTabSelection(2);
			break;
		}
		default:
			break;
		}
	}

	/**
	 * Example, selecting 0, then 2, then 0: the first call adds fragment0. The second hides
	 * fragment0, pauses it and adds fragment2. The third hides both, pauses fragment2, shows
	 * fragment0 and resumes it. An index outside 0 to 2 only hides every tab.
	 */
	private void setListTabSelection(int index) {
		fragment_flag = index;
		fragmentTransaction = fragmentManager.beginTransaction();
		hideFragment(fragmentTransaction);
		// Null only before the first tab has been chosen.
		if (getCurrentFragment() != null) {
			getCurrentFragment().onPause();
		}
		switch (index) {
		case 0:
			if (processingOrderFragment0 == null) {
				processingOrderFragment0 = new ProcessingOrderFragment();
				bundle.putInt("0", 0);
				processingOrderFragment0.setArguments(bundle);
				fragmentTransaction.add(R.id.my_main_view, processingOrderFragment0);
			} else {
				setCurrentFragment(processingOrderFragment0);
				fragmentTransaction.show(processingOrderFragment0);
				// commit() only schedules the transaction, so a fragment made on an earlier call
				// may not be attached yet; onResume is called only when isAdded() is true.
				if (processingOrderFragment0.isAdded()) {
					processingOrderFragment0.onResume();
				}
			}
			setCurrentFragment(processingOrderFragment0);
			break;
		case 1:
			if (processingOrderFragment1 == null) {
				processingOrderFragment1 = new ProcessingOrderFragment();
				bundle.putInt("0", 1);
				processingOrderFragment1.setArguments(bundle);
				fragmentTransaction.add(R.id.my_main_view, processingOrderFragment1);
			} else {
				setCurrentFragment(processingOrderFragment1);
				fragmentTransaction.show(processingOrderFragment1);
				if (processingOrderFragment1.isAdded()) {
					processingOrderFragment1.onResume();
				}
			}
			setCurrentFragment(processingOrderFragment1);
			break;
		case 2:
			if (processingOrderFragment2 == null) {
				processingOrderFragment2 = new ProcessingOrderFragment();
				bundle.putInt("0", 2);
				processingOrderFragment2.setArguments(bundle);
				fragmentTransaction.add(R.id.my_main_view, processingOrderFragment2);
			} else {
				setCurrentFragment(processingOrderFragment2);
				fragmentTransaction.show(processingOrderFragment2);
				if (processingOrderFragment2.isAdded()) {
					processingOrderFragment2.onResume();
				}
			}
			setCurrentFragment(processingOrderFragment2);
			break;

		default:
			break;
		}
		fragmentTransaction.commit();

	}

	/**
	 * Tabs never selected are still null and are skipped; every created tab is hidden so that only
	 * the chosen one stays visible.
	 */
	private void hideFragment(FragmentTransaction fragmentTransaction) {
		if (processingOrderFragment0 != null) {
			fragmentTransaction.hide(processingOrderFragment0);
		}
		if (processingOrderFragment1 != null) {
			fragmentTransaction.hide(processingOrderFragment1);
		}
		if (processingOrderFragment2 != null) {
			fragmentTransaction.hide(processingOrderFragment2);
		}
	}

	/**
	 * Returns the tab shown last, which setListTabSelection pauses before switching.
	 */
	public BaseFragment getCurrentFragment() {
		return currentFragment;
	}

	public void setCurrentFragment(BaseFragment currentFragment) {
		this.currentFragment = currentFragment;
	}

}
