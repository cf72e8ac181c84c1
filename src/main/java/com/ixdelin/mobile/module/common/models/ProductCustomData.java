package com.ixdelin.mobile.module.common.models;

import java.util.List;

/** The custom order fields of one product */
public class ProductCustomData {
    private long productId;
    private List<ProductCustomAttr> customs;

    public long getProductId() {
        return productId;
    }

    public List<ProductCustomAttr> getCustoms() {
        return customs;
    }
}
