package com.ixdelin.mobile.module.account.models;

import java.io.Serializable;

/** A system notice */
public class MessageInfo implements Serializable {
    private String content;
    private String createdAt;
    private boolean read;

    public String getContent() {
        return content;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public boolean isRead() {
        return read;
    }
}
