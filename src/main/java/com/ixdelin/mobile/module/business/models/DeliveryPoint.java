package com.ixdelin.mobile.module.business.models;

import java.io.Serializable;

/** A self-pickup point */
public class DeliveryPoint implements Serializable {
    private String objectId;
    private String name;

    public String getObjectId() {
        return objectId;
    }

    public String getName() {
        return name;
    }
}
