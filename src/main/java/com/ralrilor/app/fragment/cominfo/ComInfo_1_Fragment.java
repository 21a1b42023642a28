/*
 * Shows a company's profile header: avatar, name, sex icon, a rating bar with its numeric score,
 * and a tappable evaluation count that opens that company's evaluation list. onFragmentCreate
 * reads the CompanyModel from the arguments bundle under key "0", and findFragmentViewById binds
 * the views. onFragmentActivityCreated then fills the views, so it depends on both of those steps
 * having run first.
 */
package com.ralrilor.app.fragment.cominfo;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ralrilor.app.R;
import com.ralrilor.app.activity.MyEvaluateListActivity;
import com.ralrilor.app.base.BaseFragment;
import com.ralrilor.app.model.CompanyModel;
import com.ralrilor.app.util.RalriLorUtil;

import org.json.JSONException;

public class ComInfo_1_Fragment extends BaseFragment {
	private SimpleDraweeView user_icon;
	private TextView user_name;
	private TextView fac_ratingBar_tv;
	private ImageView user_sex_icon;
	private RatingBar fac_ratingBar;
	private TextView fac_evaluate_sum;
	/**
	 * Company data used by both the click handler and the view filling; it stays null until
	 * onFragmentCreate assigns it.
	 */
	private CompanyModel companyModel;

	@Override
	public void onFragmentCreate() {
		companyModel = (CompanyModel) getArguments().getSerializable("0");
	}

	@Override
	public int setFragmentContentView() {
		return R.layout.com_info_1;
	}

	@Override
	public void findFragmentViewById(View v, Bundle savedInstanceState) {
		user_icon = (SimpleDraweeView) v.findViewById(R.id.user_icon);
		user_name = (TextView) v.findViewById(R.id.user_name);
		user_sex_icon = (ImageView) v.findViewById(R.id.user_sex_icon);
		fac_ratingBar = (RatingBar) v.findViewById(R.id.fac_ratingBar);
		fac_ratingBar_tv = (TextView) v.findViewById(R.id.fac_ratingBar_tv);
		fac_evaluate_sum = (TextView) v.findViewById(R.id.fac_evaluate_sum);
	}

	@Override
	public void setFragmentListener() {
		fac_evaluate_sum.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The customer id is read from the stored model at click time and passed on under
				// key "0".
				jumpActivity(MyEvaluateListActivity.class, false, "0", companyModel.getCustomer_id());
			}
		});
	}

	@Override
	public void onFragmentActivityCreated() {
		user_icon.setImageURI(Uri.parse(companyModel.getAvatar()));
		// TextUtils.isEmpty treats both null and "" as empty, so a missing first name falls back
		// to a fixed default user name.
		user_name.setText(TextUtils.isEmpty(companyModel.getFirstname()) ? "优产用户"
				: companyModel.getFirstname());
		// The bar takes the value converted by RalriLorUtil.getRating, while the text below shows the
		// raw rating with a score suffix.
		fac_ratingBar.setRating(RalriLorUtil.getRating(companyModel.getRating()));
		fac_ratingBar_tv.setText(companyModel.getRating() + "分");
		// Only a sex value of 0 picks the man icon; any other value, including unexpected codes,
		// shows the girl icon.
		user_sex_icon
				.setImageResource(companyModel.getSex() == 0 ? R.drawable.man
						: R.drawable.girl);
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
