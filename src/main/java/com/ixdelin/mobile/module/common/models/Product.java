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
    private String intro;
    private String description;
    /** the product's detail page: an address or html */
    private String detail;
    private String widePic;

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

    public String getIntro() {
        return intro;
    }

    public String getDescription() {
        return description;
    }

    public String getDetail() {
        return detail;
    }

    public String getWidePic() {
        return widePic;
    }
}
