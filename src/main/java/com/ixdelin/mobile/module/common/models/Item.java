package com.ixdelin.mobile.module.common.models;

import java.io.Serializable;

/** One line of an order */
public class Item implements Serializable {
    private long id;
    private long productId;
    private String title;
    private String coverIcon;
    private int count;
    private float floatingCount;
    private long price;
    private String customAttrKey;
    private String customAttrInfo;
    private String productCustom;
    private long groupId;
    private int deliverStatus;
    private String remark;
    private int productType;
    private int maxConsumeNum;
    private int consumeNum;
    private String consumeName;
    private int integralShopAmount;
    private boolean gift;
    private String splitRemark;
    private PreSell presell;

    public long getId() {
        return id;
    }

    public long getProductId() {
        return productId;
    }

    public String getTitle() {
        return title;
    }

    public String getCoverIcon() {
        return coverIcon;
    }

    public int getCount() {
        return count;
    }

    public float getFloatingCount() {
        return floatingCount;
    }

    public long getPrice() {
        return price;
    }

    public String getCustomAttrKey() {
        return customAttrKey;
    }

    public String getCustomAttrInfo() {
        return customAttrInfo;
    }

    /** the custom-field values filled on the order, as JSON {key: value} */
    public String getProductCustom() {
        return productCustom;
    }

    public long getGroupId() {
        return groupId;
    }

    public int getDeliverStatus() {
        return deliverStatus;
    }

    public String getRemark() {
        return remark;
    }

    public int getProductType() {
        return productType;
    }

    public int getMaxConsumeNum() {
        return maxConsumeNum;
    }

    public int getConsumeNum() {
        return consumeNum;
    }

    public String getConsumeName() {
        return consumeName;
    }

    /** points paid per piece in a points order */
    public int getIntegralShopAmount() {
        return integralShopAmount;
    }

    public boolean isGift() {
        return gift;
    }

    /** the remark the shop wrote on this line when it split the order into parcels */
    public String getSplitRemark() {
        return splitRemark;
    }

    /** the presale of this line, if any */
    public PreSell getPresell() {
        return presell;
    }
}
