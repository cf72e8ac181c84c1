package com.ixdelin.mobile.module.common.models;

/** A secondary product category */
public class SecondCategory {
    private String name;

    public String getName() {
        return name;
    }
}
