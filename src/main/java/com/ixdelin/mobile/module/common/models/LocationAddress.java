/*
 * Fields are set only by the constructor and have no setters, so an instance keeps the name and
 * detail it was created with.
 */
package com.ixdelin.mobile.module.common.models;

import java.io.Serializable;

/** An address found near the user's location */
public class LocationAddress implements Serializable {
    private String name;
    private String detail;

    public LocationAddress(String name, String detail) {
        this.name = name;
        this.detail = detail;
    }

    public String getName() {
        return name;
    }

    public String getDetail() {
        return detail;
    }
}
