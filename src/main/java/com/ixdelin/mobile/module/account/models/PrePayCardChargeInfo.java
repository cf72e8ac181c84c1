/*
 * One entry of a prepaid card's history, read-only through its getters. Amounts are whole cents in
 * a long, so 1999 stands for 19.99.
 */
package com.ixdelin.mobile.module.account.models;

/** A change of a prepaid card's balance (cents; changeType 1 adds) */
public class PrePayCardChargeInfo {
    private long createdAt;
    private String changeReason;
    private int changeType;
    private long changePrice;

    public long getCreatedAt() {
        return createdAt;
    }

    public String getChangeReason() {
        return changeReason;
    }

    public int getChangeType() {
        return changeType;
    }

    public long getChangePrice() {
        return changePrice;
    }
}
