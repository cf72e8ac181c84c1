package com.ixdelin.mobile.module.account.models;

/** An order in the shopping guide's report: the shopper, the balance income and price paid (cents), the time (ms) */
public class ShoppingGuideOrderReport {
    private String shopperNickname;
    private long balanceIncome;
    private long realPrice;
    private String shopperIcon;
    private long createdAt;

    public String getShopperNickname() {
        return shopperNickname;
    }

    public long getBalanceIncome() {
        return balanceIncome;
    }

    public long getRealPrice() {
        return realPrice;
    }

    public String getShopperIcon() {
        return shopperIcon;
    }

    public long getCreatedAt() {
        return createdAt;
    }
}
