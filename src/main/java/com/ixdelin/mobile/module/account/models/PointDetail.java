/*
 * A read-only record of one change to the member's points, with no setters, so each value stays as
 * it was filled in.
 */
package com.ixdelin.mobile.module.account.models;

/** A change of the member's points (changeType 1 adds; integralType 01 is the daily sign-in) */
public class PointDetail {
    private int changeType;
    /**
     * Kept as text so that a leading zero survives: the code 01 would become 1 if stored as a
     * number.
     */
    private String integralType;
    private int currentNum;
    private String changeReason;
    private String integralDescription;
    private int integral;
    private long createdAt;

    public int getChangeType() {
        return changeType;
    }

    public String getIntegralType() {
        return integralType;
    }

    public int getCurrentNum() {
        return currentNum;
    }

    public String getChangeReason() {
        return changeReason;
    }

    public String getIntegralDescription() {
        return integralDescription;
    }

    public int getIntegral() {
        return integral;
    }

    public long getCreatedAt() {
        return createdAt;
    }
}
