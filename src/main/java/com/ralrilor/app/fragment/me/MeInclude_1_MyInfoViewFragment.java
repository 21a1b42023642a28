/*
 * Shows the logged-in user's avatar, name and rating, and opens the profile, photo and collection
 * screens. On each onResume, refurbishView first fills the views from the locally saved user
 * model, then init asks index/getCustomerRating for a fresh rating, saves it into the stored user
 * and redraws the bar and its label. Nothing is drawn or requested when no user is logged in.
 * Since onFragmentActivityCreated is empty, the views are filled only on resume.
 */
package com.ralrilor.app.fragment.me;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ralrilor.app.R;
import com.ralrilor.app.activity.MeCollectActivity;
import com.ralrilor.app.activity.MeInfoActivity;
import com.ralrilor.app.activity.MePhotoActivity;
import com.ralrilor.app.base.BaseFragment;
import com.ralrilor.app.model.BaseModel;
import com.ralrilor.app.model.UserModel;
import com.ralrilor.app.util.RalriLorUtil;

import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的
 * 
 */

public class MeInclude_1_MyInfoViewFragment extends BaseFragment implements
		View.OnClickListener {

	private UserModel userModel;
	private SimpleDraweeView user_icon;
	private TextView user_name;
	private RatingBar fac_ratingBar;
	private TextView fac_ratingBar_tv;
	private RelativeLayout me_photo_btn;
	private RelativeLayout me_collect_btn;
	private LinearLayout bg_lin;
	private RelativeLayout user_info_re;

	@Override
	public void onFragmentCreate() {
	}

	@Override
	public int setFragmentContentView() {
		return R.layout.me_include_1_my_info_view;
	}

	@Override
	public void findFragmentViewById(View view, Bundle savedInstanceState) {
		user_icon = (SimpleDraweeView) view.findViewById(R.id.user_icon);
		user_name = (TextView) view.findViewById(R.id.user_name);
		fac_ratingBar = (RatingBar) view.findViewById(R.id.fac_ratingBar);
		fac_ratingBar_tv = (TextView) view.findViewById(R.id.fac_ratingBar_tv);
		me_photo_btn = (RelativeLayout) view.findViewById(R.id.me_photo_btn);
		me_collect_btn = (RelativeLayout) view
				.findViewById(R.id.me_collect_btn);
		bg_lin = (LinearLayout) view.findViewById(R.id.bg_lin);
		bg_lin.setBackgroundColor(this.getActivity().getResources()
				.getColor(R.color.bg_));
		// Sets the background alpha to 80 of 255, about 31% opacity, on the colour just applied.
		bg_lin.getBackground().setAlpha(80);
		user_info_re = (RelativeLayout) view.findViewById(R.id.user_info_re);
	}

	@Override
	public void setFragmentListener() {
		me_photo_btn.setOnClickListener(this);
		me_collect_btn.setOnClickListener(this);
		user_info_re.setOnClickListener(this);
	}

	@Override
	public void onFragmentActivityCreated() {
	}

	private void init() {
		try {
			postDataTask("index/getCustomerRating", getJSONObject(),
					new AjaxCallBack<String>() {
						@Override
						public void onSuccess(String s) {
							try {
								BaseModel baseModel = fromJsonGetData(s);
								if (baseModel.result == 1) {
									// The response data is the rating string itself.
									String rating = baseModel.data;
									UserModel userModel = spImp.getUserModel();
									userModel.setRating(rating);
									// Saving the rating back into the stored user lets the next
									// refurbishView show it before any request returns.
									spImp.saveUser(userModel);
									fac_ratingBar.setRating(RalriLorUtil
											.getRating(userModel.getRating()));
									// An empty rating shows "0分", and a rating of "4.5" shows
									// "4.5分".
									fac_ratingBar_tv
											.setText(TextUtils.isEmpty(userModel
													.getRating()) ? "0分"
													: (userModel.getRating() + "分"));
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
							super.onSuccess(s);
						}

						@Override
						public void onFailure(Throwable t, int errorNo,
								String strMsg) {
							// On failure, the rating already drawn from the saved user stays on
							// screen.
							super.onFailure(t, errorNo, strMsg);
						}
					});
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onResume() {
		// The views are refreshed before super.onResume runs.
		refurbishView();
		super.onResume();
	}

	private void refurbishView() {
		if (spImp.is_login()) {
			userModel = spImp.getUserModel();
			user_icon.setImageURI(Uri.parse(userModel.getAvatar()));
			user_name
					.setText(TextUtils.isEmpty(userModel.getName()) ? "优产用户"
							: userModel.getName());
			fac_ratingBar.setRating(RalriLorUtil.getRating(userModel.getRating()));
			fac_ratingBar_tv.setText(TextUtils.isEmpty(userModel.getRating())?"0分":(userModel.getRating()+"分"));
		}

		// The network refresh of the rating starts only after the local values are drawn.
		if (spImp.is_login()) {
			init();
		}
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
		JSONObject jb = new JSONObject();
		// Gives a body such as {"customer_id":7}, built from the saved user.
		jb.put("customer_id", spImp.getUserModel().getCustomer_id());
		return jb.toString();
	}

	@Override
	public void onClick(View v) {
		// Each of the three views registered in setFragmentListener opens its own screen, and any
		// other id is ignored.
		switch (v.getId()) {
		case R.id.user_info_re:
			jumpActivity(MeInfoActivity.class);
			break;
		case R.id.me_photo_btn:
			jumpActivity(MePhotoActivity.class);
			break;
		case R.id.me_collect_btn:
			jumpActivity(MeCollectActivity.class);
			break;
		default:
			break;
		}
	}
}
