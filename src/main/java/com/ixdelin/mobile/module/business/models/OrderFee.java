/*
 * A read-only result holder for the fees of an order under confirmation. Each fee group has one
 * ItemsResult, which holds that group's amounts and the most points, balance, vouchers and gift
 * cards it may use. The outer object adds the user's point total and how many points make one
 * yuan. Only the group list can be replaced; every other value has a getter and no setter.
 */
package com.ixdelin.mobile.module.business.models;

import java.util.ArrayList;
import java.util.List;

/** The fees of an order being confirmed, one ItemsResult per fee group (cents) */
public class OrderFee {
    /**
     * May be null until set; the getter returns this same list, so a caller's changes to it are
     * seen here.
     */
    private List<ItemsResult> itemsResult;
    private int totalIntegral;
    /**
     * With a value of 100, a total of 500 points is worth 5 yuan.
     */
    private int integralForOneYuan;

    public List<ItemsResult> getItemsResult() {
        return itemsResult;
    }

    public void setItemsResult(List<ItemsResult> itemsResult) {
        this.itemsResult = itemsResult;
    }

    /** the user's points */
    public int getTotalIntegral() {
        return totalIntegral;
    }

    /** points worth one yuan */
    public int getIntegralForOneYuan() {
        return integralForOneYuan;
    }

    /**
     * Money values are kept as long and counts or points as int, so a group's amounts in cents do
     * not need to fit in an int.
     */
    public static class ItemsResult {
        private long realPrice;
        private long freightFee;
        private long additionalFee;
        private String additionalFeeAlias;
        private long specialOfferFee;
        private long levelDiscountFee;
        private int integralShopAmount;
        private int maxIntegral;
        private int availableIntegral;
        private long maxBalance;
        private int availableVoucherCount;
        private long maxVoucherFee;
        private int availableGiftCardCount;
        /**
         * The getter returns this same list, which may be null when the group offers no gift
         * cards.
         */
        private ArrayList<Long> availableGiftCardIds;
        private long giftCardPrice;

        public long getRealPrice() {
            return realPrice;
        }

        public long getFreightFee() {
            return freightFee;
        }

        public long getAdditionalFee() {
            return additionalFee;
        }

        public String getAdditionalFeeAlias() {
            return additionalFeeAlias;
        }

        public long getSpecialOfferFee() {
            return specialOfferFee;
        }

        public long getLevelDiscountFee() {
            return levelDiscountFee;
        }

        public int getIntegralShopAmount() {
            return integralShopAmount;
        }

        public int getMaxIntegral() {
            return maxIntegral;
        }

        public int getAvailableIntegral() {
            return availableIntegral;
        }

        public long getMaxBalance() {
            return maxBalance;
        }

        public int getAvailableVoucherCount() {
            return availableVoucherCount;
        }

        public long getMaxVoucherFee() {
            return maxVoucherFee;
        }

        public int getAvailableGiftCardCount() {
            return availableGiftCardCount;
        }

        public ArrayList<Long> getAvailableGiftCardIds() {
            return availableGiftCardIds;
        }

        public long getGiftCardPrice() {
            return giftCardPrice;
        }
    }
}
