/* Stand-in for the MaxLeap IM client's conversation partner (see MLParrot). */
package com.maxleap.im.entity;

public class Stranger {
    private String id;
    private MessageHistory messageHistory;

    public Stranger(String id, MessageHistory messageHistory) {
        this.id = id;
        this.messageHistory = messageHistory;
    }

    public String getId() {
        return id;
    }

    /** the last message, or null when none was exchanged */
    public MessageHistory getMessageHistory() {
        return messageHistory;
    }
}
