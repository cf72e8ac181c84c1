/*
 * One voucher held by the member, exposed through getters and setters. Not every field has both.
 * voucherId, manJianMoney, mallType, mallId, discountStr, shareType and givingCode can only be
 * read. voucherDescribe, voucherEffectiveDateType and effectiveDays can only be written. The
 * remaining fields, including the checked flag, have both. Every setter stores its argument as
 * given, with no validation.
 */
package com.ixdelin.mobile.module.common.models;

import java.io.Serializable;
import java.util.List;

/** a voucher as the member holds it; money in cents */
public class MemberVoucher implements Serializable {
    private String voucherId;
    /**
     * Status and the type and source codes are plain ints; any value passed to their setters is
     * stored unchanged.
     */
    private int status;
    private String voucherName;
    /**
     * In cents, so a face value of 500 means 5.00.
     */
    private long voucherFaceValue;
    /**
     * manJian has a setter but manJianMoney does not, so changing the flag leaves the stored
     * amount as it was.
     */
    private boolean manJian;
    private long manJianMoney;
    private int voucherType;
    private int voucherUseType;
    private int giveSource;
    private int giveItemType;
    private int mallType;
    private String mallId;
    private String mallName;
    /**
     * voucherDescribe, voucherEffectiveDateType and effectiveDays have no getter in this class, so
     * nothing here returns what their setters store.
     */
    private String voucherDescribe;
    private int voucherEffectiveDateType;
    private int effectiveDays;
    /**
     * The getter returns the same list object the setter stored, so a caller's later changes to
     * that list show up here too.
     */
    private List<VoucherEffectiveTime> voucherEffectiveTimes;
    /**
     * Defaults to false. It is the one field here that is changed in place through a setter
     * independent of the voucher's other data.
     */
    private boolean checked;
    private String discountStr;
    private boolean shareType;
    private String givingCode;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getVoucherName() {
        return voucherName;
    }

    public void setVoucherName(String voucherName) {
        this.voucherName = voucherName;
    }

    public long getVoucherFaceValue() {
        return voucherFaceValue;
    }

    public void setVoucherFaceValue(long voucherFaceValue) {
        this.voucherFaceValue = voucherFaceValue;
    }

    public boolean isManJian() {
        return manJian;
    }

    public void setManJian(boolean manJian) {
        this.manJian = manJian;
    }

    public long getManJianMoney() {
        return manJianMoney;
    }

    public int getVoucherType() {
        return voucherType;
    }

    public void setVoucherType(int voucherType) {
        this.voucherType = voucherType;
    }

    public int getVoucherUseType() {
        return voucherUseType;
    }

    public void setVoucherUseType(int voucherUseType) {
        this.voucherUseType = voucherUseType;
    }

    public int getGiveSource() {
        return giveSource;
    }

    public void setGiveSource(int giveSource) {
        this.giveSource = giveSource;
    }

    public int getGiveItemType() {
        return giveItemType;
    }

    public void setGiveItemType(int giveItemType) {
        this.giveItemType = giveItemType;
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

    public void setMallName(String mallName) {
        this.mallName = mallName;
    }

    public void setVoucherDescribe(String voucherDescribe) {
        this.voucherDescribe = voucherDescribe;
    }

    public void setVoucherEffectiveDateType(int voucherEffectiveDateType) {
        this.voucherEffectiveDateType = voucherEffectiveDateType;
    }

    public void setEffectiveDays(int effectiveDays) {
        this.effectiveDays = effectiveDays;
    }

    public List<VoucherEffectiveTime> getVoucherEffectiveTimes() {
        return voucherEffectiveTimes;
    }

    public void setVoucherEffectiveTimes(List<VoucherEffectiveTime> voucherEffectiveTimes) {
        this.voucherEffectiveTimes = voucherEffectiveTimes;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public String getVoucherId() {
        return voucherId;
    }

    public String getDiscountStr() {
        return discountStr;
    }

    public boolean isShareType() {
        return shareType;
    }

    public String getGivingCode() {
        return givingCode;
    }
}
