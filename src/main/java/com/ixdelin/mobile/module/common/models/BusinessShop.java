package com.ixdelin.mobile.module.common.models;

import java.io.Serializable;

/** A shop (mall) of the platform */
public class BusinessShop implements Serializable {
    private String objectId;
    private String name;
    private String logo;
    private String address;
    private String mallAdsIcon;
    private String background;

    public String getObjectId() {
        return objectId;
    }

    public String getName() {
        return name;
    }

    public String getLogo() {
        return logo;
    }

    public String getAddress() {
        return address;
    }

    public String getMallAdsIcon() {
        return mallAdsIcon;
    }

    public String getBackground() {
        return background;
    }
}
