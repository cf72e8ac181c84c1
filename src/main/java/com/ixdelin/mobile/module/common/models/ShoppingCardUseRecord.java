package com.ixdelin.mobile.module.common.models;

/** A use of a shopping card (cents; order types 6 and 7 add to its balance) */
public class ShoppingCardUseRecord {
    private String billNum;
    private int orderType;
    private long beforeFee;
    private long changeFee;
    private long createdAt;

    public String getBillNum() {
        return billNum;
    }

    public int getOrderType() {
        return orderType;
    }

    public long getBeforeFee() {
        return beforeFee;
    }

    public long getChangeFee() {
        return changeFee;
    }

    public long getCreatedAt() {
        return createdAt;
    }
}
