package com.ixdelin.mobile.module.common.models;

import java.io.Serializable;

/** A delivery address of the user */
public class Address implements Serializable {
    private String id;
    private int zoneCode;
    private double latitude;
    private double longitude;

    public String getId() {
        return id;
    }

    public int getZoneCode() {
        return zoneCode;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }
}
