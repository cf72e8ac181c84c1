package com.ixdelin.mobile.module.business.models;

import java.util.ArrayList;

/** A page of a course's chapters: the total count, the course's names for its chapters, and whether the user bought it */
public class ProductChapters {
    /**
     * count is the total over all pages, while results holds only this page, so it may be shorter.
     */
    private int count;
    private ArrayList<Chapter> results;
    private String chapterTitleAlias;
    private String chapterAlias;
    private boolean haveBuy;

    public int getCount() {
        return count;
    }

    public ArrayList<Chapter> getResults() {
        return results;
    }

    public String getChapterTitleAlias() {
        return chapterTitleAlias;
    }

    public String getChapterAlias() {
        return chapterAlias;
    }

    public boolean isHaveBuy() {
        return haveBuy;
    }
}
