package com.ixdelin.mobile.module.common.models;

/** A CMS module's terms: bought for ever, or for a validity period */
public class CmsModule {
    private boolean forever;
    private String validity;

    public boolean isForever() {
        return forever;
    }

    public String getValidity() {
        return validity;
    }
}
