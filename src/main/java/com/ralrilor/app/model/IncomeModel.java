/*
 * Wraps a single income amount, kept as text, not a number.
 */
package com.ralrilor.app.model;

public class IncomeModel {
    private String income;

    public String getIncome() {
        return income;
    }
}
