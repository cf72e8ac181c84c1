/*
 * Carries one voucher's terms, its source, the shop it belongs to and when it can be used, with
 * amounts in cents. Most fields are read-only. The two claim flags and the list of usable periods
 * can be replaced through setters, so screens can mark a voucher as taken or fill in its periods
 * after it is built.
 */
package com.ixdelin.mobile.module.common.models;

import java.io.Serializable;
import java.util.List;

/** a voucher that a shop or the platform gives out; money in cents */
public class Voucher implements Serializable {
    private long objectId;
    private String name;
    /**
     * faceValue and manJianMoney are in cents, like all money in this class.
     */
    private long faceValue;
    private boolean manJian;
    private long manJianMoney;
    private String discountStr;
    /**
     * get and received are separate flags, each with its own setter, and this class does not keep
     * them in step.
     */
    private boolean get;
    private boolean received;
    private int voucherType;
    private int useType;
    private int giveSource;
    private int giveItemType;
    private int mallType;
    private String mallId;
    private String mallName;
    private String describe;
    private int voucherEffectiveDateType;
    private int effectiveDays;
    /**
     * Periods in milliseconds, as VoucherEffectiveTime holds them. The list stays null until the
     * data or setEffectiveTimes supplies one, so readers must allow for null.
     */
    private List<VoucherEffectiveTime> effectiveTimes;

    public long getObjectId() {
        return objectId;
    }

    public String getName() {
        return name;
    }

    public long getFaceValue() {
        return faceValue;
    }

    public boolean isManJian() {
        return manJian;
    }

    public long getManJianMoney() {
        return manJianMoney;
    }

    public String getDiscountStr() {
        return discountStr;
    }

    public boolean isGet() {
        return get;
    }

    public void setGet(boolean get) {
        this.get = get;
    }

    public boolean isReceived() {
        return received;
    }

    public void setReceived(boolean received) {
        this.received = received;
    }

    public int getVoucherType() {
        return voucherType;
    }

    public int getUseType() {
        return useType;
    }

    public int getGiveSource() {
        return giveSource;
    }

    public int getGiveItemType() {
        return giveItemType;
    }

    public int getMallType() {
        return mallType;
    }

    public String getMallId() {
        return mallId;
    }

    public String getMallName() {
        return mallName;
    }

    public String getDescribe() {
        return describe;
    }

    public int getVoucherEffectiveDateType() {
        return voucherEffectiveDateType;
    }

    public int getEffectiveDays() {
        return effectiveDays;
    }

    public List<VoucherEffectiveTime> getEffectiveTimes() {
        return effectiveTimes;
    }

    public void setEffectiveTimes(List<VoucherEffectiveTime> effectiveTimes) {
        this.effectiveTimes = effectiveTimes;
    }
}
