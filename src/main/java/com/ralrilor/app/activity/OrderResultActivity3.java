/*
 * Hosts OrderResultFragment3, passing it the OrderResultModel_3 from intent extra "0" as argument
 * "0". onCreate prepares the fragment, its arguments and a transaction; findViewById adds the
 * fragment to my_main_view and commits.
 */
package com.ralrilor.app.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.ralrilor.app.R;
import com.ralrilor.app.base.BaseFragmentActivity;
import com.ralrilor.app.fragment.OrderResultFragment3;
import com.ralrilor.app.model.OrderResultModel_3;

import org.json.JSONException;

public class OrderResultActivity3 extends BaseFragmentActivity {

	private OrderResultModel_3 orderResultModel_3;

	private FragmentManager fragmentManager;
	private FragmentTransaction fragmentTransaction;
	private OrderResultFragment3 orderResultFragment3;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		// The cast expects an OrderResultModel_3 under "0"; a missing extra gives null, which is
		// passed into the arguments as is.
		orderResultModel_3 = (OrderResultModel_3) getIntent().getSerializableExtra("0");
		fragmentManager = getSupportFragmentManager();
		fragmentTransaction = fragmentManager.beginTransaction();
		orderResultFragment3 = new OrderResultFragment3();

		Bundle bundle = new Bundle();
		bundle.putSerializable("0", orderResultModel_3);

		orderResultFragment3.setArguments(bundle);

		// savedInstanceState is passed through here, while the other two result screens pass null.
		super.onCreate(savedInstanceState);
	}

	@Override
	public void setContentView() {
		setContentView(R.layout.order_result_activity);
	}

	@Override
	public void findViewById() {
		fragmentTransaction.add(R.id.my_main_view, orderResultFragment3);
		// A single commit on the transaction begun in onCreate; a second findViewById call on this
		// instance would commit it again.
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
		return null;
	}

}
