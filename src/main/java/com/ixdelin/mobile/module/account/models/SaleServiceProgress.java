/*
 * A read-only snapshot of an after-sale request. It is Serializable so it can be passed whole, and
 * serializing it also needs every Item in items and productInfo to be serializable.
 */
package com.ixdelin.mobile.module.account.models;

import com.ixdelin.mobile.module.common.models.Item;

import java.io.Serializable;
import java.util.List;

/** An after-sale request and how far it has come (itemId -1: a refund without a return) */
public class SaleServiceProgress implements Serializable {
    private String applyNumber;
    private String billNum;
    private String parentBillNum;
    private int applyProgress;
    private List<Item> items;
    private Item productInfo;
    /**
     * The -1 value described above is how a refund without a return is told apart from a request
     * tied to one item.
     */
    private long itemId;
    private long createdAt;

    public String getApplyNumber() {
        return applyNumber;
    }

    public String getBillNum() {
        return billNum;
    }

    public String getParentBillNum() {
        return parentBillNum;
    }

    public int getApplyProgress() {
        return applyProgress;
    }

    public List<Item> getItems() {
        return items;
    }

    public Item getProductInfo() {
        return productInfo;
    }

    public long getItemId() {
        return itemId;
    }

    public long getCreatedAt() {
        return createdAt;
    }
}
