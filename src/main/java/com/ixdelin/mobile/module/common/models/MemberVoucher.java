package com.ixdelin.mobile.module.common.models;

import java.io.Serializable;
import java.util.List;

/** A voucher the member holds (amounts in cents) */
public class MemberVoucher implements Serializable {
    private String voucherId;
    private String voucherName;
    private int voucherType;
    private long voucherFaceValue;
    private String discountStr;
    private int status;
    private boolean manJian;
    private long manJianMoney;
    private int voucherUseType;
    private boolean shareType;
    private List<VoucherEffectiveTime> voucherEffectiveTimes;
    private int giveItemType;
    private int giveSource;
    private int mallType;
    private String mallId;
    private String mallName;
    private String givingCode;

    public String getVoucherId() {
        return voucherId;
    }

    public String getVoucherName() {
        return voucherName;
    }

    public int getVoucherType() {
        return voucherType;
    }

    public long getVoucherFaceValue() {
        return voucherFaceValue;
    }

    public String getDiscountStr() {
        return discountStr;
    }

    public int getStatus() {
        return status;
    }

    public boolean isManJian() {
        return manJian;
    }

    public long getManJianMoney() {
        return manJianMoney;
    }

    public int getVoucherUseType() {
        return voucherUseType;
    }

    public boolean isShareType() {
        return shareType;
    }

    public List<VoucherEffectiveTime> getVoucherEffectiveTimes() {
        return voucherEffectiveTimes;
    }

    public int getGiveItemType() {
        return giveItemType;
    }

    public int getGiveSource() {
        return giveSource;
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

    public String getGivingCode() {
        return givingCode;
    }
}
