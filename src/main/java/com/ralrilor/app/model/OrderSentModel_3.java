/*
 * Holds a shorter order description than OrderSentModel_1: customer, name, process id and name,
 * unit, quantity, images, comment and address, all as String apart from the image list. Each field
 * is set and read through its own accessor, with no checks or derived values. Like
 * OrderSentModel_1, it carries images both as a list and as one string that nothing here keeps in
 * step. It implements Serializable, so the list it holds must be serializable for an instance to
 * be written.
 */
package com.ralrilor.app.model;

import java.io.Serializable;
import java.util.List;

public class OrderSentModel_3 implements Serializable {
    private String customer_id;
    private String name;
    private String process_id;
    private String product_unit;
    private String product_num;
    private List<String> img_src_list;
    private String img_src_list_string;
    private String comment;
    private String address_id;
    /**
     * Process name travels with process_id, but they are set separately and nothing checks that
     * the name matches the id.
     */
    private String process_name;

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

    public String getProduct_unit() {
        return product_unit;
    }

    public void setProduct_unit(String product_unit) {
        this.product_unit = product_unit;
    }

    public String getProduct_num() {
        return product_num;
    }

    public void setProduct_num(String product_num) {
        this.product_num = product_num;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getAddress_id() {
        return address_id;
    }

    public void setAddress_id(String address_id) {
        this.address_id = address_id;
    }

    public String getProcess_name() {
        return process_name;
    }

    public void setProcess_name(String process_name) {
        this.process_name = process_name;
    }

    public List<String> getImg_src_list() {
        return img_src_list;
    }

    /**
     * Keeps the passed list itself rather than a copy, so the caller and this model share later
     * changes to it.
     */
    public void setImg_src_list(List<String> img_src_list) {
        this.img_src_list = img_src_list;
    }

    public String getImg_src_list_string() {
        return img_src_list_string;
    }

    public void setImg_src_list_string(String img_src_list_string) {
        this.img_src_list_string = img_src_list_string;
    }

    @Override
    public String toString() {
        // A null img_src_list prints as img_src_list=null without quotes, while a null
        // img_src_list_string prints as 'null' in quotes.
        return "OrderSentModel_3{" +
                "customer_id='" + customer_id + '\'' +
                ", name='" + name + '\'' +
                ", process_id='" + process_id + '\'' +
                ", product_unit='" + product_unit + '\'' +
                ", product_num='" + product_num + '\'' +
                ", img_src_list=" + img_src_list +
                ", img_src_list_string='" + img_src_list_string + '\'' +
                ", comment='" + comment + '\'' +
                ", address_id='" + address_id + '\'' +
                ", process_name='" + process_name + '\'' +
                '}';
    }
}
