/*
 * Describes one of the user's shopping cards with its values in cents, plus a selection flag.
 */
package com.ixdelin.mobile.module.common.models;

/** A shopping (gift) card of the user; values in cents */
public class ShoppingCard {
    private String id;
    private String cardNum;
    private long feeValue;
    private long usableValue;
    private long expireAt;
    private int useStatus;
    private String reason;
    /**
     * This is the only field with a setter, so it is the only state the app changes after the card
     * is built. It marks whether the user picked this card.
     */
    private boolean select;

    public String getId() {
        return id;
    }

    public String getCardNum() {
        return cardNum;
    }

    public long getFeeValue() {
        return feeValue;
    }

    public long getUsableValue() {
        return usableValue;
    }

    public long getExpireAt() {
        return expireAt;
    }

    public int getUseStatus() {
        return useStatus;
    }

    public String getReason() {
        return reason;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
