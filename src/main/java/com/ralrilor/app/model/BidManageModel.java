/*
 * Carries one bidder row for an order as ten private fields with get/set pairs and a toString that
 * prints them. Flags and ids such as is_bidder, approved, customer_id and customer_type_id are
 * ints, while order_id, company_name, company_address, avatar and rathing are Strings.
 */
package com.ralrilor.app.model;

public class BidManageModel {

    /**
     * Primitive int, so an unset flag reads as 0.
     */
    private int is_bidder;
    /**
     * An int here, whereas CompanyModel keeps its approved value as a String.
     */
    private int approved;
    /**
     * Numeric id, distinct from the String order_id below.
     */
    private int order_customer_id;
    private String company_name;
    private String company_address;
    /**
     * Text, unlike the int ids around it, so it must be compared with equals rather than ==.
     */
    private String order_id;
    private int customer_id;
    private String avatar;
    /**
     * The field and its getRathing/setRathing accessors all use this spelling.
     */
    private String rathing;
    private int customer_type_id;

    public int getIs_bidder() {
        return is_bidder;
    }

    public void setIs_bidder(int is_bidder) {
        this.is_bidder = is_bidder;
    }

    public int getApproved() {
        return approved;
    }

    public void setApproved(int approved) {
        this.approved = approved;
    }

    public int getOrder_customer_id() {
        return order_customer_id;
    }

    public void setOrder_customer_id(int order_customer_id) {
        this.order_customer_id = order_customer_id;
    }

    public String getCompany_name() {
        return company_name;
    }

    public void setCompany_name(String company_name) {
        this.company_name = company_name;
    }

    public String getCompany_address() {
        return company_address;
    }

    public void setCompany_address(String company_address) {
        this.company_address = company_address;
    }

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

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getRathing() {
        return rathing;
    }

    public void setRathing(String rathing) {
        this.rathing = rathing;
    }

    public int getCustomer_type_id() {
        return customer_type_id;
    }

    public void setCustomer_type_id(int customer_type_id) {
        this.customer_type_id = customer_type_id;
    }

    @Override
    public String toString() {
        // Unlike the other String fields, rathing is printed without surrounding quotes.
        return "BidManageModel{" +
                "is_bidder=" + is_bidder +
                ", approved=" + approved +
                ", order_customer_id=" + order_customer_id +
                ", company_name='" + company_name + '\'' +
                ", company_address='" + company_address + '\'' +
                ", order_id='" + order_id + '\'' +
                ", customer_id=" + customer_id +
                ", avatar='" + avatar + '\'' +
                ", rathing=" + rathing +
                ", customer_type_id=" + customer_type_id +
                '}';
    }
}
