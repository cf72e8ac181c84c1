package com.ixdelin.mobile.module.common.models;

import java.io.Serializable;

/** a delivery address of the user */
public class Address implements Serializable {
    private String id;
    private String name;
    private String tel;
    private String zoneAddress;
    private String building;
    private String street;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getTel() {
        return tel;
    }

    public String getZoneAddress() {
        return zoneAddress;
    }

    public String getBuilding() {
        return building;
    }

    public String getStreet() {
        return street;
    }
}
