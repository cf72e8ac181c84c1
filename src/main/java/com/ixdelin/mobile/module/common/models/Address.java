/*
 * Holds one delivery address as plain fields with accessors. id, name and tel can only be read.
 * The province, city and district names and the snippet can only be set, with no getter. Building,
 * street, zone code and coordinates can be both read and written. getDetailAddress builds its text
 * from zoneAddress, building and street only.
 */
package com.ixdelin.mobile.module.common.models;

import java.io.Serializable;

/** A delivery address of the user: who receives, the zone (province, city, district) and the street */
public class Address implements Serializable {
    private String id;
    private String name;
    private String tel;
    private String provinceName;
    private String cityName;
    private String directionName;
    private String zoneAddress;
    private String snippet;
    private String building;
    private String street;
    /**
     * An int defaulting to 0 when never set; it is stored as given, with no range check.
     */
    private int zoneCode;
    private double latitude;
    private double longitude;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getTel() {
        return tel;
    }

    public void setProvinceName(String provinceName) {
        this.provinceName = provinceName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public void setDirectionName(String directionName) {
        this.directionName = directionName;
    }

    public void setSnippet(String snippet) {
        this.snippet = snippet;
    }

    public String getBuilding() {
        return building;
    }

    public void setBuilding(String building) {
        this.building = building;
    }

    public String getStreet() {
        return street;
    }

    public void setStreet(String street) {
        this.street = street;
    }

    public int getZoneCode() {
        return zoneCode;
    }

    public void setZoneCode(int zoneCode) {
        this.zoneCode = zoneCode;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public String getZoneAddress() {
        return zoneAddress;
    }

    /** the zone, the building and the street */
    public String getDetailAddress() {
        // Null pieces become empty strings and are joined with no separator, so zone "A", building
        // null and street "B" yields "AB". zoneAddress is not rebuilt from the province, city or
        // district setters, so setting those leaves this result unchanged.
        return (zoneAddress == null ? "" : zoneAddress) + (building == null ? "" : building) + (street == null ? "" : street);
    }
}
