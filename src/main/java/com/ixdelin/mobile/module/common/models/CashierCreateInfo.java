package com.ixdelin.mobile.module.common.models;

/** A payment made at a cashier: its time (ms) and the price paid (cents) */
public class CashierCreateInfo {
    private long createdAt;
    private long payPrice;

    public long getCreatedAt() {
        return createdAt;
    }

    public long getPayPrice() {
        return payPrice;
    }
}
