package com.ixdelin.mobile.module.common.models;

import java.io.Serializable;

/** A way of delivering an order (express code) with its shown name */
public class FreightMode implements Serializable {
    private int express;
    private String alias;

    public int getExpress() {
        return express;
    }

    public void setExpress(int express) {
        this.express = express;
    }

    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }
}
