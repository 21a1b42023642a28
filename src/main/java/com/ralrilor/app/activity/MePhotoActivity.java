/*
 * Hosts the signed-in user's album as two tabs, photos (index 0) and videos (index 1), which share
 * one container and are switched by hiding and showing fragments instead of replacing them. Each
 * fragment is created and added on its first selection, then kept in a field and shown again on
 * later selections with a direct onResume call, while the outgoing current fragment gets onPause.
 * The title-bar "编辑" button toggles edit mode on whichever tab is current, keeping that mode as a
 * 0/1 tag on the button.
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
import com.ralrilor.app.fragment.me.MePhotoFragment;
import com.ralrilor.app.fragment.me.MeVideoFragment;

import org.json.JSONException;

/**
 * 个人相册
 * 
 * @ClassName: MePhotoActivity
 */
public class MePhotoActivity extends BaseFragmentActivity {

	// 页卡
	private RadioGroup radioGroup;
	private LinearLayout my_lin;
	private FragmentManager fragmentManager;
	private FragmentTransaction fragmentTransaction;
	private BaseFragment currentFragment;// 当前显示的Fragment
	private MePhotoFragment mePhotoFragment;
	private MeVideoFragment meVideoFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Taken before super.onCreate so it is ready for setTabSelection right after.
		fragmentManager = getSupportFragmentManager();
		super.onCreate(savedInstanceState);
		// Opens the photo tab first; later switches come from the radio group listener.
		setTabSelection(0);
	}

	@Override
	public void setContentView() {
		// 设置view
		setContentView(R.layout.me_photo_activity);
	}

	@Override
	public void findViewById() {
		setRight_1_Btn("编辑");
		// Tag 0 means not editing and 1 means editing; the click handler reads it back with
		// Integer.valueOf.
		getRight_text_1().setTag(0);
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

		// 编辑按钮
		getRight_text_1().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// From tag 0: text becomes "取消", tag 1 and the current fragment gets
				// setStatus(true); the next click reverses all three. Switching tabs does not
				// touch the tag or text.
				if (Integer.valueOf(getRight_text_1().getTag().toString()) == 0) {
					getRight_text_1().setText("取消");
					getRight_text_1().setTag(1);
					if (currentFragment instanceof MePhotoFragment) {
						mePhotoFragment.setStatus(true);
					} else if (currentFragment instanceof MeVideoFragment) {
						meVideoFragment.setStatus(true);
					}
				} else {
					getRight_text_1().setText("编辑");
					getRight_text_1().setTag(0);
					if (currentFragment instanceof MePhotoFragment) {
						mePhotoFragment.setStatus(false);
					} else if (currentFragment instanceof MeVideoFragment) {
						meVideoFragment.setStatus(false);
					}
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

		// The fragment being left gets onPause called directly, since hiding alone does not pause
		// it.
		if (getCurrentFragment() != null) {
			getCurrentFragment().onPause();
		}
		switch (index) {
		case 0:
			// 如果mePhotoFragment为空，则创建一个并添加到界面上
			if (mePhotoFragment == null) {
				mePhotoFragment = new MePhotoFragment();
				// A newly added fragment runs its own lifecycle, so no manual onResume is needed
				// on this path.
				fragmentTransaction.add(R.id.my_main_view, mePhotoFragment);
			} else {
				// 如果MePhotoFragment不为空，则直接将它显示出来
				setCurrentFragment(mePhotoFragment);
				fragmentTransaction.show(mePhotoFragment);
				// Re-shown fragments are resumed by hand, and only once they are attached.
				if (mePhotoFragment.isAdded()) {
					mePhotoFragment.onResume();
				}
			}
			// Set on both the create and the show path so the edit button and the next switch act
			// on this tab.
			setCurrentFragment(mePhotoFragment);
			break;
		case 1:
			// 如果meVideoFragment为空，则创建一个并添加到界面上
			if (meVideoFragment == null) {
				meVideoFragment = new MeVideoFragment();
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
		// The hide, add and show steps above take effect together when this one transaction
		// commits.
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
		// Returns null, since this screen sends no request body.
		return null;
	}
}
