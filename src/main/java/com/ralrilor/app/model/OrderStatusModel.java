/*
 * Pairs an order status's name with an int named light.
 */
package com.ralrilor.app.model;

public class OrderStatusModel {
    private String order_status_name;
    private int light;

    public String getOrder_status_name() {
        return order_status_name;
    }

    public int getLight() {
        return light;
    }
}
