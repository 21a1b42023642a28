/*
 * Holds the signed-in account's ids, status flags, rating, name, avatar and telephone.
 * customer_id, customer_type_id and telephone have only getters. The flags, address id, sex,
 * rating, name and avatar have setters, so a profile edit can change those in place. The receiver
 * test builds one with Gson from the register reply's data object and stores it through
 * SpImp.setUserModel.
 */
package com.ralrilor.app.model;

/**
 * The logged-in user as the server sends it (login, register); SpImp keeps it as Gson text.
 * customer_type_id: 0 brand, 1-3 factory kinds, 4 fabric. approved: 0 not approved, 1 approved,
 * anything else pending.
 */
public class UserModel {

    /**
     * An int here, while several other models keep customer_id as text.
     */
    private int customer_id;
    private int customer_type_id;
    private String address_id;
    private int is_complete;
    private int is_busy;
    private int approved;
    private int sex;
    /**
     * Kept as text, e.g. "4.5"; RalriLorUtil.getRating turns that into 4.5f and gives 0 for null
     * or empty.
     */
    private String rating;
    private String name;
    private String avatar;
    private String telephone;

    public int getCustomer_id() {
        return customer_id;
    }

    public int getCustomer_type_id() {
        return customer_type_id;
    }

    public String getAddress_id() {
        return address_id;
    }

    public void setAddress_id(String address_id) {
        this.address_id = address_id;
    }

    public int getIs_complete() {
        return is_complete;
    }

    public void setIs_complete(int is_complete) {
        this.is_complete = is_complete;
    }

    public int getIs_busy() {
        return is_busy;
    }

    public void setIs_busy(int is_busy) {
        this.is_busy = is_busy;
    }

    public int getApproved() {
        return approved;
    }

    public void setApproved(int approved) {
        this.approved = approved;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public String getRating() {
        return rating;
    }

    public void setRating(String rating) {
        this.rating = rating;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getTelephone() {
        return telephone;
    }
}
