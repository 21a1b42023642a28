/*
 * Holds the read-only fields of one list entry keyed by order_id. Unlike FabricModel, it has no
 * price and no setter, and its unit comes as product_unit_name.
 */
package com.ralrilor.app.model;

public class FabricBuyModel {
    private String order_id;
    private int customer_id;
    private String name;
    private String image;
    private String date_added;
    private String address;
    private String product_num;
    private String product_unit_name;

    public String getOrder_id() {
        return order_id;
    }

    public int getCustomer_id() {
        return customer_id;
    }

    public String getName() {
        return name;
    }

    public String getImage() {
        return image;
    }

    public String getDate_added() {
        return date_added;
    }

    public String getAddress() {
        return address;
    }

    public String getProduct_num() {
        return product_num;
    }

    public String getProduct_unit_name() {
        return product_unit_name;
    }
}
