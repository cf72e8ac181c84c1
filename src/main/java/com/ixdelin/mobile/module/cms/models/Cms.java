package com.ixdelin.mobile.module.cms.models;

/** An article (type 1 text, 2 pictures, 3 video); a paid one costs xIntegral points */
public class Cms {
    private String id;
    private int type;
    private String title;
    private String describe;
    private String img;
    private String model;
    private boolean isPay;
    private boolean pay;
    private long xIntegral;
    private long serviceTime;
    private long expirationTime;

    public String getId() {
        return id;
    }

    public int getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public String getDescribe() {
        return describe;
    }

    public String getImg() {
        return img;
    }

    /** the CMS module the article belongs to */
    public String getModel() {
        return model;
    }

    /** whether the article costs points */
    public boolean getIsPay() {
        return isPay;
    }

    /** whether the user has bought it */
    public boolean getPay() {
        return pay;
    }

    public void setPay(boolean pay) {
        this.pay = pay;
    }

    public long getXIntegral() {
        return xIntegral;
    }

    public long getServiceTime() {
        return serviceTime;
    }

    public long getExpirationTime() {
        return expirationTime;
    }
}
