/*
 * Holds the details of one fabric entry with a price, a unit name, a telephone and the owner's
 * avatar and firstname. Only is_collection has a setter; every other field is read-only once
 * filled.
 */
package com.ralrilor.app.model;

public class FabricProvisionInfoModel {
    private int customer_id;
    private String name;
    private String image;
    private String address;
    private String price;
    private String product_unit_name;
    private String telephone;
    /**
     * An int rather than a boolean, with a setter so it can change in place after loading.
     */
    private int is_collection;
    private String web_view_url;
    private String avatar;
    private String firstname;

    public int getCustomer_id() {
        return customer_id;
    }

    public String getName() {
        return name;
    }

    public String getImage() {
        return image;
    }

    public String getAddress() {
        return address;
    }

    public String getPrice() {
        return price;
    }

    public String getProduct_unit_name() {
        return product_unit_name;
    }

    public String getTelephone() {
        return telephone;
    }

    public int getIs_collection() {
        return is_collection;
    }

    public void setIs_collection(int is_collection) {
        this.is_collection = is_collection;
    }

    public String getWeb_view_url() {
        return web_view_url;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getFirstname() {
        return firstname;
    }
}
