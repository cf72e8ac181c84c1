package com.ixdelin.mobile.module.common.models;

import java.io.Serializable;

/** A product of the mall; prices in cents */
public class Product implements Serializable {
    private String id;
    private String title;
    private String imageUrl;
    private long price;
    private long originalPrice;
    private int saleCount;
    private int headIndex;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public long getPrice() {
        return price;
    }

    public long getOriginalPrice() {
        return originalPrice;
    }

    public int getSaleCount() {
        return saleCount;
    }

    /** the index of the product's secondary category in its list's section headers */
    public int getHeadIndex() {
        return headIndex;
    }
}
