package com.ixdelin.mobile.module.account.models;

/** A bank card of the user: its bank, number and holder */
public class BankCardInfo {
    private String bankName;
    private String bankcard;
    private String name;

    public String getBankName() {
        return bankName;
    }

    public String getBankcard() {
        return bankcard;
    }

    public String getName() {
        return name;
    }
}
