/*
 * Holds one order's thirteen scalar fields with get/set pairs and a toString that prints them. The
 * fields match the first thirteen of MyOrderBaseModel, total through process_id, without
 * can_review, the nested address and company objects, or the web view URL. The class does not
 * implement Serializable, so instances cannot be passed as Serializable extras the way
 * MyOrderBaseModel can.
 */
package com.ralrilor.app.model;

public class MyOrderBrandsModel {

    /**
     * The amount is kept as text, as in MyOrderBaseModel.
     */
    private String total;
    private String material_name;
    /**
     * Quantity stored as a String; parse it before doing arithmetic.
     */
    private String product_num;
    /**
     * The time is held as text and is not parsed here.
     */
    private String date_added;
    private String name; // 标题
    private String image;
    private String order_id;
    private String order_status_name;
    /**
     * Primitive int flag, 0 when never set.
     */
    private int is_hosting;
    private String product_unit_name;
    /**
     * A String, matching MyOrderBaseModel rather than the int customer_id of CompanyModel.
     */
    private String customer_id;
    /**
     * Numeric status code paired with the readable order_status_name.
     */
    private int order_status_id;
    /**
     * Primitive int, defaulting to 0.
     */
    private int process_id;

    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public String getMaterial_name() {
        return material_name;
    }

    public void setMaterial_name(String material_name) {
        this.material_name = material_name;
    }

    public String getProduct_num() {
        return product_num;
    }

    public void setProduct_num(String product_num) {
        this.product_num = product_num;
    }

    public String getDate_added() {
        return date_added;
    }

    public void setDate_added(String date_added) {
        this.date_added = date_added;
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

    public String getOrder_id() {
        return order_id;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public String getOrder_status_name() {
        return order_status_name;
    }

    public void setOrder_status_name(String order_status_name) {
        this.order_status_name = order_status_name;
    }

    public int getIs_hosting() {
        return is_hosting;
    }

    public void setIs_hosting(int is_hosting) {
        this.is_hosting = is_hosting;
    }

    public String getProduct_unit_name() {
        return product_unit_name;
    }

    public void setProduct_unit_name(String product_unit_name) {
        this.product_unit_name = product_unit_name;
    }

    public String getCustomer_id() {
        return customer_id;
    }

    public void setCustomer_id(String customer_id) {
        this.customer_id = customer_id;
    }

    public int getOrder_status_id() {
        return order_status_id;
    }

    public void setOrder_status_id(int order_status_id) {
        this.order_status_id = order_status_id;
    }

    public int getProcess_id() {
        return process_id;
    }

    public void setProcess_id(int process_id) {
        this.process_id = process_id;
    }

    @Override
    public String toString() {
        // Strings appear in single quotes and ints bare; an unset String shows as 'null'.
        return "MyOrderBrandsModel{" +
                "total='" + total + '\'' +
                ", material_name='" + material_name + '\'' +
                ", product_num='" + product_num + '\'' +
                ", date_added='" + date_added + '\'' +
                ", name='" + name + '\'' +
                ", image='" + image + '\'' +
                ", order_id='" + order_id + '\'' +
                ", order_status_name='" + order_status_name + '\'' +
                ", is_hosting=" + is_hosting +
                ", product_unit_name='" + product_unit_name + '\'' +
                ", customer_id='" + customer_id + '\'' +
                ", order_status_id=" + order_status_id +
                ", process_id=" + process_id +
                '}';
    }
}
