/*
 * Holds the read-only name, citycode and level of one region entry.
 */
package com.ralrilor.app.model;

public class CityByDistrictModel {
    private String name;
    private String citycode;
    private String level;

    public String getName() {
        return name;
    }

    public String getCitycode() {
        return citycode;
    }

    public String getLevel() {
        return level;
    }

    @Override
    public String toString() {
        // Prints all three fields quoted, for example CityByDistrictModel{name='广州市',
        // citycode='020', level='…'}; a null field prints as null.
        return "CityByDistrictModel{" +
                "name='" + name + '\'' +
                ", citycode='" + citycode + '\'' +
                ", level='" + level + '\'' +
                '}';
    }
}
