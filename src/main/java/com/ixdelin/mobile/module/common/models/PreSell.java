package com.ixdelin.mobile.module.common.models;

import java.io.Serializable;

/** The presale a product or order line belongs to */
public class PreSell implements Serializable {
    private int id;
    private int presellType;
    private long finalPaymentStartAt;
    private long finalPaymentEndAt;

    public int getId() {
        return id;
    }

    public int getPresellType() {
        return presellType;
    }

    /** when the rest of a deposit presale can be paid (ms) */
    public long getFinalPaymentStartAt() {
        return finalPaymentStartAt;
    }

    public long getFinalPaymentEndAt() {
        return finalPaymentEndAt;
    }
}
