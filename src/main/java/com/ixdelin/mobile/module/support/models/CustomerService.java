/*
 * One customer service, serializable so it can be passed whole. Most fields have getters only,
 * while description, the last message's time and the unread flag also have setters, so these can
 * be changed after the service is loaded.
 */
package com.ixdelin.mobile.module.support.models;

import java.io.Serializable;

/** A customer service (its objectId is its IM user id), with its last message filled in on the phone */
public class CustomerService implements Serializable {
    private String objectId;
    private String name;
    private String icon;
    private String description;
    private String updatedAt;
    /**
     * Stays 0 until set; along with objectId, it is what ReadStatusUtils.getReadState takes to
     * tell whether newer messages exist.
     */
    private long lastMessageTs;
    /**
     * False until set.
     */
    private boolean hasUnreadMessage;

    public String getObjectId() {
        return objectId;
    }

    public String getName() {
        return name;
    }

    public String getIcon() {
        return icon;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }

    public long getLastMessageTs() {
        return lastMessageTs;
    }

    public void setLastMessageTs(long lastMessageTs) {
        this.lastMessageTs = lastMessageTs;
    }

    public boolean isHasUnreadMessage() {
        return hasUnreadMessage;
    }

    public void setHasUnreadMessage(boolean hasUnreadMessage) {
        this.hasUnreadMessage = hasUnreadMessage;
    }
}
