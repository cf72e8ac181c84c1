package com.ixdelin.mobile.module.business.models;

import com.ixdelin.mobile.module.common.models.Item;

import java.io.Serializable;
import java.util.List;

/** An order of the signed-in user */
public class Order implements Serializable {
    private String id;
    private String mallId;
    private int orderStatus;
    private int presellType;
    private boolean integralShopFlag;
    private List<Item> items;
    private String billNum;
    private String mallTitle;
    private long createdAt;
    private int express;
    private int shippingType;
    private int orderSplitType;
    private String expressNum;
    private long payPrice;
    private long freightFee;
    private long realPrice;
    private long balanceFee;
    private long depositPrice;
    private long depositPayTime;
    private long finalPaymentPrice;
    private long offsetFinalPaymentAt;
    private boolean regionAgentOrder;
    private RegionOrder regionOrder;
    private boolean communityOrderFlag;
    private double leaderIncome;
    private String buyerRemarks;
    private DistInfo distInfo;

    public String getId() {
        return id;
    }

    public String getMallId() {
        return mallId;
    }

    public int getOrderStatus() {
        return orderStatus;
    }

    public int getPresellType() {
        return presellType;
    }

    public boolean isIntegralShopFlag() {
        return integralShopFlag;
    }

    public List<Item> getItems() {
        return items;
    }

    /** the order's number, shown in place of the mall in a supply-chain app */
    public String getBillNum() {
        return billNum;
    }

    public String getMallTitle() {
        return mallTitle;
    }

    public long getCreatedAt() {
        return createdAt;
    }

    /** how it is delivered: 3 by the shop's courier, 5 to a community pickup point */
    public int getExpress() {
        return express;
    }

    public int getShippingType() {
        return shippingType;
    }

    /** 1 when the order was sent in several parcels */
    public int getOrderSplitType() {
        return orderSplitType;
    }

    /** the tracking number of an order sent in one parcel */
    public String getExpressNum() {
        return expressNum;
    }

    public long getPayPrice() {
        return payPrice;
    }

    public long getFreightFee() {
        return freightFee;
    }

    public long getRealPrice() {
        return realPrice;
    }

    /** what a course (knowledge product) order was paid from the balance */
    public long getBalanceFee() {
        return balanceFee;
    }

    /** a deposit presale's deposit, and when it was paid (0: not yet) */
    public long getDepositPrice() {
        return depositPrice;
    }

    public long getDepositPayTime() {
        return depositPayTime;
    }

    /** a deposit presale's rest, and when it was paid (0: not yet) */
    public long getFinalPaymentPrice() {
        return finalPaymentPrice;
    }

    public long getOffsetFinalPaymentAt() {
        return offsetFinalPaymentAt;
    }

    /** an order in a region agent's area, seen by the agent */
    public boolean isRegionAgentOrder() {
        return regionAgentOrder;
    }

    public RegionOrder getRegionOrder() {
        return regionOrder;
    }

    public boolean isCommunityOrderFlag() {
        return communityOrderFlag;
    }

    /** the community leader's earnings from the order, in cents */
    public double getLeaderIncome() {
        return leaderIncome;
    }

    public String getBuyerRemarks() {
        return buyerRemarks;
    }

    public DistInfo getDistInfo() {
        return distInfo;
    }

    /** the region agent's share of an order */
    public static class RegionOrder implements Serializable {
        private long income;

        public long getIncome() {
            return income;
        }
    }

    /** who delivers a shop-delivered order */
    public static class DistInfo implements Serializable {
        private String shipperPhone;
        private String mallPhone;

        public String getShipperPhone() {
            return shipperPhone;
        }

        public String getMallPhone() {
            return mallPhone;
        }
    }
}
