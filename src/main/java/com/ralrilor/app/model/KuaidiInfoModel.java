/*
 * Holds two strings, contents and type, with getters only and no setters, so outside code cannot
 * assign them except through reflection.
 */
package com.ralrilor.app.model;

public class KuaidiInfoModel {

    private String contents;
    private String type;

    public String getContents() {
        return contents;
    }

    public String getType() {
        return type;
    }

    @Override
    public String toString() {
        return "KuaidiInfoModel{" +
                "contents='" + contents + '\'' +
                ", type='" + type + '\'' +
                '}';
    }
}
