package com.ixdelin.mobile.module.account.models;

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
