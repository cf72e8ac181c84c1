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
}
