/*
 * Shows one OrderFragmentType3 in R.id.my_main_view, which findViewById() adds and commits with no
 * arguments. The screen has no listeners of its own and builds no request, so getJSONObject()
 * returns null.
 */
package com.ralrilor.app.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.ralrilor.app.R;
import com.ralrilor.app.base.BaseFragmentActivity;
import com.ralrilor.app.fragment.OrderFragmentType3;

import org.json.JSONException;

public class PurchasFabricActivity extends BaseFragmentActivity {
	
	private FragmentManager fragmentManager;
	private FragmentTransaction fragmentTransaction;
	private OrderFragmentType3 orderFragmentType3;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// findViewById() makes the fragment anew, so the saved one is not restored.
		super.onCreate(null);
	}
	@Override
	public void setContentView() {
		setContentView(R.layout.purchas_fabric_activity);
	}

	@Override
	public void findViewById() {

		// The manager and transaction are stored in fields but used only here; a transaction can
		// be committed only once, so a new one is begun on each call.
		fragmentManager = getSupportFragmentManager();
		fragmentTransaction= fragmentManager.beginTransaction();
		orderFragmentType3 = new OrderFragmentType3();
		fragmentTransaction.add(R.id.my_main_view, orderFragmentType3);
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
