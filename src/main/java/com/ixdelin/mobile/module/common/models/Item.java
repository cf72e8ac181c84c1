package com.ixdelin.mobile.module.common.models;

import java.io.Serializable;

/** A product as an order or an after-sale request holds it */
public class Item implements Serializable {
    private String title;
    private String coverIcon;

    public String getTitle() {
        return title;
    }

    public String getCoverIcon() {
        return coverIcon;
    }
}
