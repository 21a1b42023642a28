/*
 * One withdrawal record: the amount and time as text, and an int status code.
 */
package com.ralrilor.app.model;

public class WithdrawInfoModel {
    private String money;
    private String times;
    private int status;

    public String getMoney() {
        return money;
    }

    public String getTimes() {
        return times;
    }

    public int getStatus() {
        return status;
    }
}
