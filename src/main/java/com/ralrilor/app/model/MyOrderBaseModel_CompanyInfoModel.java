/*
 * A company's customer id, name and telephone, all text; it is Serializable, so it can be passed
 * in an Intent extra or a Bundle.
 */
package com.ralrilor.app.model;

import java.io.Serializable;

public class MyOrderBaseModel_CompanyInfoModel implements Serializable {
    private String customer_id;
    private String company_name;
    private String telephone;

    public String getCustomer_id() {
        return customer_id;
    }

    public String getCompany_name() {
        return company_name;
    }

    public String getTelephone() {
        return telephone;
    }
}
