package com.ixdelin.mobile.module.account.models;

/** An income record of the personal distributor: income type (1 points, 2 balance, 3 both), points, income and bill (cents), time (ms) */
public class Distributor {
    private String distributorName;
    private String distributorIcon;
    private int incomeType;
    private int integral;
    private long income;
    private long billMoney;
    private long createdAt;

    public String getDistributorName() {
        return distributorName;
    }

    public String getDistributorIcon() {
        return distributorIcon;
    }

    public int getIncomeType() {
        return incomeType;
    }

    public int getIntegral() {
        return integral;
    }

    public long getIncome() {
        return income;
    }

    public long getBillMoney() {
        return billMoney;
    }

    public long getCreatedAt() {
        return createdAt;
    }
}
