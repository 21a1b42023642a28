/*
 * One income entry: a name, a pay time and a total, all kept as text.
 */
package com.ralrilor.app.model;

public class IncomeInfo {
    private String name;
    private String pay_time;
    private String total;

    public String getName() {
        return name;
    }

    public String getPay_time() {
        return pay_time;
    }

    public String getTotal() {
        return total;
    }
}
