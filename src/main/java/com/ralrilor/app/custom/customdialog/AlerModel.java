package com.ralrilor.app.custom.customdialog;

/**
 * One choice of a MyAlerDialog list: the name shown, the tag sent to the server and, where a
 * choice has one, a second id (the process id of a company type).
 */
public class AlerModel {

    private String name;
    private String tag;
    private String id;

    public AlerModel(String name, String tag, String id) {
        this.name = name;
        this.tag = tag;
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public String getTag() {
        return tag;
    }

    public String getId() {
        return id;
    }
}
