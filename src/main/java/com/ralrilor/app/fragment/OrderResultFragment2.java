/*
 * Shows the success screen for an ordinary product order, reading an OrderResultModel_1 from the
 * fragment arguments and showing its image, name and total. The model is stored in
 * onFragmentCreate and read later when views are bound and when "see order" is tapped, so
 * onFragmentCreate must run before findFragmentViewById. The title-bar back arrow and the home
 * button both close the host activity. The see-order button opens ProcessingOrderInfoActivity with
 * the order id and the logged-in customer's id.
 */
package com.ralrilor.app.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralrilor.app.R;
import com.ralrilor.app.activity.ProcessingOrderInfoActivity;
import com.ralrilor.app.base.BaseFragment;
import com.ralrilor.app.model.OrderResultModel_1;

import java.util.HashMap;
import java.util.Map;

import net.tsz.afinal.FinalBitmap;

import org.json.JSONException;

/**
 * 购买成功后的界面 普通商品
 */
public class OrderResultFragment2 extends BaseFragment {
    /**
     * Order result from the caller; set once in onFragmentCreate and read both when binding views
     * and in the see-order click.
     */
    private OrderResultModel_1 orderResultModel1;
    private FinalBitmap finalBitmap;
    private ImageView order_imageView;
    private TextView order_name, order_amount;
    private Button see_order,go_home_btn;

    @Override
    public void onFragmentCreate() {
        finalBitmap=FinalBitmap.create(getActivity());
        // The arguments must carry a serializable OrderResultModel_1 under key "0"; any other type
        // there makes this cast throw ClassCastException.
        orderResultModel1=(OrderResultModel_1)getArguments().getSerializable("0");
    }

    @Override
    public int setFragmentContentView() {
        return R.layout.order_result_fragment2;
    }

    @Override
    public void findFragmentViewById(View view, Bundle savedInstanceState) {
        order_imageView=(ImageView)view.findViewById(R.id.order_imageView);
        order_name=(TextView)view.findViewById(R.id.order_name);
        order_amount=(TextView)view.findViewById(R.id.order_amount);
        see_order=(Button)view.findViewById(R.id.see_order);
        go_home_btn=(Button)view.findViewById(R.id.go_home_btn);

        // Hands the product image address from the model to FinalBitmap, which fills
        // order_imageView.
        finalBitmap.display(order_imageView,orderResultModel1.getImage());
        order_name.setText(orderResultModel1.getName());
        // An empty or null total leaves the price blank instead of showing the "价格:￥" prefix
        // alone; a total of "128.00" shows "价格:￥128.00".
        if(TextUtils.isEmpty(orderResultModel1.getTotal())){
            order_amount.setText("");
        }else{
            order_amount.setText( "价格:￥"+orderResultModel1.getTotal());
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
                // Keys are positional: "0" is this order's id and "1" is the logged-in user's
                // customer id from spImp, matching the keys ProcessingOrderFragment sends to the
                // same activity.
                Map<String, Object> map=new HashMap<String, Object>();
                map.put("0",orderResultModel1.getOrder_id());
                map.put("1",spImp.getUserModel().getCustomer_id());
                jumpActivity(ProcessingOrderInfoActivity.class,false,map);
            }
        });
    }

    @Override
    protected boolean isTitleView() {
        // Enables the title bar, whose text is set in onFragmentActivityCreated.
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
        // Returns null because this screen builds no JSON request body.
        return null;
    }
}
