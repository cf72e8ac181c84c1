package com.ixdelin.mobile.module.common.models;

/** A country or area with its telephone code */
public class CountryArea {
    private String country;
    private String code;

    public CountryArea(String country, String code) {
        this.country = country;
        this.code = code;
    }

    public String getCountry() {
        return country;
    }

    public String getCode() {
        return code;
    }
}
