/*
 * A shipping company's id and name, both text; it is Serializable, so it can travel in an Intent
 * extra or a Bundle.
 */
package com.ralrilor.app.model;

import java.io.Serializable;

public class LogisticsModel implements Serializable {
    private String shipping_company_id;
    private String shipping_company_name;

    public String getShipping_company_id() {
        return shipping_company_id;
    }

    public String getShipping_company_name() {
        return shipping_company_name;
    }
}
