package com.ixdelin.mobile.module.common.models;

/** A third-party pay channel that the mall offers besides the built-in ones */
public class ThridPay {
    private String icon;
    private String channelName;
    private String url;
    private String channelKey;

    public String getIcon() {
        return icon;
    }

    public String getChannelName() {
        return channelName;
    }

    public String getUrl() {
        return url;
    }

    public String getChannelKey() {
        return channelKey;
    }
}
