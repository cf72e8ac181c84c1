package com.ixdelin.mobile.module.common.models;

import java.io.Serializable;

/** a period (ms) in which a voucher can be used */
public class VoucherEffectiveTime implements Serializable {
    private long begin;
    private long end;

    public long getBegin() {
        return begin;
    }

    public long getEnd() {
        return end;
    }
}
