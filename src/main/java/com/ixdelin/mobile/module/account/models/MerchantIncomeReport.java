package com.ixdelin.mobile.module.account.models;

/** Income from a recommended merchant: the mall, the profit and the amount applied for (cents), the time (ms) */
public class MerchantIncomeReport {
    private String mallName;
    private long recommendProfit;
    private long applyAmount;
    private String mallLogo;
    private long createdAt;

    public String getMallName() {
        return mallName;
    }

    public long getRecommendProfit() {
        return recommendProfit;
    }

    public long getApplyAmount() {
        return applyAmount;
    }

    public String getMallLogo() {
        return mallLogo;
    }

    public long getCreatedAt() {
        return createdAt;
    }
}
