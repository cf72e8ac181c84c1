package com.ixdelin.mobile.module.common.models;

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
