package com.ixdelin.mobile.module.account.models;

import java.util.List;

/**
 * A mall with the IM accounts of its customer services, and the last message they sent
 * (filled in on the phone); malls sort newest message first.
 */
public class MallInfoByService implements Comparable<MallInfoByService> {
    private String mallId;
    private String name;
    private String logo;
    private List<String> cuServiceIds;
    private String stringTime;
    private long time;
    private String message;
    private boolean read;

    public String getMallId() {
        return mallId;
    }

    public String getName() {
        return name;
    }

    public String getLogo() {
        return logo;
    }

    public List<String> getCuServiceIds() {
        return cuServiceIds;
    }

    public String getStringTime() {
        return stringTime;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public boolean isRead() {
        return read;
    }

    public void setRead(boolean read) {
        this.read = read;
    }

    @Override
    public int compareTo(MallInfoByService another) {
        return Long.compare(another.time, time);
    }
}
