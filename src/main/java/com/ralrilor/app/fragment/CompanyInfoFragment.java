/*
 * Loads one company's profile and shows its name, rating, address and a call button. A progress
 * bar stays visible until the data arrives. The company id comes from argument "0". init posts it
 * with the viewer's own customer id, or "0" when nobody is logged in. Only a response with result
 * 1 fills the views, reveals the content and hides the progress bar. Tapping the company info
 * opens a detail screen chosen by comparing the company's type id with entries "0" to "4" of
 * TypeListData's company type map.
 */
package com.ralrilor.app.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;

import com.ralrilor.app.R;
import com.ralrilor.app.activity.BrandInfoActivity;
import com.ralrilor.app.activity.FabricInfoActivity;
import com.ralrilor.app.activity.FactoryInfoActivity;
import com.ralrilor.app.base.BaseFragment;
import com.ralrilor.app.config.TypeListData;
import com.ralrilor.app.model.BaseModel;
import com.ralrilor.app.model.CompanyModel;
import com.ralrilor.app.util.ContactCustomerServiceUtil;
import com.ralrilor.app.util.RalriLorUtil;

import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONException;
import org.json.JSONObject;

public class CompanyInfoFragment extends BaseFragment {

    private TextView com_info;
    private RatingBar fac_ratingBar;
    private TextView fac_ratingBar_tv;
    private LinearLayout tel_btn_lin;
    private TextView com_name;
    private TextView com_add;
    private CompanyModel companyModel;
    private int customer_id;
    private ProgressBar progressBar2;
    private LinearLayout con_info_view;

    @Override
    public void onFragmentCreate() {
        // getArguments is read without a null check, so this fragment must be created with a
        // Bundle holding an int under key "0".
        customer_id = getArguments().getInt("0");
    }

    @Override
    public int setFragmentContentView() {
        return R.layout.company_info_fragment;
    }

    @Override
    public void findFragmentViewById(View view, Bundle savedInstanceState) {
        com_info = (TextView) view.findViewById(R.id.com_info);
        com_name = (TextView) view.findViewById(R.id.com_name);
        com_add = (TextView) view.findViewById(R.id.com_add);
        fac_ratingBar = (RatingBar) view.findViewById(R.id.fac_ratingBar);
        fac_ratingBar_tv = (TextView) view.findViewById(R.id.fac_ratingBar_tv);
        tel_btn_lin = (LinearLayout) view.findViewById(R.id.tel_btn_lin);
        progressBar2 = (ProgressBar) view.findViewById(R.id.progressBar2);
        con_info_view = (LinearLayout) view.findViewById(R.id.con_info_view);
    }

    @Override
    public void setFragmentListener() {
        com_info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goToComInfo();
            }
        });
        tel_btn_lin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // companyModel stays null until a result-1 response has been parsed. A tap before
                // that only shows the error toast.
                if (companyModel == null) {
                    showToast("参数错误");
                } else {
                    ContactCustomerServiceUtil.ccp(getActivity(), companyModel.getTelephone());
                }
            }
        });
    }

    private void goToComInfo() {
        if (companyModel == null) {
            showToast("参数错误");
        } else if (companyModel.getCustomer_type_id() == Integer.valueOf(TypeListData.getCompanyTypeMap().get("0").getTag())) {
            jumpActivity(BrandInfoActivity.class, false, "0", customer_id);
        } else if (companyModel.getCustomer_type_id() == Integer.valueOf(TypeListData.getCompanyTypeMap().get("1").getTag())) {
            jumpActivity(FactoryInfoActivity.class, false, "0", customer_id);
        } else if (companyModel.getCustomer_type_id() == Integer.valueOf(TypeListData.getCompanyTypeMap().get("2").getTag())) {
            jumpActivity(FactoryInfoActivity.class, false, "0", customer_id);
        } else if (companyModel.getCustomer_type_id() == Integer.valueOf(TypeListData.getCompanyTypeMap().get("3").getTag())) {
            jumpActivity(FactoryInfoActivity.class, false, "0", customer_id);
        } else if (companyModel.getCustomer_type_id() == Integer.valueOf(TypeListData.getCompanyTypeMap().get("4").getTag())) {
            jumpActivity(FabricInfoActivity.class, false, "0", customer_id);
        }
    }

    @Override
    public void onFragmentActivityCreated() {
        init();
    }

    private void init() {
        try {
            postDataTask("order/getOrderCustomer", getJSONObject(), new AjaxCallBack<String>() {
                @Override
                public void onSuccess(String t) {
                    try {
                        BaseModel baseModel = fromJsonGetData(t);
                        // Any result other than 1 leaves the progress bar showing and the content
                        // hidden, with no message.
                        if (baseModel.result == 1) {
                            companyModel = fromJsonGetModel(baseModel.data, CompanyModel.class);
                            com_name.setText(companyModel.getCompany_name());
                            // The bar shows the rating after RalriLorUtil.getRating converts it. The
                            // text shows the raw rating with a points suffix.
                            fac_ratingBar.setRating(RalriLorUtil.getRating(companyModel.getRating()));
                            fac_ratingBar_tv.setText(companyModel.getRating() + "分");
                            com_add.setText(companyModel.getCompany_address());
                            tel_btn_lin.setTag(companyModel.getTelephone());
                            // The content is revealed and the progress bar hidden only after every
                            // field has been filled. An exception partway through leaves the
                            // loading state in place.
                            con_info_view.setVisibility(View.VISIBLE);
                            progressBar2.setVisibility(View.GONE);
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                        // A parse or view error is passed to the base class as a failure with a
                        // null argument, after the stack trace has been printed.
                        onBaseFailure(null);
                    }
                    super.onSuccess(t);
                }

                @Override
                public void onFailure(Throwable t, int errorNo, String strMsg) {
                    super.onFailure(t, errorNo, strMsg);
                    // Network failures show the library's error message as a toast after the base
                    // handling.
                    showToast(strMsg);
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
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
        jb.put("customer_id", customer_id);
        // When logged in, collection_id is the current user's customer id. Otherwise it is the
        // string "0", so the key is always present in the request.
        jb.put("collection_id", spImp.is_login() ? spImp.getUserModel().getCustomer_id() : "0");
        return jb.toString();
    }
}
