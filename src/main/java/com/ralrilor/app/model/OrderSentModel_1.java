/*
 * Gathers the values describing one order: ids for process, type, material, address and delivery
 * place, plus quantity, unit, total, date, comment and images. Every field, including the hosting
 * flag and the ids, is a String, so the caller decides the text format. Images can be held two
 * ways, as a list and as one string, and the two setters are independent: setting one leaves the
 * other unchanged. The class implements Serializable, so its list must be a serializable List
 * implementation when an instance is serialized.
 */
package com.ralrilor.app.model;

import java.io.Serializable;
import java.util.List;

public class OrderSentModel_1 implements Serializable {
    private String customer_id;
    private String name;
    private String process_id; //工艺ID
    private String product_type_id; //品类ID
    private String material_id; //材　质
    private String product_num; //数量
    private String product_unit; //测量单位
    private String total; //总价
    private String delivery_place_id;
    private String delivery_date;
    /**
     * Not derived from img_src_list; nothing in this class joins the list into this string, so a
     * caller that fills one must fill the other if both are read.
     */
    private String img_src_list_string; //图片
    private List<String> img_src_list; //图片
    private String comment;
    /**
     * is_hosting is a String here but an int in the order-list models, so a value moved between
     * them needs parsing or formatting.
     */
    private String is_hosting;
    private String address_id;

    public String getCustomer_id() {
        return customer_id;
    }

    public void setCustomer_id(String customer_id) {
        this.customer_id = customer_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getProcess_id() {
        return process_id;
    }

    public void setProcess_id(String process_id) {
        this.process_id = process_id;
    }

    public String getProduct_type_id() {
        return product_type_id;
    }

    public void setProduct_type_id(String product_type_id) {
        this.product_type_id = product_type_id;
    }

    public String getMaterial_id() {
        return material_id;
    }

    public void setMaterial_id(String material_id) {
        this.material_id = material_id;
    }

    public String getProduct_num() {
        return product_num;
    }

    public void setProduct_num(String product_num) {
        this.product_num = product_num;
    }

    public String getProduct_unit() {
        return product_unit;
    }

    public void setProduct_unit(String product_unit) {
        this.product_unit = product_unit;
    }

    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public String getDelivery_place_id() {
        return delivery_place_id;
    }

    public void setDelivery_place_id(String delivery_place_id) {
        this.delivery_place_id = delivery_place_id;
    }

    public String getDelivery_date() {
        return delivery_date;
    }

    public void setDelivery_date(String delivery_date) {
        this.delivery_date = delivery_date;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getIs_hosting() {
        return is_hosting;
    }

    public void setIs_hosting(String is_hosting) {
        this.is_hosting = is_hosting;
    }

    public String getAddress_id() {
        return address_id;
    }

    public void setAddress_id(String address_id) {
        this.address_id = address_id;
    }

    public String getImg_src_list_string() {
        return img_src_list_string;
    }

    public void setImg_src_list_string(String img_src_list_string) {
        this.img_src_list_string = img_src_list_string;
    }

    /**
     * Stores the caller's list reference itself, so later changes the caller makes to that list
     * show through getImg_src_list and toString.
     */
    public void setImg_src_list(List<String> img_src_list) {
        this.img_src_list = img_src_list;
    }

    /**
     * Returns the stored list, not a copy, so adding to it changes this model; it is null until
     * the setter is called.
     */
    public List<String> getImg_src_list() {
        return img_src_list;
    }

    @Override
    public String toString() {
        // Prints the list with its own toString and the joined string in quotes, so both image
        // forms appear and can be compared in one line.
        return "OrderSentModel_1{" +
                "customer_id='" + customer_id + '\'' +
                ", name='" + name + '\'' +
                ", process_id='" + process_id + '\'' +
                ", product_type_id='" + product_type_id + '\'' +
                ", material_id='" + material_id + '\'' +
                ", product_num='" + product_num + '\'' +
                ", product_unit='" + product_unit + '\'' +
                ", total='" + total + '\'' +
                ", delivery_place_id='" + delivery_place_id + '\'' +
                ", delivery_date='" + delivery_date + '\'' +
                ", img_src_list_string='" + img_src_list_string + '\'' +
                ", img_src_list=" + img_src_list +
                ", comment='" + comment + '\'' +
                ", is_hosting='" + is_hosting + '\'' +
                ", address_id='" + address_id + '\'' +
                '}';
    }
}
