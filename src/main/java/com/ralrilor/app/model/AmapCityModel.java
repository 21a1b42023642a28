/*
 * Holds a read-only city name and city code. Being Serializable, it can be passed whole in an
 * Intent or Bundle.
 */
package com.ralrilor.app.model;

import java.io.Serializable;

public class AmapCityModel implements Serializable {
    private String name;
    private String citycode;

    public String getName() {
        return name;
    }

    public String getCitycode() {
        return citycode;
    }
}
