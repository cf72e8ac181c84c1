package com.ixdelin.mobile.module.business.models;

import com.ixdelin.mobile.module.common.models.Item;

import java.io.Serializable;
import java.util.List;

/** one parcel of an order: its express company and number, and the order lines in it */
public class OrderSplit implements Serializable {
    private long id;
    private String expressCompanyCode;
    private String expressNum;
    /**
     * Each Item is one order line shipped in this parcel. The getter returns the held list itself,
     * so a caller's changes show here.
     */
    private List<Item> items;

    public long getId() {
        return id;
    }

    public String getExpressCompanyCode() {
        return expressCompanyCode;
    }

    public String getExpressNum() {
        return expressNum;
    }

    public List<Item> getItems() {
        return items;
    }
}
