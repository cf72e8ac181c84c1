/*
 * A shop as read-only data: every field is exposed through a getter and none has a setter, so
 * values come only from whatever fills the fields directly. Money amounts are integer cents.
 * Vouchers and special offers arrive as nested lists. Getters return the stored objects as they
 * are, and a list never supplied is null rather than empty.
 */
package com.ixdelin.mobile.module.common.models;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** A shop (mall) of the platform */
public class BusinessShop implements Serializable {
    private String objectId;
    private String name;
    private String logo;
    private String address;
    private String mallAdsIcon;
    private String background;
    private float score;
    /**
     * Declared as ArrayList rather than List, so getTags returns the concrete list type.
     */
    private ArrayList<String> tags;
    private int type;
    /**
     * Both money fields are whole cents, so a beginMoney of 2000 means 20.00 in the main currency
     * unit.
     */
    private int beginMoney;
    private int distMoney;
    private boolean enableDist;
    /**
     * Kept as the text supplied rather than a number, so any rounding or unit display is up to the
     * caller.
     */
    private String distance;
    private int monthSalesVolume;
    private int openUp;
    private double latitude;
    private double longitude;
    /**
     * voucher and jianVoucher are separate lists of the same Voucher type; getters hand back these
     * same list objects, so changes made through them show here.
     */
    private List<Voucher> voucher;
    private List<Voucher> jianVoucher;
    private List<SpecialOfferEntity> specialOfferEntities;

    public String getObjectId() {
        return objectId;
    }

    public String getName() {
        return name;
    }

    public String getLogo() {
        return logo;
    }

    public String getAddress() {
        return address;
    }

    public String getMallAdsIcon() {
        return mallAdsIcon;
    }

    public String getBackground() {
        return background;
    }

    public float getScore() {
        return score;
    }

    public ArrayList<String> getTags() {
        return tags;
    }

    /** 1 = run by the platform itself, else a shop that joined it */
    public int getType() {
        return type;
    }

    /** the least order delivered, in cents */
    public int getBeginMoney() {
        return beginMoney;
    }

    /** the delivery fee, in cents */
    public int getDistMoney() {
        return distMoney;
    }

    public boolean isEnableDist() {
        return enableDist;
    }

    /** km from the user */
    public String getDistance() {
        return distance;
    }

    public int getMonthSalesVolume() {
        return monthSalesVolume;
    }

    /** 1 = closed now */
    public int getOpenUp() {
        return openUp;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    /** vouchers to collect */
    public List<Voucher> getVoucher() {
        return voucher;
    }

    /** spend-and-save vouchers */
    public List<Voucher> getJianVoucher() {
        return jianVoucher;
    }

    public List<SpecialOfferEntity> getSpecialOfferEntities() {
        return specialOfferEntities;
    }
}
