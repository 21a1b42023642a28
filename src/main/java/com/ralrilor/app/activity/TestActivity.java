/*
 * Test screen built on the base class's switch views. It sets no layout of its own. It fills the
 * first switch view with a sample row, leaves the second empty, and puts a title layout in the
 * third. The left and right title buttons show a toast and make the second or third switch view
 * visible.
 */
package com.ralrilor.app.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralrilor.app.R;
import com.ralrilor.app.base.BaseFailureFragmentActivity;

import org.json.JSONException;

public class TestActivity extends BaseFailureFragmentActivity {

	@Override
	protected boolean isFullScreen() {
		return false;
	}

	@Override
	protected boolean isTitleView() {
		return true;
	}

	@Override
	protected boolean isSwitchView() {
		// Returning true opts into the base class's switch views that the onSwitchView callbacks
		// receive.
		return true;
	}

	@Override
	public void setContentView() {
	}

	@Override
	public void findViewById() {
		setTitleView("test");
	}

	@Override
	public void setListener() {
		setLeft_1_Btn("成功", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showToast("成功");
				// This listener only changes sw_view_2's visibility and leaves the other switch
				// views as they are.
				getSw_view_2().setVisibility(View.VISIBLE);
			}
		});

		setRight_1_Btn("失败", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showToast("失败");
				getSw_view_3().setVisibility(View.VISIBLE);
			}
		});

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
	protected void onSwitchView_1(LinearLayout sw_view_1) {
		// Inflated without a parent and then added, so the container supplies the layout params.
		View view = View.inflate(this, R.layout.com_info_1, null);
		TextView textView = (TextView) view.findViewById(R.id.user_name);
		textView.setText("aaaaaaa");
		sw_view_1.addView(view);
	}

	@Override
	protected void onSwitchView_2(LinearLayout sw_view_2) {

	}

	@Override
	protected void onSwitchView_3(LinearLayout sw_view_3) {
		View view = View.inflate(this, R.layout.title_layout_100, null);
		sw_view_3.addView(view);
	}

}
