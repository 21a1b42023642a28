/*
 * Three public fields, a numeric result, a message and a data string, are read and written
 * directly with no accessors.
 */
package com.ralrilor.app.model;

/**
 * 固定外部Json封装类。
 */
public class BaseModel {

    public int result;
    public String msg;
    public String data;

    @Override
    public String toString() {
        return "BaseModel{" +
                "result=" + result +
                ", msg='" + msg + '\'' +
                ", data='" + data + '\'' +
                '}';
    }

}
