package com.ixdelin.mobile.module.business.models;

import java.io.Serializable;

/** a parcel's tracking record */
public class ExpressInfo implements Serializable {

    /** one tracking step: what happened and when */
    public static class ExpressItem implements Serializable {
        private String context;
        private String time;

        public String getContext() {
            return context;
        }

        public String getTime() {
            return time;
        }
    }
}
