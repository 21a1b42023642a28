/*
 * One review: order id, the reviewer's avatar and first name, a float rating, date added, text and
 * a list of image strings. The class never assigns images, so the list is null unless something
 * fills it, and iterating it without a check can throw.
 */
package com.ralrilor.app.model;

import java.util.List;

public class MyEvaluateModel {
    private String order_id;
    private String avatar;
    private String firstname;
    private float rating;
    private String date_added;
    private String text;
    private List<String> images;

    public String getOrder_id() {
        return order_id;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getFirstname() {
        return firstname;
    }

    public float getRating() {
        return rating;
    }

    public String getDate_added() {
        return date_added;
    }

    public String getText() {
        return text;
    }

    public List<String> getImages() {
        return images;
    }
}
