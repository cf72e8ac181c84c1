/*
 * A serializable, read-only record of one shop category: its id, display name and icon, with
 * getters only.
 */
package com.ixdelin.mobile.module.business.models;

import java.io.Serializable;

/** A category of shops, with its icon */
public class ShopCategory implements Serializable {
    private String objectId;
    private String name;
    private String icon;

    public String getObjectId() {
        return objectId;
    }

    public String getName() {
        return name;
    }

    public String getIcon() {
        return icon;
    }
}
