package com.ixdelin.mobile.module.common.models;

import java.util.List;

/** A page of results as the server lists them: {"results": [...], "count": all there are} */
public class MaxResponse<T> {
    private List<T> results;
    private int count;

    public List<T> getResults() {
        return results;
    }

    public int getCount() {
        return count;
    }
}
