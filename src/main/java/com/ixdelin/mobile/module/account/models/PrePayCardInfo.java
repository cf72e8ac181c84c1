package com.ixdelin.mobile.module.account.models;

public class PrePayCardInfo {
    private String name;

    public String getName() {
        return name;
    }
}
