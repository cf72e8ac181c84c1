/*
 * Read-only record of one self-pickup point: its id, name, address, a server time text, its
 * coordinates and its distance. No constructor or setter fills the fields, so whatever
 * deserializes the class sets them.
 */
package com.ixdelin.mobile.module.business.models;

import java.io.Serializable;

/** a self-pickup point; distance in km from the buyer */
public class DeliveryPoint implements Serializable {
    private String objectId;
    private String name;
    private String address;
    /**
     * Kept as text; nothing here parses it.
     */
    private String serverTime;
    private double latitude;
    private double longitude;
    private double distance;

    public String getObjectId() {
        return objectId;
    }

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }

    public String getServerTime() {
        return serverTime;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public double getDistance() {
        return distance;
    }
}
