/*
 * A read-only leaderboard entry: a nickname and an icon reference as text, and the points as a
 * whole number, each read through a getter.
 */
package com.ixdelin.mobile.module.account.models;

/** A user on the points leaderboard */
public class IntegralRank {
    private String nickName;
    private String icon;
    private int integral;

    public String getNickName() {
        return nickName;
    }

    public String getIcon() {
        return icon;
    }

    public int getIntegral() {
        return integral;
    }
}
