/*
 * Holds one product entry keyed by product_id. It is Serializable so it can go whole into an
 * Intent or Bundle. Every field is read-only except product_unit, which has a setter so its text
 * can be replaced after loading.
 */
package com.ralrilor.app.model;

import java.io.Serializable;

public class FabricModel implements Serializable {
    private String product_id;
    private String name;
    private String image;
    private String date_added;
    private String address;
    private String price;
    private String product_unit;

    public String getProduct_id() {
        return product_id;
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

    public String getPrice() {
        return price;
    }

    public String getProduct_unit() {
        return product_unit;
    }

    public void setProduct_unit(String product_unit) {
        this.product_unit = product_unit;
    }
}
