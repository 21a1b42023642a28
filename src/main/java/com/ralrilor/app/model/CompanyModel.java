/*
 * Describes one company as twenty-three private fields with get/set pairs and a toString that
 * prints them all. The class implements Serializable, so an instance can be written whole, for
 * example into a Bundle or Intent as a Serializable extra. No serialVersionUID is declared, so
 * Java computes one from the class's shape, and adding or removing fields changes it. Location,
 * product type and approval values are Strings, while customer_id, customer_type_id,
 * is_collection, sex and is_busy are primitive ints.
 */
package com.ralrilor.app.model;

import java.io.Serializable;

/**
 * Every field is a String or int, so default Java serialization can write all of them.
 */
public class CompanyModel  implements Serializable {
    private String city_name;
    private String company_address;
    /**
     * Zone, district and city each come as an id/name pair of Strings.
     */
    private String zone_id;
    private String district_id;
    private String firstname;
    private String city_id;
    /**
     * Primitive int flag; an instance never set reads back 0.
     */
    private int is_collection;
    private String product_type_name;
    /**
     * Kept as a String here, unlike the int approved in BidManageModel.
     */
    private String approved;
    private String company_content;
    private String district_name;
    private String zone_name;
    private String company_name;
    /**
     * Held as text and not parsed anywhere in this class.
     */
    private String rating;
    private String company_scale;
    /**
     * Paired with product_type_name; both are Strings.
     */
    private String product_type_id;
    private String telephone;
    /**
     * An int, whereas the zone, district, city and product type ids are Strings.
     */
    private int customer_type_id;
    private String customer_type_name;
    /**
     * Primitive int id; MyOrderBaseModel keeps its customer_id as a String.
     */
    private int customer_id;
    private String avatar;
    /**
     * Primitive int with no mapping in this class; unset reads as 0.
     */
    private int sex;
    /**
     * Primitive int flag like is_collection, defaulting to 0.
     */
    private int is_busy;

    public String getCity_name() {
        return city_name;
    }

    public void setCity_name(String city_name) {
        this.city_name = city_name;
    }

    public String getCompany_address() {
        return company_address;
    }

    public void setCompany_address(String company_address) {
        this.company_address = company_address;
    }

    public String getZone_id() {
        return zone_id;
    }

    public void setZone_id(String zone_id) {
        this.zone_id = zone_id;
    }

    public String getDistrict_id() {
        return district_id;
    }

    public void setDistrict_id(String district_id) {
        this.district_id = district_id;
    }

    public String getFirstname() {
        return firstname;
    }

    public void setFirstname(String firstname) {
        this.firstname = firstname;
    }

    public String getCity_id() {
        return city_id;
    }

    public void setCity_id(String city_id) {
        this.city_id = city_id;
    }

    public int getIs_collection() {
        return is_collection;
    }

    public void setIs_collection(int is_collection) {
        this.is_collection = is_collection;
    }

    public String getProduct_type_name() {
        return product_type_name;
    }

    public void setProduct_type_name(String product_type_name) {
        this.product_type_name = product_type_name;
    }

    public String getApproved() {
        return approved;
    }

    public void setApproved(String approved) {
        this.approved = approved;
    }

    public String getCompany_content() {
        return company_content;
    }

    public void setCompany_content(String company_content) {
        this.company_content = company_content;
    }

    public String getDistrict_name() {
        return district_name;
    }

    public void setDistrict_name(String district_name) {
        this.district_name = district_name;
    }

    public String getZone_name() {
        return zone_name;
    }

    public void setZone_name(String zone_name) {
        this.zone_name = zone_name;
    }

    public String getCompany_name() {
        return company_name;
    }

    public void setCompany_name(String company_name) {
        this.company_name = company_name;
    }

    public String getCompany_scale() {
        return company_scale;
    }

    public void setCompany_scale(String company_scale) {
        this.company_scale = company_scale;
    }

    public String getProduct_type_id() {
        return product_type_id;
    }

    public void setProduct_type_id(String product_type_id) {
        this.product_type_id = product_type_id;
    }

    public String getTelephone() {
        return telephone;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    public int getCustomer_type_id() {
        return customer_type_id;
    }

    public void setCustomer_type_id(int customer_type_id) {
        this.customer_type_id = customer_type_id;
    }

    public String getCustomer_type_name() {
        return customer_type_name;
    }

    public void setCustomer_type_name(String customer_type_name) {
        this.customer_type_name = customer_type_name;
    }

    public int getCustomer_id() {
        return customer_id;
    }

    public void setCustomer_id(int customer_id) {
        this.customer_id = customer_id;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getRating() {
        return rating;
    }

    public void setRating(String rating) {
        this.rating = rating;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public int getIs_busy() {
        return is_busy;
    }

    public void setIs_busy(int is_busy) {
        this.is_busy = is_busy;
    }

    @Override
    public String toString() {
        // Prints the fields in declaration order, Strings in single quotes and ints bare, which
        // differs from the order the accessors appear in.
        return "CompanyModel{" +
                "city_name='" + city_name + '\'' +
                ", company_address='" + company_address + '\'' +
                ", zone_id='" + zone_id + '\'' +
                ", district_id='" + district_id + '\'' +
                ", firstname='" + firstname + '\'' +
                ", city_id='" + city_id + '\'' +
                ", is_collection=" + is_collection +
                ", product_type_name='" + product_type_name + '\'' +
                ", approved='" + approved + '\'' +
                ", company_content='" + company_content + '\'' +
                ", district_name='" + district_name + '\'' +
                ", zone_name='" + zone_name + '\'' +
                ", company_name='" + company_name + '\'' +
                ", rating='" + rating + '\'' +
                ", company_scale='" + company_scale + '\'' +
                ", product_type_id='" + product_type_id + '\'' +
                ", telephone='" + telephone + '\'' +
                ", customer_type_id=" + customer_type_id +
                ", customer_type_name='" + customer_type_name + '\'' +
                ", customer_id=" + customer_id +
                ", avatar='" + avatar + '\'' +
                ", sex=" + sex +
                ", is_busy=" + is_busy +
                '}';
    }
}
