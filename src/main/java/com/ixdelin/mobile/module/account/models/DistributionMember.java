/*
 * A member row filled from server data that has getters and no setters, so other code can only
 * read its values.
 */
package com.ixdelin.mobile.module.account.models;

/** A member under a distributor: sales and balance income (cents), points this month (a decimal text), vendor */
public class DistributionMember {
    private String nickName;
    private String icon;
    private long totalSale;
    private long thisMonthSale;
    private long thisMonthBalanceIncome;
    /**
     * Kept as text, unlike the long money fields beside it, so the points keep the decimal form
     * they were sent in.
     */
    private String thisMonthIntegralIncome;
    private String vendorName;

    public String getNickName() {
        return nickName;
    }

    public String getIcon() {
        return icon;
    }

    public long getTotalSale() {
        return totalSale;
    }

    public long getThisMonthSale() {
        return thisMonthSale;
    }

    public long getThisMonthBalanceIncome() {
        return thisMonthBalanceIncome;
    }

    public String getThisMonthIntegralIncome() {
        return thisMonthIntegralIncome;
    }

    public String getVendorName() {
        return vendorName;
    }
}
