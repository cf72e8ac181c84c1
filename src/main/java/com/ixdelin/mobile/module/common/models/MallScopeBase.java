package com.ixdelin.mobile.module.common.models;

import java.io.Serializable;
import java.util.List;

/** A mall's delivery scope: the shipping types it offers; its delivery time slots */
public class MallScopeBase implements Serializable {
    private List<Integer> shippingType;

    public List<Integer> getShippingType() {
        return shippingType;
    }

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
