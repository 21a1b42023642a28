/*
 * Shows an OrderFragmentType2 in the my_main_view container, with no title bar and no request body
 * of its own. findViewById, one of the base activity's hooks, creates the fragment with the
 * argument "0" set to "1", adds it and commits.
 */
package com.ralrilor.app.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.ralrilor.app.R;
import com.ralrilor.app.base.BaseFragmentActivity;
import com.ralrilor.app.fragment.OrderFragmentType2;

import org.json.JSONException;

public class AddFrabicActivity extends BaseFragmentActivity {
	@Override
	protected boolean isFullScreen() {
		return false;
	}

	@Override
	public void setContentView() {
		setContentView(R.layout.add_frabic_activity);
	}

	@Override
	public void findViewById() {
		fragmentManager = getSupportFragmentManager();
		fragmentTransaction = fragmentManager.beginTransaction();
		orderFragmentType2 = new OrderFragmentType2();
		Bundle bundle = new Bundle();
		bundle.putString("0", "1");
		orderFragmentType2.setArguments(bundle);
		// The fragment is added, not replaced, and committed straight away.
		fragmentTransaction.add(R.id.my_main_view, orderFragmentType2);
		fragmentTransaction.commit();

	}

	@Override
	public void setListener() {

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
	public String getJSONObject() throws JSONException {
		// The screen posts nothing itself, so the body is null.
		return null;
	}

	private FragmentManager fragmentManager;
	private FragmentTransaction fragmentTransaction;
	private OrderFragmentType2 orderFragmentType2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
}
