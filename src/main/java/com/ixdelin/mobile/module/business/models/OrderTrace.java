package com.ixdelin.mobile.module.business.models;

import java.io.Serializable;
import java.util.List;

/** the status changes of an order, oldest first */
public class OrderTrace implements Serializable {
    /**
     * Oldest first, so the last entry holds the order's current status.
     */
    private List<Trace> traces;

    public List<Trace> getTraces() {
        return traces;
    }

    /** an order status and the time (ms) it was reached */
    public static class Trace implements Serializable {
        private int status;
        private long time;

        public int getStatus() {
            return status;
        }

        public long getTime() {
            return time;
        }
    }
}
