/*
 * Collects a company name, a region chosen in a city dialog and a street address, then sends them
 * with the stored user's ids to index/updateCompanyInfo. The save button calls sureData, which
 * checks the fields and only then opens a progress dialog and calls post. post takes its body from
 * getJSONObject. The dialog callbacks in district fill the region code fields and the region text
 * that getJSONObject and sureData read later. A result of 1 marks the stored user complete and
 * closes the screen.
 */
package com.ralrilor.app.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.ralrilor.app.R;
import com.ralrilor.app.base.BaseFragmentActivity;
import com.ralrilor.app.custom.customdialog.MyCityDialog;
import com.ralrilor.app.model.BaseModel;
import com.ralrilor.app.model.UserModel;

import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @describe 完善信息
 */
public class CompletionInfoActivity extends BaseFragmentActivity {

    private EditText com_name_ed, com_add_ed;
    private TextView com_district_ed;
    private MyCityDialog myCityDialog;
    /**
     * Region codes reported by the city dialog. They stay empty strings until the dialog calls
     * back, and they are sent unchanged in the request body.
     */
    private String zone_id = "", city_id = "", district_id = "";
    private CheckBox is_checkBox;

    @Override
    public void setContentView() {
        this.setContentView(R.layout.completion_info_activity);
    }

    @Override
    public void findViewById() {
        this.setTitleView("完善信息");
        com_name_ed = (EditText) this.findViewById(R.id.com_name_ed);
        com_district_ed = (TextView) this.findViewById(R.id.com_district_ed);
        com_add_ed = (EditText) this.findViewById(R.id.com_add_ed);
        is_checkBox = (CheckBox) this.findViewById(R.id.is_checkBox);
    }

    @Override
    public void setListener() {
        this.setLeft_1_Btn(R.drawable.arrowleft, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishActivity();
            }
        });
        this.setRight_1_Btn("保存并使用", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sureData();
            }
        });
        com_district_ed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                district();
            }
        });
    }

    /**
     * Checks the name, then the region, then the address. The first field that is empty after
     * trimming shows its own toast and stops the save, so a field of only spaces counts as empty.
     */
    private void sureData() {
        if (TextUtils.isEmpty(com_name_ed.getText().toString().trim())) {
            this.showToast("请输入公司名称");
        } else if (TextUtils.isEmpty(com_district_ed.getText().toString().trim())) {
            this.showToast("请选择所在地区");
        } else if (TextUtils.isEmpty(com_add_ed.getText().toString().trim())) {
            this.showToast("请填写详细地址");
        } else {
            customProDialog.showProDialog("提交...");
            post();
        }
    }

    private void post() {
        try {
            // The body is built when post runs, so it carries the field values and region codes as
            // they are at the moment of saving.
            postDataTask("index/updateCompanyInfo", getJSONObject(), new AjaxCallBack<String>() {
                @Override
                public void onSuccess(String s) {
                    try {
                        BaseModel baseModel = fromJsonGetData(s);
                        // A result of 1 sets is_complete to 1 on the stored user and saves it back
                        // through spImp before closing. Later reads of the user then see the
                        // profile as completed. Any other result only shows the server message.
                        if (baseModel.result == 1) {
                            UserModel userModel = spImp.getUserModel();
                            userModel.setIs_complete(1);
                            spImp.saveUser(userModel);
                            showToast(baseModel.msg);
                            finishActivity();
                        } else {
                            showToast(baseModel.msg);
                        }
                    } catch (Exception e) {
                        customProDialog.dismiss();
                        e.printStackTrace();
                    }
                    super.onSuccess(s);
                    customProDialog.dismiss();
                }

                @Override
                public void onFailure(Throwable t, int errorNo, String strMsg) {
                    super.onFailure(t, errorNo, strMsg);
                    onBaseFailure(null, strMsg);
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
            customProDialog.dismiss();
        }
    }

    /**
     * Keeps one dialog for the life of the screen. Each code callback overwrites its id field and
     * the text callbacks do nothing. succeed writes the region text that sureData checks.
     */
    private void district() {
        if (myCityDialog == null) {
            myCityDialog = new MyCityDialog(this);
        }
        myCityDialog.showMyAlerDialog("选择地区", new MyCityDialog.OnCityItemClickCallback() {
            @Override
            public void provinceCode(String string) {
                zone_id = string;
            }

            @Override
            public void provinceString(String string) {
            }

            @Override
            public void cityCode(String string) {
                city_id = string;
            }

            @Override
            public void cityString(String string) {
            }

            @Override
            public void districtCode(String string) {
                district_id = string;
            }

            @Override
            public void districtString(String string) {
            }

            @Override
            public void succeed(String string) {
                com_district_ed.setText(string);
            }
        });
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
        JSONObject jb = new JSONObject();
        jb.put("customer_id", spImp.getUserModel().getCustomer_id());
        jb.put("company_name", com_name_ed.getText().toString().trim());
        jb.put("customer_type_id", spImp.getUserModel().getCustomer_type_id());
        jb.put("company_address", com_add_ed.getText().toString().trim());
        jb.put("zone_id", zone_id);
        jb.put("city_id", city_id);
        jb.put("district_id", district_id);
        jb.put("is_default", is_checkBox.isChecked() ? "1" : "0");
        return jb.toString();
    }
}
