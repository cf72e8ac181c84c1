package com.ixdelin.mobile.module.business.models;

import java.io.Serializable;

/** a district, with the first letter of its name's pinyin */
public class GeoArea implements Serializable {
    private String name;
    private String firstLetter;

    public String getName() {
        return name;
    }

    public String getFirstLetter() {
        return firstLetter;
    }
}
