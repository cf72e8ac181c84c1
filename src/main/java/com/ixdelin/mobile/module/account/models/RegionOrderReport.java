package com.ixdelin.mobile.module.account.models;

/** An order in the regional agent's report: the buyer, the income and bill (cents), the time (ms) */
public class RegionOrderReport {
    private String nickName;
    private long income;
    private long billMoney;
    private String icon;
    private long createdAt;

    public String getNickName() {
        return nickName;
    }

    public long getIncome() {
        return income;
    }

    public long getBillMoney() {
        return billMoney;
    }

    public String getIcon() {
        return icon;
    }

    public long getCreatedAt() {
        return createdAt;
    }
}
