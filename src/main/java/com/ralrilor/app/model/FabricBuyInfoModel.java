/*
 * Holds the details of one fabric entry with its owner's avatar and firstname. Most fields are
 * read-only. Only Bid, myBid and is_collection have setters, so these three can change in place
 * after the object is filled without rebuilding it.
 */
package com.ralrilor.app.model;

public class FabricBuyInfoModel {
    private int customer_id;
    private String name;
    private String image;
    private String company_address;
    private String product_num;
    private String product_unit;
    /**
     * Bid and myBid are two separate ints, each with its own getter and setter; neither one
     * updates the other.
     */
    private int Bid;
    private int myBid;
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

    public String getCompany_address() {
        return company_address;
    }

    public String getProduct_num() {
        return product_num;
    }

    public String getProduct_unit() {
        return product_unit;
    }

    public int getBid() {
        return Bid;
    }

    /**
     * Assigns the capitalised field directly, since the parameter name differs from it.
     */
    public void setBid(int bid) {
        Bid = bid;
    }

    public int getMyBid() {
        return myBid;
    }

    public void setMyBid(int myBid) {
        this.myBid = myBid;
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
