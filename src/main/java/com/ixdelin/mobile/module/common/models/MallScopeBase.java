package com.ixdelin.mobile.module.common.models;

import java.util.List;

/** A mall's delivery scope: the shipping types it offers */
public class MallScopeBase {
    private List<Integer> shippingType;

    public List<Integer> getShippingType() {
        return shippingType;
    }
}
