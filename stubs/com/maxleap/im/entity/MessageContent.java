/* Stand-in for the MaxLeap IM client's message content (see MLParrot). */
package com.maxleap.im.entity;

public class MessageContent {
    /** 0 text, 1 image, 2 audio, 4 file, 5 and 6 product */
    private int media;
    private String body;

    public MessageContent(int media, String body) {
        this.media = media;
        this.body = body;
    }

    public int getMedia() {
        return media;
    }

    public String getBody() {
        return body;
    }
}
