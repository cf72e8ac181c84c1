/* Stand-in for the MaxLeap IM client's message (see MLParrot). */
package com.maxleap.im.entity;

public class MessageHistory {
    private long ts;
    private MessageContent content;

    public MessageHistory(long ts, MessageContent content) {
        this.ts = ts;
        this.content = content;
    }

    public long getTs() {
        return ts;
    }

    public MessageContent getContent() {
        return content;
    }
}
