/*
 * Pairs an image URL with an int tag. The constructor fixes both, and the class offers only
 * getters.
 */
package com.ralrilor.app.model;

public class StyleImageModel {
    private String imageUrl;
    private int tag;

    public StyleImageModel(String imageUrl, int tag) {
        this.imageUrl = imageUrl;
        this.tag = tag;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public int getTag() {
        return tag;
    }
}
