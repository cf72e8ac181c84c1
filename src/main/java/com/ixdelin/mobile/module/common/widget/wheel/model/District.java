package com.ixdelin.mobile.module.common.widget.wheel.model;

/** A district of the area picker */
public class District {
    public String name;

    public District(String name) {
        this.name = name;
    }
}
