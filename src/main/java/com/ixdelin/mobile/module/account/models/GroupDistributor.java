package com.ixdelin.mobile.module.account.models;

/** An income record of the group distributor: group sale, payment and distribution money (cents), points, time (ms) */
public class GroupDistributor {
    private String nickName;
    private String icon;
    private long groupDistributionSale;
    private long payMoney;
    private long distributionMoney;
    private int distributionIntegral;
    private long createdAt;

    public String getNickName() {
        return nickName;
    }

    public String getIcon() {
        return icon;
    }

    public long getGroupDistributionSale() {
        return groupDistributionSale;
    }

    public long getPayMoney() {
        return payMoney;
    }

    public long getDistributionMoney() {
        return distributionMoney;
    }

    public int getDistributionIntegral() {
        return distributionIntegral;
    }

    public long getCreatedAt() {
        return createdAt;
    }
}
