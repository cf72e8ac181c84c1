package com.ixdelin.mobile.module.common.models;

import java.io.Serializable;
import java.util.List;

/** A shop's special offer: its spend-and-save rules */
public class SpecialOfferEntity implements Serializable {
    private List<Promotion> info;

    public List<Promotion> getInfo() {
        return info;
    }
}
