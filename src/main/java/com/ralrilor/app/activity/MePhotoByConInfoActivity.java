/*
 * Shows the album of the user whose customer id arrives as the int Intent extra "0", with the same
 * hide/show tab scheme as the user's own album: photos (index 0) and videos (index 1). The id is
 * copied into one Bundle under key "0", and that Bundle is handed as arguments to each fragment
 * when it is first created. Each fragment is added once, then re-shown with a direct onResume on
 * later selections, and the fragment being left gets onPause. This screen has no edit button.
 */
package com.ralrilor.app.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import com.ralrilor.app.R;
import com.ralrilor.app.base.BaseFragment;
import com.ralrilor.app.base.BaseFragmentActivity;
import com.ralrilor.app.fragment.cominfo.MePhotoByComInfoFragment;
import com.ralrilor.app.fragment.cominfo.MeVideoByComInfoFragment;

import org.json.JSONException;

/**
 * 指定用户的相册
 * 
 * @ClassName: MePhotoByConInfoActivity
 */
public class MePhotoByConInfoActivity extends BaseFragmentActivity {

	// 页卡
	private RadioGroup radioGroup;
	private LinearLayout my_lin;
	private FragmentManager fragmentManager;
	private FragmentTransaction fragmentTransaction;
	private BaseFragment currentFragment;// 当前显示的Fragment
	private MePhotoByComInfoFragment mePhotoFragment;
	private MeVideoByComInfoFragment meVideoFragment;
	private int customer_id;
	/**
	 * A single instance is passed as arguments to both fragments, so both get the same customer
	 * id.
	 */
	private Bundle bundle = new Bundle();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		fragmentManager = getSupportFragmentManager();
		// A missing extra yields 0. Read before super.onCreate, so the Bundle is filled before
		// setTabSelection creates the first fragment.
		customer_id = getIntent().getIntExtra("0", 0);
		bundle.putInt("0", customer_id);
		super.onCreate(savedInstanceState);
		setTabSelection(0);
	}

	@Override
	public void setContentView() {
		// 设置view
		setContentView(R.layout.me_photo_activity);
	}

	@Override
	public void findViewById() {
		setTitleView("相册");
		my_lin = (LinearLayout) findViewById(R.id.my_lin);
		radioGroup = (RadioGroup) findViewById(R.id.radioGroup);
	}

	@Override
	public void setListener() {
		setLeft_1_Btn(R.drawable.arrowleft, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finishActivity();
			}
		});

		// 监听RadioGroup按钮选中
		radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
				case R.id.radioButton1:
					setTabSelection(1);
					break;
				case R.id.radioButton0:
					setTabSelection(0);
					break;

				}
			}
		});

	}

	/**
	 * 根据传入的index参数来设置选中的tab页。
	 * 
	 * @param index
	 *            每个tab页对应的下标。0表示照片，1表示视频。
	 */
	private void setTabSelection(int index) {
		// 开启一个Fragment事务
		fragmentTransaction = fragmentManager.beginTransaction();
		// 隐藏所有Fragment
		hideFragment(fragmentTransaction);

		// The fragment being left gets onPause called directly, since hiding does not pause it.
		if (getCurrentFragment() != null) {
			getCurrentFragment().onPause();
		}
		switch (index) {
		case 0:
			// 如果mePhotoFragment为空，则创建一个并添加到界面上
			if (mePhotoFragment == null) {
				mePhotoFragment = new MePhotoByComInfoFragment();
				// Arguments are set before the fragment is added, so it can read the id from its
				// first lifecycle call.
				mePhotoFragment.setArguments(bundle);
				fragmentTransaction.add(R.id.my_main_view, mePhotoFragment);
			} else {
				// 如果MePhotoFragment不为空，则直接将它显示出来
				setCurrentFragment(mePhotoFragment);
				fragmentTransaction.show(mePhotoFragment);
				// Only attached fragments are resumed by hand; a fragment added just now runs its
				// own lifecycle.
				if (mePhotoFragment.isAdded()) {
					mePhotoFragment.onResume();
				}
			}
			// Set on both paths so the next switch pauses the right fragment.
			setCurrentFragment(mePhotoFragment);
			break;
		case 1:
			// 如果meVideoFragment为空，则创建一个并添加到界面上
			if (meVideoFragment == null) {
				meVideoFragment = new MeVideoByComInfoFragment();
				meVideoFragment.setArguments(bundle);
				fragmentTransaction.add(R.id.my_main_view, meVideoFragment);
			} else {
				// 如果MeVideoFragment不为空，则直接将它显示出来
				setCurrentFragment(meVideoFragment);
				fragmentTransaction.show(meVideoFragment);
				if (meVideoFragment.isAdded()) {
					meVideoFragment.onResume();
				}
			}
			setCurrentFragment(meVideoFragment);
			break;
		}
		// All hide, add and show steps take effect together when this transaction commits.
		fragmentTransaction.commit();
	}

	// 隐藏所有Fragment
	private void hideFragment(FragmentTransaction fragmentTransaction) {
		// Null checks are needed because each fragment exists only after its tab was first opened.
		if (mePhotoFragment != null) {
			fragmentTransaction.hide(mePhotoFragment);
		}
		if (meVideoFragment != null) {
			fragmentTransaction.hide(meVideoFragment);
		}
	}

	public Fragment getCurrentFragment() {
		return currentFragment;
	}

	public void setCurrentFragment(BaseFragment currentFragment) {
		this.currentFragment = currentFragment;
	}

	@Override
	protected boolean isFullScreen() {
		return false;
	}

	@Override
	protected boolean isTitleView() {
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
