/*
 * Shows the success screen for a fabric supply purchase, reading an OrderResultModel_3 from the
 * fragment arguments and showing its image, name and unit price. The model is stored in
 * onFragmentCreate and used later by findFragmentViewById and the see-order click, so that
 * creation step must come first. The back arrow and the home button both close the host activity.
 * The see-order button opens FabricProvisionInfoActivity for the purchased product rather than an
 * order-detail screen.
 */
package com.ralrilor.app.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralrilor.app.R;
import com.ralrilor.app.activity.FabricProvisionInfoActivity;
import com.ralrilor.app.base.BaseFragment;
import com.ralrilor.app.model.OrderResultModel_3;

import java.util.HashMap;
import java.util.Map;

import net.tsz.afinal.FinalBitmap;

import org.json.JSONException;

/**
 * 购买成功后的界面 面料供应
 */
public class OrderResultFragment3 extends BaseFragment {
    /**
     * Purchase result from the caller; set once in onFragmentCreate, then read when binding views
     * and on the see-order click.
     */
    private OrderResultModel_3 orderResultModel_3;
    private FinalBitmap finalBitmap;
    private ImageView order_imageView;
    private TextView order_name, order_amount;
    private Button see_order,go_home_btn;
    @Override
    public void onFragmentCreate() {
        finalBitmap=FinalBitmap.create(getActivity());
        // The arguments must hold a serializable OrderResultModel_3 under key "0", or this cast
        // throws ClassCastException.
        orderResultModel_3=(OrderResultModel_3)getArguments().getSerializable("0");
    }

    @Override
    public int setFragmentContentView() {
        return R.layout.order_result_fragment3;
    }

    @Override
    public void findFragmentViewById(View view, Bundle savedInstanceState) {
        order_imageView=(ImageView)view.findViewById(R.id.order_imageView);
        order_name=(TextView)view.findViewById(R.id.order_name);
        order_amount=(TextView)view.findViewById(R.id.order_amount);
        see_order=(Button)view.findViewById(R.id.see_order);
        go_home_btn=(Button)view.findViewById(R.id.go_home_btn);

        finalBitmap.display(order_imageView,orderResultModel_3.getImage());
        order_name.setText(orderResultModel_3.getName());
        // The price check alone decides the blank case, so units are shown only next to a price. A
        // price of "35" with units "/m" shows "价格:￥35/m".
        if(TextUtils.isEmpty(orderResultModel_3.getPrice())){
            order_amount.setText("");
        }else{
            order_amount.setText( "价格:￥"+orderResultModel_3.getPrice()+orderResultModel_3.getUnits());
        }
    }

    @Override
    public void setFragmentListener() {
        setLeft_1_Btn(R.drawable.arrowleft, new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                finishActivity();
            }
        });
        go_home_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishActivity();
            }
        });


        see_order.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Map<String, Object> map=new HashMap<String, Object>();
                // Unlike OrderResultFragment2, key "0" carries the product id as an Integer rather
                // than an order id, because the target screen is the fabric supply detail. Key "1"
                // is the logged-in user's customer id.
                map.put("0",Integer.valueOf(orderResultModel_3.getProduct_id()));
                map.put("1",spImp.getUserModel().getCustomer_id());
                jumpActivity(FabricProvisionInfoActivity.class,false,map);
            }
        });

    }

    @Override
    protected boolean isTitleView() {
        // Turns on the title bar so onFragmentActivityCreated can set its text.
        return true;
    }

    @Override
    protected boolean isIntentAnimation() {
        return true;
    }


    @Override
    public void onFragmentActivityCreated() {
        setTitleView("优产");
    }

    @Override
    public String getJSONObject() throws JSONException {
        // No request body is built for this screen, so null is returned.
        return null;
    }
}
