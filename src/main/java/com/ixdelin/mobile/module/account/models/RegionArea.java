package com.ixdelin.mobile.module.account.models;

/** A zone of the shop picker */
public class RegionArea {
    private String zoneCode;
    private String zoneName;

    public String getZoneCode() {
        return zoneCode;
    }

    public String getZoneName() {
        return zoneName;
    }
}
