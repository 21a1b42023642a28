/*
 * Holds one address entry. Its zone_id, city_id and district_id use the same keys as the codes
 * CityPicker returns. Only address_id has a setter, and every other field is read-only from
 * outside. Being Serializable, it can be put whole into an Intent extra or Bundle.
 */
package com.ralrilor.app.model;

import java.io.Serializable;

public class AddModel implements Serializable {
    private String address_id;
    private String firstname;
    private String telephone;
    private String zone_id;
    private String zone;
    private String city_id;
    private String city;
    private String district_id;
    private String district;
    private String address_1;
    /**
     * Kept as an int, not a boolean; this class does not check which values it takes.
     */
    private int is_default;

    public String getAddress_id() {
        return address_id;
    }

    public void setAddress_id(String address_id) {
        this.address_id = address_id;
    }

    public String getFirstname() {
        return firstname;
    }

    public String getTelephone() {
        return telephone;
    }

    public String getZone_id() {
        return zone_id;
    }

    public String getZone() {
        return zone;
    }

    public String getCity_id() {
        return city_id;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict_id() {
        return district_id;
    }

    public String getDistrict() {
        return district;
    }

    public String getAddress_1() {
        return address_1;
    }

    public int getIs_default() {
        return is_default;
    }
}
