package com.ixdelin.mobile.module.common.models;

/** A favourite of the user: title, price (cents), picture, and whether it can still be bought */
public class Favor {
    private String title;
    private long price;
    private String pic;
    private boolean validate;

    public String getTitle() {
        return title;
    }

    public long getPrice() {
        return price;
    }

    public String getPic() {
        return pic;
    }

    public boolean isValidate() {
        return validate;
    }
}
