/*
 * A read-only entry for a recommended user: nickname, icon and level name as text, and usable
 * money as whole cents in a long, so 1050 stands for 10.50.
 */
package com.ixdelin.mobile.module.account.models;

/** A user the member recommended (money in cents) */
public class RecommendUser {
    private String nickName;
    private String icon;
    private String levelName;
    private long usableMoney;

    public String getNickName() {
        return nickName;
    }

    public String getIcon() {
        return icon;
    }

    public String getLevelName() {
        return levelName;
    }

    public long getUsableMoney() {
        return usableMoney;
    }
}
