package com.ixdelin.mobile.module.business.models;

import java.io.Serializable;

/** a service term shown on a product */
public class TermsInfo implements Serializable {
    private String title;
    private String text;

    public String getTitle() {
        return title;
    }

    public String getText() {
        return text;
    }
}
