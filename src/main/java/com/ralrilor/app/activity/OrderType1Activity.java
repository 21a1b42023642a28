/*
 * Hosts one OrderFragment2Type1 screen for a given order type and routes order confirmation
 * through it. onCreate reads the string extra "0" and builds the fragment with that value as its
 * argument. The add transaction is then committed from findViewById. sendActivityResult_1 and
 * sendActivityResult_2 each open ConfirmOrderActivity_1 for a result, passing an OrderSentModel_1.
 * Every result that comes back goes to the fragment first, then to the base class.
 */
package com.ralrilor.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.ralrilor.app.R;
import com.ralrilor.app.base.BaseFragmentActivity;
import com.ralrilor.app.fragment.OrderFragment2Type1;
import com.ralrilor.app.model.OrderSentModel_1;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

public class OrderType1Activity extends BaseFragmentActivity {

    private Bundle bundle = new Bundle();
    private String orderType;

    private OrderFragment2Type1 orderFragment2Type1;
    private FragmentManager fragmentManager;
    private FragmentTransaction fragmentTransaction;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order type is read from the string extra "0" and is null when the extra is absent;
        // it is passed to the fragment unchanged under the same key.
        orderType = getIntent().getStringExtra("0");
        bundle.putString("0", orderType);
        fragmentManager = getSupportFragmentManager();
        fragmentTransaction = fragmentManager.beginTransaction();
        orderFragment2Type1 = new OrderFragment2Type1();
        orderFragment2Type1.setArguments(bundle);
        // findViewById relies on the transaction and the fragment, so both are created before
        // super.onCreate runs.
        super.onCreate(savedInstanceState);
    }

    @Override
    public void setContentView() {
        setContentView(R.layout.order_type_1_activity);
    }

    @Override
    public void findViewById() {
        // commit() is called only here, and a FragmentTransaction cannot be committed twice, so
        // this method must run only once per activity instance.
        fragmentTransaction.add(R.id.my_main_view, orderFragment2Type1);
        fragmentTransaction.commit();
    }

    @Override
    public void setListener() {

    }

    @Override
    protected boolean isFullScreen() {
        return false;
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

    /**
     * Puts the model under key "0" and starts ConfirmOrderActivity_1 through the base helper with
     * request code 5000; sendActivityResult_2 uses the same key and the same code.
     */
    public void sendActivityResult_1(OrderSentModel_1 orderSentModel) {
    	Map<String, Object> dataMap = new HashMap<>();
        dataMap.put("0", orderSentModel);
        onStartActivityForResult(5000, ConfirmOrderActivity_1.class, dataMap);
  
    }

    public void sendActivityResult_2(OrderSentModel_1 orderSentModel) {
    	Map<String, Object> dataMap = new HashMap<>();
        dataMap.put("0", orderSentModel);
        onStartActivityForResult(5000, ConfirmOrderActivity_1.class, dataMap);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The fragment receives every result, whatever its request code, before the base class
        // handles it.
        orderFragment2Type1.onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }
    
    
}
