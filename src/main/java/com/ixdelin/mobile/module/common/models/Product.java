package com.ixdelin.mobile.module.common.models;

import java.io.Serializable;

/** A product of the mall */
public class Product implements Serializable {
    private String id;
    private String title;
    private String intro;
    private String description;
    /** the product's detail page: an address or html */
    private String detail;
    private String widePic;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getIntro() {
        return intro;
    }

    public String getDescription() {
        return description;
    }

    public String getDetail() {
        return detail;
    }

    public String getWidePic() {
        return widePic;
    }
}
