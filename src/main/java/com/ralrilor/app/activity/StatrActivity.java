/*
 * Full-screen launch screen with no title bar that waits two seconds and then opens either the
 * guide (first run) or the main screen, finishing itself. The delay is started from findViewById,
 * and onDestroy drops it if the screen closes first.
 */
package com.ralrilor.app.activity;

import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;

import com.ralrilor.app.R;
import com.ralrilor.app.base.BaseFragmentActivity;

import org.json.JSONException;

/**      
 * @Title: StatrActivity.java
 * @Description: 进入活动
 */
public class StatrActivity extends BaseFragmentActivity {

	@Override
	protected boolean isFullScreen() {
		return true;
	}

	@Override
	protected boolean isTitleView() {
		return false;
	}

	@Override
	public void setContentView() {
		setContentView(R.layout.statr_activity);
	}

	@Override
	public void findViewById() {
		// isFirstRun writes its flag immediately, so leaving during the delay still skips the
		// guide on the next launch.
		if (isFirstRun()) {
			handler.sendEmptyMessageDelayed(0, 2000);
		} else {
			handler.sendEmptyMessageDelayed(1, 2000);
		}
	}

	@Override
	public void setListener() {
		
	}

	@Override
	protected boolean isIntentAnimation() {
		return true;
	}

	@Override
	public String getJSONObject() throws JSONException {
		return null;
	}
	
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Message 0 opens the guide and 1 opens the main screen; any other value does nothing.
			switch (msg.what) {
			case 0:
				jumpActivityAndFinish(GuideActivity.class);
				break;
			case 1:
				jumpActivityAndFinish(MainActivity.class);
				break;
			}
		}
	};

	@Override
	protected void onDestroy() {
		// Leaving during the delay drops the pending jump.
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}
	
	/**
	 * The flag defaults to true when absent. The first call writes false with commit, which saves
	 * synchronously, and returns true; every later call returns false.
	 */
	private boolean isFirstRun() {
		boolean value = false;
		SharedPreferences sharedPreferences = getSharedPreferences("share",
				MODE_PRIVATE);
		boolean isFirstRun = sharedPreferences.getBoolean("isFirstRun", true);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		if (isFirstRun) {
			editor.putBoolean("isFirstRun", false);
			editor.commit();
			value = true;
		}
		return value;
	}

}
