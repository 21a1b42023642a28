/*
 * Collects feedback text and a phone number and posts them, with the current user's customer_id,
 * to member/addFeedback. The submit button in the title bar calls postData, which rejects blank
 * content before showing a progress dialog. On result 1 it shows a toast, sets is_complete to 1 on
 * the cached user, saves that user and closes the screen; any other result shows the server
 * message.
 */
package com.ralrilor.app.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.ralrilor.app.R;
import com.ralrilor.app.base.BaseFragmentActivity;
import com.ralrilor.app.model.BaseModel;
import com.ralrilor.app.model.UserModel;

import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 帮助与反馈
 *
 */
public class MyHelpActivity extends BaseFragmentActivity {
    private EditText help_content;
    private EditText help_telephone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void setContentView() {
        setContentView(R.layout.help_activity);
    }

    @Override
    public void findViewById() {
        setTitleView("帮助与反馈");
        help_content = (EditText) findViewById(R.id.help_content);
        help_telephone = (EditText) findViewById(R.id.help_telephone);
    }

    @Override
    public void setListener() {
        setLeft_1_Btn(R.drawable.arrowleft, new View.OnClickListener() {
            public void onClick(View v) {
                finishActivity();
            }
        });
        setRight_1_Btn("提交", new View.OnClickListener() {
            public void onClick(View v) {
                postData();
            }
        });
    }

    private void postData() {
        // Content is trimmed first, so input made only of spaces counts as empty and nothing is
        // posted.
        if (TextUtils.isEmpty(help_content.getText().toString().trim())) {
            showToast("反馈内容不能为空");
        } else {
            customProDialog.showProDialog("提交中...");
            try {
                // The body comes from setJSONObject, which reads both fields at the moment of
                // submission.
                postDataTask("member/addFeedback", setJSONObject(),
                        new AjaxCallBack<String>() {
                            @Override
                            public void onSuccess(String s) {
                                try {
                                    BaseModel baseModel = fromJsonGetData(s);
                                    if (baseModel.result == 1) {
                                        showToast("提交成功");
                                        UserModel userModel = spImp.getUserModel();
                                        // The cached user is read, changed and written back
                                        // through spImp before the activity finishes.
                                        userModel.setIs_complete(1);
                                        spImp.saveUser(userModel);
                                        finishActivity();

                                    } else {
                                        showToast(baseModel.msg);
                                    }

                                } catch (Exception e) {
                                    e.printStackTrace();
                                    customProDialog.dismiss();
                                }
                                super.onSuccess(s);
                                customProDialog.dismiss();
                            }

                            @Override
                            public void onFailure(Throwable t, int errorNo,
                                                  String strMsg) {
                                super.onFailure(t, errorNo, strMsg);
                                // Failure handling is left to onBaseFailure, with no view passed.
                                onBaseFailure(null, strMsg);
                            }
                        });
            } catch (JSONException e) {
                e.printStackTrace();
                customProDialog.dismiss();
            }

        }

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
        // Holds only customer_id; the feedback post builds its body with setJSONObject instead.
        JSONObject jb = new JSONObject();
        jb.put("customer_id", spImp.getUserModel().getCustomer_id());
        return jb.toString();
    }

    public String setJSONObject() throws JSONException {
        JSONObject jb = new JSONObject();
        jb.put("customer_id", spImp.getUserModel().getCustomer_id());
        // Both fields are trimmed; the telephone is not checked, so an empty one is sent as an
        // empty string.
        jb.put("telephone", help_telephone.getText().toString().trim());
        jb.put("content", help_content.getText().toString().trim());
        return jb.toString();
    }


}
