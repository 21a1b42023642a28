/*
 * One collected company: its id and customer id, customer type, name, address, avatar, rating text
 * (the field rathing) and an approval flag. customer_id is text here while UserModel keeps it as
 * an int, so comparing the two needs a conversion. RalriLorUtil.getRating can turn the rating text
 * into a float.
 */
package com.ralrilor.app.model;

public class MeCollectCompanyModel {
    private String id;
    private String customer_id;
    private int customer_type_id;
    private String company_name;
    private String company_address;
    private String avatar;
    private String rathing;
    private int approved;

    public String getId() {
        return id;
    }

    public String getCustomer_id() {
        return customer_id;
    }

    public int getCustomer_type_id() {
        return customer_type_id;
    }

    public String getCompany_name() {
        return company_name;
    }

    public String getCompany_address() {
        return company_address;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getRathing() {
        return rathing;
    }

    public int getApproved() {
        return approved;
    }
}
