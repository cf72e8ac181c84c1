package com.ixdelin.mobile.module.business.models;

import java.io.Serializable;
import java.util.List;

/** A hot area of the shop: a title over a row of pictures */
public class ProductArea implements Serializable {
    private String title;
    /**
     * One entry per picture of the row, in list order.
     */
    private List<String> images;

    public String getTitle() {
        return title;
    }

    public List<String> getImages() {
        return images;
    }
}
