package com.ixdelin.mobile.module.common.models;

/** A favourite reservation, with its subtitle */
public class FavorReserve extends Favor {
    /**
     * Adds only the subtitle; the other fields come from Favor.
     */
    private String subTitle;

    public String getSubTitle() {
        return subTitle;
    }
}
