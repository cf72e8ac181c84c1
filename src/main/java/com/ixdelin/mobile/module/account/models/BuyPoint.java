package com.ixdelin.mobile.module.account.models;

/** A package of points for sale: icon, title, price (cents) and the points it gives */
public class BuyPoint {
    private String objectId;
    private String icon;
    private String title;
    private int price;
    private int integral;

    public String getObjectId() {
        return objectId;
    }

    public String getIcon() {
        return icon;
    }

    public String getTitle() {
        return title;
    }

    public int getPrice() {
        return price;
    }

    public int getIntegral() {
        return integral;
    }
}
