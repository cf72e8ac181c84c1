package com.ixdelin.mobile.module.account.models;

/** A prepaid card the member holds */
public class PrePayCardInfo {
    private String name;

    public String getName() {
        return name;
    }
}
