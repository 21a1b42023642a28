/*
 * One collected order: a collection id and an order id, both text and kept apart, the owner's
 * customer id, a status code, title, image, date added, two free info texts and an is_hosting
 * flag. Nothing in the class assigns a field, so any int missing from the source data reads as 0.
 */
package com.ralrilor.app.model;

public class MeCollectOrderModel {
    private String collection_id;
    private String id;
    private int customer_id;
    private int status;
    private String title;
    private String image;
    private String date_added;
    private String info1;
    private String info2;
    private int is_hosting;

    public String getCollection_id() {
        return collection_id;
    }

    public String getId() {
        return id;
    }

    public int getCustomer_id() {
        return customer_id;
    }

    public int getStatus() {
        return status;
    }

    public String getTitle() {
        return title;
    }

    public String getImage() {
        return image;
    }

    public String getDate_added() {
        return date_added;
    }

    public String getInfo1() {
        return info1;
    }

    public String getInfo2() {
        return info2;
    }

    public int getIs_hosting() {
        return is_hosting;
    }
}
