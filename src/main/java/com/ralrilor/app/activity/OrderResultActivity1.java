/*
 * Hosts OrderResultFragment1 on a screen without a title bar. onCreate reads an OrderResultModel_1
 * and an int type from the intent, puts them into the fragment's arguments under the same keys "0"
 * and "1", and begins a transaction. findViewById then adds the fragment to my_main_view and
 * commits, so it depends on fields set earlier in onCreate.
 */
package com.ralrilor.app.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;

import com.ralrilor.app.R;
import com.ralrilor.app.base.BaseFragmentActivity;
import com.ralrilor.app.fragment.OrderResultFragment1;
import com.ralrilor.app.model.OrderResultModel_1;

import org.json.JSONException;

public class OrderResultActivity1 extends BaseFragmentActivity {

	private OrderResultModel_1 orderResultModel1;
	private int type;

	private FragmentManager fragmentManager;
	private FragmentTransaction fragmentTransaction;
	private OrderResultFragment1 orderResultFragment1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		orderResultModel1 = (OrderResultModel_1) getIntent().getSerializableExtra("0");
		// A missing extra gives type 0, which the fragment receives unchanged.
		type = getIntent().getIntExtra("1", 0);

		fragmentManager = getSupportFragmentManager();
		fragmentTransaction = fragmentManager.beginTransaction();
		orderResultFragment1 = new OrderResultFragment1();

		Bundle bundle = new Bundle();
		bundle.putSerializable("0", orderResultModel1);
		bundle.putInt("1", type);
		orderResultFragment1.setArguments(bundle);

		// The fragment is made anew here, so the saved one is not restored.
		super.onCreate(null);
	}

	@Override
	public void setContentView() {
		setContentView(R.layout.order_result_activity);
	}

	@Override
	public void findViewById() {
		fragmentTransaction.add(R.id.my_main_view, orderResultFragment1);
		// The transaction was begun in onCreate and can be committed only once, so findViewById
		// must run only once per instance.
		fragmentTransaction.commit();
	}

	@Override
	public void setListener() {
	}

	@Override
	protected boolean isFullScreen() {
		return false;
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
		// Returns null because this screen sends no request of its own.
		return null;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Delegates unchanged, so back and other keys behave as in the base class.
		return super.onKeyDown(keyCode, event);
	}

}
