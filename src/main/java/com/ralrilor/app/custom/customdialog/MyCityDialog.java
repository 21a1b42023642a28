/*
 * Shows a dialog holding a CityPicker with confirm and cancel buttons. On confirm, the selected
 * province, city and district are passed to the caller through seven callback methods in a fixed
 * order: each code and then its name, level by level, and finally one combined address string.
 * After that the dialog is dismissed. Cancel only dismisses. One AlertDialog, created in the
 * constructor, is reused across calls.
 */
package com.ralrilor.app.custom.customdialog;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.ralrilor.app.R;
import com.ralrilor.app.custom.MWheelView.CityPicker;

public class MyCityDialog {
    private Context context;
    private AlertDialog mAlertDialog;
    private AlertDialog.Builder builder;
    private CityPicker cityPicker;
    private Button sureBtn;
    private Button cancel_btn;
    private TextView title_textview;

    public MyCityDialog(Context context) {
        this.context = context;
        builder = new AlertDialog.Builder(context);
        mAlertDialog = builder.create();
    }

    public void showMyAlerDialog(String title, OnCityItemClickCallback onCityItemClickCallback) {
        View view = View.inflate(context, R.layout.view_dialog_city, null);
        sureBtn = (Button) view.findViewById(R.id.sure_btn);
        cancel_btn = (Button) view.findViewById(R.id.cancel_btn);
        cityPicker = (CityPicker) view.findViewById(R.id.viewCityPicker);
        title_textview = (TextView) view.findViewById(R.id.title_textview);
        title_textview.setText(title);
        sureBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The values are read from the picker at the moment of the tap, so they reflect
                // whatever the wheels show then.
                onCityItemClickCallback.provinceCode(cityPicker.getProvince_code_string());//省份code
                onCityItemClickCallback.provinceString(cityPicker.getProvince_string());//省份
                onCityItemClickCallback.cityCode(cityPicker.getCity_code_string());
                onCityItemClickCallback.cityString(cityPicker.getCity_string());
                onCityItemClickCallback.districtCode(cityPicker.getDistrict_code_string());
                onCityItemClickCallback.districtString(cityPicker.getDistrict_string());
                // The combined address joins the three names with hyphens. Province "P", city "C"
                // and district "D" give "P-C-D".
                onCityItemClickCallback.succeed(cityPicker.getProvince_string() + "-" + cityPicker.getCity_string() + "-" + cityPicker.getDistrict_string());
                // Dismissal comes after all seven callbacks, so the dialog stays open while the
                // callbacks run.
                dismissMyAlerDialog();
            }
        });

        cancel_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissMyAlerDialog();
            }
        });

        // The inflated view is set as the window content only when the dialog was not already
        // showing. A call made while it is open leaves the current content in place.
        if (!mAlertDialog.isShowing()) {
            mAlertDialog.show();
            mAlertDialog.getWindow().setContentView(view);
        }
    }

    public void dismissMyAlerDialog() {
        if (mAlertDialog != null && mAlertDialog.isShowing()) {
            mAlertDialog.dismiss();
        }
    }

    public interface OnCityItemClickCallback {
        void provinceCode(String provinceCode);

        void provinceString(String provinceName);

        void cityCode(String cityCode);

        void cityString(String cityName);

        void districtCode(String districtCode);

        void districtString(String districtName);

        void succeed(String address);
    }
}
