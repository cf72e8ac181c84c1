package com.ixdelin.mobile.module.common.models;

import java.io.Serializable;

/** A shop's product category; secondaryCount is the number of its sub-categories */
public class ProductType implements Serializable {
    private int id;
    private String name;
    private int secondaryCount;
    private String mallObjectId;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getSecondaryCount() {
        return secondaryCount;
    }

    public String getMallObjectId() {
        return mallObjectId;
    }
}
