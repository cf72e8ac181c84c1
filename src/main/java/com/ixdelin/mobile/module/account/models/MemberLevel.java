package com.ixdelin.mobile.module.account.models;

/** A member level for sale: its price (cents) and how long it lasts (ms; below 0 for ever) */
public class MemberLevel {
    private int id;
    private String name;
    private int amount;
    private long expireTime;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getAmount() {
        return amount;
    }

    public long getExpireTime() {
        return expireTime;
    }
}
