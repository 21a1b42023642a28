/*
 * Holds three string identifiers for an order, a process and a customer, with plain getters and
 * setters and a toString that prints them. Each field starts as null and the setters store
 * whatever they are given.
 */
package com.ralrilor.app.push;

public class CustomNotifcatModel_Type1 {
    private String order_id;
    private String process_id;
    private String customer_id;

    public String getOrder_id() {
        return order_id;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public String getProcess_id() {
        return process_id;
    }

    public void setProcess_id(String process_id) {
        this.process_id = process_id;
    }

    public String getCustomer_id() {
        return customer_id;
    }

    public void setCustomer_id(String customer_id) {
        this.customer_id = customer_id;
    }

    @Override
    public String toString() {
        // With only the order and customer set, the output looks like
        // CustomNotifcatModel{order_id='7', process_id='null', customer_id='3'}.
        return "CustomNotifcatModel{" +
                "order_id='" + order_id + '\'' +
                ", process_id='" + process_id + '\'' +
                ", customer_id='" + customer_id + '\'' +
                '}';
    }
}
