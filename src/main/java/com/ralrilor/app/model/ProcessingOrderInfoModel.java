/*
 * Holds the detail of one order as twenty-two fields with a getter and setter each and a toString
 * that prints all of them. Ids, quantity, total and dates are text, except customer_id, Bid,
 * myBid, is_hosting and is_collection, which are ints that read 0 until set. Nothing is parsed or
 * checked: delivery_date and delivery_date_typename, process_id and process_name, and the type and
 * material names are separate values that callers fill and keep consistent. Unlike the sent-order
 * models, the class is not Serializable.
 */
package com.ralrilor.app.model;

public class ProcessingOrderInfoModel {
    private String order_id;
    /**
     * customer_id is an int here but a String in the order-list and sent-order models, so passing
     * it between them needs Integer.parseInt or String.valueOf, and parseInt throws
     * NumberFormatException on non-numeric text.
     */
    private int customer_id;
    private String name;
    private String product_num;
    private String total;
    private int Bid;
    /**
     * myBid is independent of Bid; setting either leaves the other unchanged.
     */
    private int myBid;
    private String product_unit;
    private String process_id;
    private String process_name;
    private String product_typename;
    private String material_typename;
    private String delivery_date;
    private String delivery_date_typename;
    private String date_added;
    private int is_hosting;
    private String comment;
    /**
     * An int with no range check; any value set, not only 0 or 1, is returned unchanged by
     * getIs_collection.
     */
    private int is_collection;
    /**
     * Stored as received; no URL parsing or validation happens here, so a malformed or null value
     * reaches whatever reads it.
     */
    private String web_view_url;
    private String image;
    private String avatar;
    private String firstname;

    public String getOrder_id() {
        return order_id;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public int getCustomer_id() {
        return customer_id;
    }

    public void setCustomer_id(int customer_id) {
        this.customer_id = customer_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getProduct_num() {
        return product_num;
    }

    public void setProduct_num(String product_num) {
        this.product_num = product_num;
    }

    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public int getBid() {
        return Bid;
    }

    /**
     * The parameter bid and the field Bid differ only in case, which Java treats as distinct
     * names, so the plain assignment below writes the field without needing this.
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

    public String getProduct_unit() {
        return product_unit;
    }

    public void setProduct_unit(String product_unit) {
        this.product_unit = product_unit;
    }

    public String getProcess_id() {
        return process_id;
    }

    public void setProcess_id(String process_id) {
        this.process_id = process_id;
    }

    public String getProcess_name() {
        return process_name;
    }

    public void setProcess_name(String process_name) {
        this.process_name = process_name;
    }

    public String getProduct_typename() {
        return product_typename;
    }

    public void setProduct_typename(String product_typename) {
        this.product_typename = product_typename;
    }

    public String getMaterial_typename() {
        return material_typename;
    }

    public void setMaterial_typename(String material_typename) {
        this.material_typename = material_typename;
    }

    public String getDelivery_date() {
        return delivery_date;
    }

    public void setDelivery_date(String delivery_date) {
        this.delivery_date = delivery_date;
    }

    public String getDelivery_date_typename() {
        return delivery_date_typename;
    }

    public void setDelivery_date_typename(String delivery_date_typename) {
        this.delivery_date_typename = delivery_date_typename;
    }

    public String getDate_added() {
        return date_added;
    }

    public void setDate_added(String date_added) {
        this.date_added = date_added;
    }

    public int getIs_hosting() {
        return is_hosting;
    }

    public void setIs_hosting(int is_hosting) {
        this.is_hosting = is_hosting;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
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

    public void setWeb_view_url(String web_view_url) {
        this.web_view_url = web_view_url;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getFirstname() {
        return firstname;
    }

    public void setFirstname(String firstname) {
        this.firstname = firstname;
    }

    @Override
    public String toString() {
        // String fields are quoted and int fields are not, so a fresh instance prints Bid=0,
        // myBid=0 and order_id='null'; comment text containing a quote is printed as is, which can
        // make the line ambiguous to parse.
        return "ProcessingOrderInfoModel{" +
                "order_id='" + order_id + '\'' +
                ", customer_id=" + customer_id +
                ", name='" + name + '\'' +
                ", product_num='" + product_num + '\'' +
                ", total='" + total + '\'' +
                ", Bid=" + Bid +
                ", myBid=" + myBid +
                ", product_unit='" + product_unit + '\'' +
                ", process_id='" + process_id + '\'' +
                ", process_name='" + process_name + '\'' +
                ", product_typename='" + product_typename + '\'' +
                ", material_typename='" + material_typename + '\'' +
                ", delivery_date='" + delivery_date + '\'' +
                ", delivery_date_typename='" + delivery_date_typename + '\'' +
                ", date_added='" + date_added + '\'' +
                ", is_hosting=" + is_hosting +
                ", comment='" + comment + '\'' +
                ", is_collection=" + is_collection +
                ", web_view_url='" + web_view_url + '\'' +
                ", image='" + image + '\'' +
                ", avatar='" + avatar + '\'' +
                ", firstname='" + firstname + '\'' +
                '}';
    }
}
