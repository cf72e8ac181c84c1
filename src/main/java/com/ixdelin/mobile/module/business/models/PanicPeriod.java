package com.ixdelin.mobile.module.business.models;

import java.io.Serializable;

/** A panic-buying period: its title (the start time) and its start and end (epoch ms) */
public class PanicPeriod implements Serializable {
    private String title;
    /**
     * start and end are epoch milliseconds, so they compare directly with
     * System.currentTimeMillis().
     */
    private long start;
    private long end;

    public String getTitle() {
        return title;
    }

    public long getStart() {
        return start;
    }

    public long getEnd() {
        return end;
    }
}
