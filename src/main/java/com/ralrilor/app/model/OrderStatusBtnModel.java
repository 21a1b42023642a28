/*
 * Holds two lists of Integer codes, one for a header and one for a footer, each stored and
 * returned as the same list reference with no copy. Both are null until set, and an element that
 * is null throws NullPointerException if a caller unboxes it to int.
 */
package com.ralrilor.app.model;

import java.util.List;

public class OrderStatusBtnModel {
    private List<Integer> header_button_list;
    private List<Integer> footer_button_list;

    public List<Integer> getHeader_button_list() {
        return header_button_list;
    }

    public void setHeader_button_list(List<Integer> header_button_list) {
        this.header_button_list = header_button_list;
    }

    public List<Integer> getFooter_button_list() {
        return footer_button_list;
    }

    public void setFooter_button_list(List<Integer> footer_button_list) {
        this.footer_button_list = footer_button_list;
    }

    @Override
    public String toString() {
        return "OrderStatusBtnModel{" +
                "header_button_list=" + header_button_list +
                ", footer_button_list=" + footer_button_list +
                '}';
    }
}
