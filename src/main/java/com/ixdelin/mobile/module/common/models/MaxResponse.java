package com.ixdelin.mobile.module.common.models;

import java.util.List;

/** A page of results as the server lists them: {"results": [...]} */
public class MaxResponse<T> {
    private List<T> results;

    public List<T> getResults() {
        return results;
    }
}
