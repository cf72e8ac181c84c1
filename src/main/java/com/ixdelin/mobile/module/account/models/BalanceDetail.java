package com.ixdelin.mobile.module.account.models;

/** A line of the balance ledger: the use-type code, its time (ms) and the amount (cents) */
public class BalanceDetail {
    private String useType;
    private long createdAt;
    private long useBalance;

    public String getUseType() {
        return useType;
    }

    public long getCreatedAt() {
        return createdAt;
    }

    public long getUseBalance() {
        return useBalance;
    }
}
