package com.ixdelin.mobile.module.common.models;

import java.io.Serializable;

/** One rule of a special offer: spend conditionsAmount (cents), save preferential (cents) */
public class Promotion implements Serializable {
    private long conditionsAmount;
    private int preferential;

    public long getConditionsAmount() {
        return conditionsAmount;
    }

    public int getPreferential() {
        return preferential;
    }
}
