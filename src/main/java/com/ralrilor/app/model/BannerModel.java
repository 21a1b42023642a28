/*
 * Holds two read-only strings for one banner: thumb and link.
 */
package com.ralrilor.app.model;

public class BannerModel {
    private String thumb;
    private String link;

    public String getThumb() {
        return thumb;
    }

    public String getLink() {
        return link;
    }
}
