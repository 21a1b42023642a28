/*
 * Shows one OrderFragment2Type3 inside R.id.my_main_view and passes it the intent's "0" string
 * extra as its "0" argument. onCreate copies the extra into the bundle before calling
 * super.onCreate, so the argument is in place when findViewById() builds and commits the fragment.
 */
package com.ralrilor.app.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.ralrilor.app.R;
import com.ralrilor.app.base.BaseFragmentActivity;
import com.ralrilor.app.fragment.OrderFragment2Type3;

import org.json.JSONException;

public class PurchasFabric2Activity extends BaseFragmentActivity {
	
	private String orderType;
	private Bundle bundle = new Bundle();
	private FragmentManager fragmentManager;
	private FragmentTransaction fragmentTransaction;
	private OrderFragment2Type3 orderFragment2Type3;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// If the intent has no "0" extra this is null, and the fragment still receives the key,
		// with a null value.
		orderType = getIntent().getStringExtra("0");
		bundle.putString("0", orderType);
		// findViewById() makes the fragment anew, so the saved one is not restored.
		super.onCreate(null);
	}
	@Override
	public void setContentView() {
		setContentView(R.layout.purchas_fabric_activity);
	}

	@Override
	public void findViewById() {
		
		fragmentManager = getSupportFragmentManager();
		fragmentTransaction= fragmentManager.beginTransaction();
		orderFragment2Type3 = new OrderFragment2Type3();
		// Arguments are attached before the transaction is committed, while the fragment has not
		// yet been added.
		orderFragment2Type3.setArguments(bundle);
		fragmentTransaction.add(R.id.my_main_view, orderFragment2Type3);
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
