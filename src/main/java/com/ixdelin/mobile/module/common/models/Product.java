package com.ixdelin.mobile.module.common.models;

import java.io.Serializable;

/** A product of the mall */
public class Product implements Serializable {
    private String id;

    public String getId() {
        return id;
    }
}
