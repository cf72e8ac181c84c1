package com.ixdelin.mobile.module.common.models;

import java.io.Serializable;

/** The presale a product or order line belongs to */
public class PreSell implements Serializable {
    private int id;
    private int presellType;

    public int getId() {
        return id;
    }

    public int getPresellType() {
        return presellType;
    }
}
