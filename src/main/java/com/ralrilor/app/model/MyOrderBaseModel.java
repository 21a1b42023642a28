/*
 * Describes one order as fourteen private scalar fields plus a nested address object, a nested
 * company object and a web view URL, each with a get/set pair. The class implements Serializable,
 * and Java serialization writes address_info and company_info along with it, so their classes must
 * be Serializable too. toString prints every field except web_view_url, delegating the nested
 * objects to their own toString.
 */
package com.ralrilor.app.model;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the computed one changes whenever the field set changes.
 */
public class MyOrderBaseModel implements Serializable {

    /**
     * The amount is kept as a String, so arithmetic on it needs parsing first.
     */
    private String total; // 金额
    private String material_name;
    /**
     * Quantity as text; product_unit_name gives the unit it is counted in.
     */
    private String product_num; // 数量
    private String date_added;  // 下单时间
    private String name; // 标题
    private String image;   // 图片
    private String order_id;
    private String order_status_name;
    /**
     * Primitive int flag that reads 0 when unset.
     */
    private int is_hosting;
    private String product_unit_name;   // 单位
    /**
     * A String here, while CompanyModel and BidManageModel hold customer_id as an int.
     */
    private String customer_id;
    /**
     * Numeric status code carried alongside the readable order_status_name.
     */
    private int order_status_id;
    private int process_id;
    /**
     * Primitive int, defaulting to 0 when the value was never set.
     */
    private int can_review;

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

    public int getCan_review() {
        return can_review;
    }

    public void setCan_review(int can_review) {
        this.can_review = can_review;
    }

    /**
     * Returns the stored object itself, so changes made through it affect this order.
     */
    public MyOrderBaseModel_AddInfoModel getAddress_info() {
        return address_info;
    }

    public void setAddress_info(MyOrderBaseModel_AddInfoModel address_info) {
        this.address_info = address_info;
    }

    public MyOrderBaseModel_CompanyInfoModel getCompany_info() {
        return company_info;
    }

    public void setCompany_info(MyOrderBaseModel_CompanyInfoModel company_info) {
        this.company_info = company_info;
    }

    public String getWeb_view_url() {
        return web_view_url;
    }

    public void setWeb_view_url(String web_view_url) {
        this.web_view_url = web_view_url;
    }

    /**
     * Declared after the accessors that use them; Java permits field use before declaration inside
     * methods.
     */
    private MyOrderBaseModel_AddInfoModel address_info;
    private MyOrderBaseModel_CompanyInfoModel company_info;

    /**
     * The only field not included in toString's output.
     */
    private String web_view_url;

    @Override
    public String toString() {
        // Nested objects are appended via their own toString; an unset one prints as null.
        return "MyOrderBaseModel{" +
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
                ", can_review=" + can_review +
                ", address_info=" + address_info +
                ", company_info=" + company_info +
                '}';
    }
}
