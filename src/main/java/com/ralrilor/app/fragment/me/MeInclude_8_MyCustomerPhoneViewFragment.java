/*
 * Holds one button that asks for confirmation before contacting customer service. A tap shows the
 * shared customDialog and then wires its confirm and cancel buttons. Confirm calls
 * ContactCustomerServiceUtil.ccs with the host activity and closes the dialog, and cancel only
 * closes it. findFragmentViewById must run before setFragmentListener, which uses the stored
 * button.
 */
package com.ralrilor.app.fragment.me;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.ralrilor.app.R;
import com.ralrilor.app.base.BaseFragment;
import com.ralrilor.app.util.ContactCustomerServiceUtil;

import org.json.JSONException;

/**
 * 我的--我的客服电话 box
 * 
 */
public class MeInclude_8_MyCustomerPhoneViewFragment extends BaseFragment {

	private RelativeLayout my_customer_phone_btn;

	@Override
	public void onFragmentCreate() {

	}

	@Override
	public int setFragmentContentView() {
		return R.layout.me_include_8_my_customer_phone_view;
	}

	@Override
	public void findFragmentViewById(View view, Bundle savedInstanceState) {
		my_customer_phone_btn = (RelativeLayout) view.findViewById(R.id.my_customer_phone_btn);
	}

	@Override
	public void setFragmentListener() {
		my_customer_phone_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The dialog is shown before its buttons are wired, and both handlers are set
				// again on every tap.
				customDialog.showDialog("提示", "确认拨打客服电话?", "确定", "取消", true);
				// setOnClickListener replaces any earlier listener, so a listener set elsewhere on
				// the shared dialog is overwritten here on each tap.
				customDialog.getSureBtn().setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// getActivity() is read when confirm is pressed, and ccs runs before the
						// dialog is dismissed.
						ContactCustomerServiceUtil.ccs(getActivity());
						customDialog.dismiss();
					}
				});
				customDialog.getCancelBtn().setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						customDialog.dismiss();
					}
				});
			}
		});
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

	@Override
	public void onFragmentActivityCreated() {

	}
}
