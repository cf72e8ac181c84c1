package com.ixdelin.mobile.module.business.models;

import java.io.Serializable;
import java.util.List;

/** A chapter of a knowledge course, or a section of one (contentTypes: 1 text, 2 audio, 3 video) */
public class Chapter implements Serializable {
    private String id;
    private String chapterTitle;
    private List<Integer> contentTypes;
    private boolean existKnot;
    private boolean tryingToRead;
    private int watchNum;
    private int duration;
    /** whether the chapter's sections are shown (the list's own state) */
    private boolean showKnot;

    public String getId() {
        return id;
    }

    public String getChapterTitle() {
        return chapterTitle;
    }

    public List<Integer> getContentTypes() {
        return contentTypes;
    }

    public boolean isExistKnot() {
        return existKnot;
    }

    public boolean isTryingToRead() {
        return tryingToRead;
    }

    public int getWatchNum() {
        return watchNum;
    }

    /** in seconds */
    public int getDuration() {
        return duration;
    }

    public boolean isShowKnot() {
        return showKnot;
    }

    public void setShowKnot(boolean showKnot) {
        this.showKnot = showKnot;
    }
}
