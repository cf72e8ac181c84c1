/*
 * Holds only the display name of a secondary product category.
 */
package com.ixdelin.mobile.module.common.models;

import java.io.Serializable;

/** A secondary product category */
public class SecondCategory implements Serializable {
    private String name;

    public String getName() {
        return name;
    }
}
