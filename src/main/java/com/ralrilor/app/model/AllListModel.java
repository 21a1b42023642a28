/*
 * Holds one list entry's sixteen values as private fields, each reached through a get/set pair,
 * with toString printing all of them. Only type and authentication are ints; every other value is
 * held as a String, so numbers such as score or range must be parsed by the caller.
 */
package com.ralrilor.app.model;

/**
 * Accessor names keep the field spelling, so _name is read with get_name and _id with get_id.
 */
public class AllListModel {
    /**
     * Kept as text; a value like "5" prints as range='5' in toString.
     */
    private String range;
    /**
     * Stored as a String, not a number, so comparing or sorting by score needs parsing first.
     */
    private String score;
    private String _name;
    private String avatar;
    /**
     * Primitive int, so an instance never given a type reads back 0 rather than null.
     */
    private int type;
    private String factory_name;
    private String _createtime;
    /**
     * Held as a String, so its truth is whatever text the caller stored, not a Java boolean.
     */
    private String is_complete;
    private String _address;
    private String _id;
    /**
     * Primitive int that defaults to 0 until set, like type.
     */
    private int authentication;
    private String _updatetime;
    private String telephone;
    private String u_name;
    private String _location;
    /**
     * Held as a String like the other text fields; nothing in this class interprets it.
     */
    private String default_sort;

    public String getRange() {
        return range;
    }

    public void setRange(String range) {
        this.range = range;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public String get_name() {
        return _name;
    }

    public void set_name(String _name) {
        this._name = _name;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getFactory_name() {
        return factory_name;
    }

    public void setFactory_name(String factory_name) {
        this.factory_name = factory_name;
    }

    public String get_createtime() {
        return _createtime;
    }

    public void set_createtime(String _createtime) {
        this._createtime = _createtime;
    }

    public String getIs_complete() {
        return is_complete;
    }

    public void setIs_complete(String is_complete) {
        this.is_complete = is_complete;
    }

    public String get_address() {
        return _address;
    }

    public void set_address(String _address) {
        this._address = _address;
    }

    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    public int getAuthentication() {
        return authentication;
    }

    public void setAuthentication(int authentication) {
        this.authentication = authentication;
    }

    public String get_location() {
        return _location;
    }

    public void set_location(String _location) {
        this._location = _location;
    }

    public String get_updatetime() {
        return _updatetime;
    }

    public void set_updatetime(String _updatetime) {
        this._updatetime = _updatetime;
    }

    public String getTelephone() {
        return telephone;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    public String getU_name() {
        return u_name;
    }

    public void setU_name(String u_name) {
        this.u_name = u_name;
    }

    public String getDefault_sort() {
        return default_sort;
    }

    public void setDefault_sort(String default_sort) {
        this.default_sort = default_sort;
    }

    @Override
    public String toString() {
        // Wraps each String value in single quotes and prints the two ints bare; an unset String
        // appears as 'null'.
        return "AllListModel{" +
                "range='" + range + '\'' +
                ", score='" + score + '\'' +
                ", _name='" + _name + '\'' +
                ", avatar='" + avatar + '\'' +
                ", type=" + type +
                ", factory_name='" + factory_name + '\'' +
                ", _createtime='" + _createtime + '\'' +
                ", is_complete='" + is_complete + '\'' +
                ", _address='" + _address + '\'' +
                ", _id='" + _id + '\'' +
                ", authentication=" + authentication +
                ", _updatetime='" + _updatetime + '\'' +
                ", telephone='" + telephone + '\'' +
                ", u_name='" + u_name + '\'' +
                ", _location='" + _location + '\'' +
                ", default_sort='" + default_sort + '\'' +
                '}';
    }
}
