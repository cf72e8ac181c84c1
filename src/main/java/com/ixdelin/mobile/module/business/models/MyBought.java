package com.ixdelin.mobile.module.business.models;

import java.io.Serializable;

/** A bought course, with the last chapter read; status 5 = already reviewed */
public class MyBought implements Serializable {
    private String title;
    private String coverIcon;
    private String lastChapterTitle;
    private int status;

    public String getTitle() {
        return title;
    }

    public String getCoverIcon() {
        return coverIcon;
    }

    public String getLastChapterTitle() {
        return lastChapterTitle;
    }

    public int getStatus() {
        return status;
    }
}
