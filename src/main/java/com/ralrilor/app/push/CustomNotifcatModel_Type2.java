/*
 * Holds a push's product id and customer id as text. toString prints both quoted, e.g.
 * CustomNotifcatModel_Type2{product_id='15', customer_id='3'}.
 */
package com.ralrilor.app.push;

public class CustomNotifcatModel_Type2 {
    private String product_id;
    private String customer_id;

    public String getProduct_id() {
        return product_id;
    }

    public String getCustomer_id() {
        return customer_id;
    }

    @Override
    public String toString() {
        return "CustomNotifcatModel_Type2{" +
                "product_id='" + product_id + '\'' +
                ", customer_id='" + customer_id + '\'' +
                '}';
    }
}
