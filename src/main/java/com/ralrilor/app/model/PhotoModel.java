/*
 * Pairs an image string with an int customer_image_id that reads 0 until set; toString quotes the
 * image but prints the id bare, giving PhotoModel{image='null', customer_image_id=0} for a fresh
 * instance.
 */
package com.ralrilor.app.model;

public class PhotoModel {
    private String image;
    private int customer_image_id;

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public int getCustomer_image_id() {
        return customer_image_id;
    }

    public void setCustomer_image_id(int customer_image_id) {
        this.customer_image_id = customer_image_id;
    }

    @Override
    public String toString() {
        return "PhotoModel{" +
                "image='" + image + '\'' +
                ", customer_image_id=" + customer_image_id +
                '}';
    }
}
