package com.ixdelin.mobile.module.common.models;

/** A favourite product, with its number of comments */
public class FavorProduct extends Favor {
    private int commentNum;

    public int getCommentNum() {
        return commentNum;
    }
}
