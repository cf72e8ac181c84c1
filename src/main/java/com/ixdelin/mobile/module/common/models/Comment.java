/*
 * Represents a product review in both directions. The setters cover what the review form fills in:
 * bill number, product, member, score, user name and content. anonymous, createdAt, the attribute
 * info and the business reply can only be read. Pictures are added through addPics rather than
 * replaced.
 */
package com.ixdelin.mobile.module.common.models;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** A product review: read from the server, or built by the write-a-review form */
public class Comment implements Serializable {
    private String billNum;
    private int productId;
    private int memId;
    private float score;
    private boolean anonymous;
    private String userName;
    private String content;
    private long createdAt;
    private String proCustomAttrInfo;
    private List<String> pics;
    private String businessReply;

    public String getBillNum() {
        return billNum;
    }

    public void setBillNum(String billNum) {
        this.billNum = billNum;
    }

    public int getProductId() {
        return productId;
    }

    public void setProductId(int productId) {
        this.productId = productId;
    }

    public int getMemId() {
        return memId;
    }

    public void setMemId(int memId) {
        this.memId = memId;
    }

    public float getScore() {
        return score;
    }

    public void setScore(float score) {
        this.score = score;
    }

    public boolean isAnonymous() {
        return anonymous;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getCreatedAt() {
        return createdAt;
    }

    public String getProCustomAttrInfo() {
        return proCustomAttrInfo;
    }

    public List<String> getPics() {
        return pics;
    }

    public void addPics(List<String> pics) {
        // pics stays null until the first addPics, so getPics returns null for a review with no
        // pictures that was never given any.
        if (this.pics == null) {
            this.pics = new ArrayList<>();
        }
        // Each call appends, so adding the same list twice stores duplicates. A null argument
        // makes addAll throw a NullPointerException.
        this.pics.addAll(pics);
    }

    public String getBusinessReply() {
        return businessReply;
    }
}
