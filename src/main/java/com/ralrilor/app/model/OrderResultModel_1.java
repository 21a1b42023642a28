/*
 * An order result row: order id, name, image and total as text, plus an int is_hosting flag.
 * Unlike the read-only models, it has a setter for every field, so code can build or change one by
 * hand. It is Serializable, so it can be passed between screens in an Intent.
 */
package com.ralrilor.app.model;

import java.io.Serializable;

public class OrderResultModel_1 implements Serializable {
    private String order_id;
    private String name;
    private String image;
    private String total;
    private int is_hosting;

    public String getOrder_id() {
        return order_id;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public int getIs_hosting() {
        return is_hosting;
    }

    public void setIs_hosting(int is_hosting) {
        this.is_hosting = is_hosting;
    }
}
