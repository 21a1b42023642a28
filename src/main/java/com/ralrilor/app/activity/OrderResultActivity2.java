/*
 * Hosts OrderResultFragment2 on a screen without a title bar, handing it the OrderResultModel_1
 * from intent extra "0" as argument "0". onCreate builds the fragment, its arguments and a
 * transaction, and findViewById adds the fragment to my_main_view and commits. Unlike
 * OrderResultActivity1, no type value is passed on.
 */
package com.ralrilor.app.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.ralrilor.app.R;
import com.ralrilor.app.base.BaseFragmentActivity;
import com.ralrilor.app.fragment.OrderResultFragment2;
import com.ralrilor.app.model.OrderResultModel_1;

import org.json.JSONException;

public class OrderResultActivity2 extends BaseFragmentActivity {

	private OrderResultModel_1 orderResultModel1;

	private FragmentManager fragmentManager;
	private FragmentTransaction fragmentTransaction;
	private OrderResultFragment2 orderResultFragment2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		// A missing extra gives null, which is stored in the fragment's arguments as is.
		orderResultModel1 = (OrderResultModel_1) getIntent().getSerializableExtra("0");

		fragmentManager = getSupportFragmentManager();
		fragmentTransaction = fragmentManager.beginTransaction();
		orderResultFragment2 = new OrderResultFragment2();

		Bundle bundle = new Bundle();
		bundle.putSerializable("0", orderResultModel1);
		orderResultFragment2.setArguments(bundle);

		// The fragment is made anew here, so the saved one is not restored.
		super.onCreate(null);
	}

	@Override
	public void setContentView() {
		setContentView(R.layout.order_result_activity);
	}

	@Override
	public void findViewById() {
		fragmentTransaction.add(R.id.my_main_view, orderResultFragment2);
		// The commit uses the transaction begun in onCreate, which allows only one commit, so
		// findViewById must run only once per instance.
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
		// null, because no request body is built on this screen.
		return null;
	}

}
