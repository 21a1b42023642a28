/*
 * Holds one product offer: its product id and owner's customer id, name, image, price as text with
 * its unit name, address, date added, and the poster's avatar and first name. Nothing in the class
 * assigns the fields, so only reflection, such as a JSON mapper, can fill them; otherwise they
 * stay 0 or null.
 */
package com.ralrilor.app.model;

public class FabricProvisionModel {
    private int product_id;
    private int customer_id;
    private String name;
    private String image;
    private String date_added;
    private String address;
    private String price;
    private String product_unit_name;
    private String avatar;
    private String firstname;

    public int getProduct_id() {
        return product_id;
    }

    public int getCustomer_id() {
        return customer_id;
    }

    public String getName() {
        return name;
    }

    public String getImage() {
        return image;
    }

    public String getDate_added() {
        return date_added;
    }

    public String getAddress() {
        return address;
    }

    public String getPrice() {
        return price;
    }

    public String getProduct_unit_name() {
        return product_unit_name;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getFirstname() {
        return firstname;
    }
}
