/*
 * An immutable menu entry set once by its constructor: an int id, an int icon, a name and a tag.
 * It has no setters.
 */
package com.ralrilor.app.model;

public class MenuModel {
    private int id;
    private int icon;
    private String name;
    private String tag;

    public MenuModel(int id, int icon, String name, String tag) {
        this.id = id;
        this.icon = icon;
        this.name = name;
        this.tag = tag;
    }

    public int getId() {
        return id;
    }

    public int getIcon() {
        return icon;
    }

    public String getName() {
        return name;
    }

    public String getTag() {
        return tag;
    }
}
