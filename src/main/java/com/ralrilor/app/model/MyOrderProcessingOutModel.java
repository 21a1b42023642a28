/*
 * Mirrors the other order-list models field for field: thirteen private values reached only
 * through paired getters and setters, plus a toString that joins them into one line. No setter
 * checks its argument, so null, empty text or negative ints are stored as given and returned by
 * the matching getter. The class is not Serializable, which matters if instances are put where
 * Java object serialization is used.
 */
package com.ralrilor.app.model;

public class MyOrderProcessingOutModel {
    private String total;
    private String material_name; //材料名称
    private String product_num; //数量
    private String date_added; //下单时间
    private String name;
    private String image; //图片
    /**
     * Order id is text, so ids compare by string content with equals, not numerically; 007 and 7
     * count as different ids.
     */
    private String order_id; //订单编号
    private String order_status_name;
    private int is_hosting;
    private String product_unit_name;
    /**
     * Customer id is a String here, whereas ProcessingOrderInfoModel keeps customer_id as an int.
     */
    private String customer_id;
    /**
     * Status id is an int that defaults to 0, so an instance whose setter was never called cannot
     * be told apart from one explicitly set to 0.
     */
    private int order_status_id;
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
        // Builds the text by string concatenation on every call; fields are read at call time, so
        // the output reflects any setter called just before.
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
