/*
 * A mutable fee request for one group of an order under confirmation, holding the payment choices,
 * delivery point and address, shipping mode, presale and gift card choices, and the product lines
 * as Item objects. Several fields have only setters here, so they are written by callers and read
 * by nothing in this class. clone gives an independent snapshot of the two lists to send, while
 * the fields stay shared or copied by value. Item is Parcelable, so product lines can travel in an
 * Intent or Bundle; its constructor and writeToParcel must keep the same field order.
 */
package com.ixdelin.mobile.module.business.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/** The fee request of one group of an order being confirmed */
public class ReqOrderFee implements Cloneable {
    private boolean balanceSwitch;
    private boolean integralSwitch;
    private String voucherId;
    private String deliveryPointId;
    private String deliveryPointName;
    private int zoneCode;
    private String addressId;
    private double latitude;
    private double longitude;
    private int express;
    private int shippingType;
    /**
     * setItems stores the caller's list itself, so later changes to that list show in this request
     * until it is cloned.
     */
    private ArrayList<Item> items;
    private boolean integralShopFlag;
    private int presellType;
    private ArrayList<Long> giftCardIds;
    private long deliveryStartTime;
    private long deliveryEndTime;

    public boolean isBalanceSwitch() {
        return balanceSwitch;
    }

    public void setBalanceSwitch(boolean balanceSwitch) {
        this.balanceSwitch = balanceSwitch;
    }

    public boolean isIntegralSwitch() {
        return integralSwitch;
    }

    public void setIntegralSwitch(boolean integralSwitch) {
        this.integralSwitch = integralSwitch;
    }

    public String getVoucherId() {
        return voucherId;
    }

    public void setVoucherId(String voucherId) {
        this.voucherId = voucherId;
    }

    public String getDeliveryPointId() {
        return deliveryPointId;
    }

    public void setDeliveryPointId(String deliveryPointId) {
        this.deliveryPointId = deliveryPointId;
    }

    public String getDeliveryPointName() {
        return deliveryPointName;
    }

    public void setDeliveryPointName(String deliveryPointName) {
        this.deliveryPointName = deliveryPointName;
    }

    public void setZoneCode(int zoneCode) {
        this.zoneCode = zoneCode;
    }

    public void setAddressId(String addressId) {
        this.addressId = addressId;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public int getExpress() {
        return express;
    }

    public void setExpress(int express) {
        this.express = express;
    }

    public int getShippingType() {
        return shippingType;
    }

    public void setShippingType(int shippingType) {
        this.shippingType = shippingType;
    }

    public ArrayList<Item> getItems() {
        return items;
    }

    public void setItems(ArrayList<Item> items) {
        this.items = items;
    }

    public void setIntegralShopFlag(boolean integralShopFlag) {
        this.integralShopFlag = integralShopFlag;
    }

    public void setPresellType(int presellType) {
        this.presellType = presellType;
    }

    public void setGiftCardIds(ArrayList<Long> giftCardIds) {
        this.giftCardIds = giftCardIds;
    }

    public void setDeliveryStartTime(long deliveryStartTime) {
        this.deliveryStartTime = deliveryStartTime;
    }

    public void setDeliveryEndTime(long deliveryEndTime) {
        this.deliveryEndTime = deliveryEndTime;
    }

    /** a copy to send, so that later changes do not touch a request under way */
    @Override
    public ReqOrderFee clone() {
        try {
            // Object.clone copies each field as it stands: primitives by value, and Strings and
            // lists by reference.
            ReqOrderFee copy = (ReqOrderFee) super.clone();
            // A new list means that adding or removing lines in this request after cloning does
            // not change the copy. The Item objects are still shared, so calling setCount on an
            // Item is seen by both.
            copy.items = items == null ? null : new ArrayList<>(items);
            // The Long values are immutable, so copying the list alone is enough to keep the
            // copy's gift card selection fixed.
            copy.giftCardIds = giftCardIds == null ? null : new ArrayList<>(giftCardIds);
            return copy;
        } catch (CloneNotSupportedException e) {
            // This cannot happen, because the class implements Cloneable; the error only marks an
            // impossible state.
            throw new AssertionError(e);
        }
    }

    /** one product line of the request */
    public static class Item implements Parcelable {
        private int count;
        private String customAttrKey;
        private int productId;
        private boolean panic;
        private long groupId;
        private String specialOfferId;
        private int specialOfferType;
        private int presellType;
        private int presellId;

        /**
         * Lets a caller build a line field by field through the setters, while the Parcel
         * constructor is kept for CREATOR.
         */
        public Item() {
        }

        public void setCount(int count) {
            this.count = count;
        }

        public void setCustomAttrKey(String customAttrKey) {
            this.customAttrKey = customAttrKey;
        }

        public void setProductId(int productId) {
            this.productId = productId;
        }

        public void setPanic(boolean panic) {
            this.panic = panic;
        }

        public void setGroupId(long groupId) {
            this.groupId = groupId;
        }

        public void setSpecialOfferId(String specialOfferId) {
            this.specialOfferId = specialOfferId;
        }

        public void setSpecialOfferType(int specialOfferType) {
            this.specialOfferType = specialOfferType;
        }

        public void setPresellType(int presellType) {
            this.presellType = presellType;
        }

        public void setPresellId(int presellId) {
            this.presellId = presellId;
        }

        /**
         * Reads the fields in exactly the order writeToParcel writes them; reordering either
         * method alone would misread every field after the change.
         */
        protected Item(Parcel in) {
            count = in.readInt();
            customAttrKey = in.readString();
            productId = in.readInt();
            // The boolean travels as a byte, 1 for true and 0 for false; any nonzero byte reads
            // back as true.
            panic = in.readByte() != 0;
            groupId = in.readLong();
            specialOfferId = in.readString();
            specialOfferType = in.readInt();
            presellType = in.readInt();
            presellId = in.readInt();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(count);
            dest.writeString(customAttrKey);
            dest.writeInt(productId);
            dest.writeByte((byte) (panic ? 1 : 0));
            dest.writeLong(groupId);
            dest.writeString(specialOfferId);
            dest.writeInt(specialOfferType);
            dest.writeInt(presellType);
            dest.writeInt(presellId);
        }

        @Override
        public int describeContents() {
            // 0 because an Item holds no file descriptors.
            return 0;
        }

        /**
         * Android looks up this public static field by the name CREATOR to rebuild Items and
         * arrays of Items from a Parcel.
         */
        public static final Creator<Item> CREATOR = new Creator<Item>() {
            @Override
            public Item createFromParcel(Parcel in) {
                return new Item(in);
            }

            @Override
            public Item[] newArray(int size) {
                return new Item[size];
            }
        };
    }
}
