package com.ixdelin.mobile.module.common.models;

import java.io.Serializable;

/** A mall's delivery scope; here its delivery time slots */
public class MallScopeBase implements Serializable {

    /** a delivery time slot: start and end in seconds of the day (0 when not set), with a remark or fee */
    public static class TimeDuration implements Serializable {
        private long startTime;
        private long endTime;
        private String remark;

        public long getStartTime() {
            return startTime;
        }

        public long getEndTime() {
            return endTime;
        }

        public String getRemark() {
            return remark;
        }
    }
}
