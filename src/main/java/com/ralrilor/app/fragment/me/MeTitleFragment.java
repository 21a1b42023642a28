/*
 * Title bar for the "me" screen. It sets the title, adds a settings icon on the right that opens
 * SetingActivity, and adds a "消息" button on the left that opens ChatRecordActivity. It supplies no
 * JSON payload.
 */
package com.ralrilor.app.fragment.me;

import android.os.Bundle;
import android.view.View;

import com.ralrilor.app.R;
import com.ralrilor.app.activity.ChatRecordActivity;
import com.ralrilor.app.activity.SetingActivity;
import com.ralrilor.app.base.BaseFragment;

import org.json.JSONException;

/**
 * classNmae: MeTitleFragment
 *
 */

public class MeTitleFragment extends BaseFragment {

	@Override
	public void onFragmentCreate() {
		
	}

	@Override
	public int setFragmentContentView() {
		return R.layout.me_title_view;
	}

	@Override
	public void findFragmentViewById(View view,  Bundle savedInstanceState) {
		
	}

	@Override
	public void setFragmentListener() {
		setRight_1_Btn(R.drawable.settings_me, new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				//设置
				jumpActivity(SetingActivity.class);
			}
		});
		setLeft_1_Btn("消息", 0, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				jumpActivity(ChatRecordActivity.class);
			}
		});
	}

	@Override
	public void onFragmentActivityCreated() {
		setTitleView("我");
	}
	
	@Override
	protected boolean isTitleView() {
		// Returns true, unlike the other fragments in this package, which all return false.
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

}
