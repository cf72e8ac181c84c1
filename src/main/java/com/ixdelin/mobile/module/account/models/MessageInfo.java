/*
 * A notice as read from the server. It is Serializable so it can be passed whole, and the read
 * flag is its only field with a setter.
 */
package com.ixdelin.mobile.module.account.models;

import java.io.Serializable;

/** A system notice */
public class MessageInfo implements Serializable {
    private String typeName;
    private String content;
    /**
     * The time is kept as the text that was sent, not parsed into a number.
     */
    private String createdAt;
    private boolean read;

    public String getTypeName() {
        return typeName;
    }

    public String getContent() {
        return content;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public boolean isRead() {
        return read;
    }

    public void setRead(boolean read) {
        this.read = read;
    }
}
