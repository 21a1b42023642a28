/*
 * A product line in an order result: product id, name, image, price and units, all text. units is
 * the only field with a setter, so it is the one value code can change after the object is filled.
 */
package com.ralrilor.app.model;

import java.io.Serializable;

public class OrderResultModel_3 implements Serializable {
    private String product_id;
    private String name;
    private String image;
    private String price;
    private String units;

    public String getProduct_id() {
        return product_id;
    }

    public String getName() {
        return name;
    }

    public String getImage() {
        return image;
    }

    public String getPrice() {
        return price;
    }

    public String getUnits() {
        return units;
    }

    public void setUnits(String units) {
        this.units = units;
    }
}
