/*
 * Holds the contact phone, shipping address line and contact name for an order, each as a String
 * with a get/set pair. It is Serializable so it can travel inside a serialized MyOrderBaseModel as
 * that model's address_info.
 */
package com.ralrilor.app.model;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so changing the fields changes the computed one.
 */
public class MyOrderBaseModel_AddInfoModel implements Serializable {
    private String telephone;   // 联系电话
    private String shipping_address_1;  // 联系地址
    private String shipping_firstname;  // 联系人

    public String getTelephone() {
        return telephone;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    public String getShipping_address_1() {
        return shipping_address_1;
    }

    public void setShipping_address_1(String shipping_address_1) {
        this.shipping_address_1 = shipping_address_1;
    }

    public String getShipping_firstname() {
        return shipping_firstname;
    }

    public void setShipping_firstname(String shipping_firstname) {
        this.shipping_firstname = shipping_firstname;
    }

    @Override
    public String toString() {
        // The output of this method is embedded in MyOrderBaseModel.toString for address_info.
        return "MyOrderBaseModel_AddInfoModel{" +
                "telephone='" + telephone + '\'' +
                ", shipping_address_1='" + shipping_address_1 + '\'' +
                ", shipping_firstname='" + shipping_firstname + '\'' +
                '}';
    }
}
