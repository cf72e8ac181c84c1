package com.ixdelin.mobile.module.common.widget.sticky;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

/** Section headers of a list: rows with the same header id share one header */
public interface StickyHeaderAdapter {
    long getHeaderId(int position);

    RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent);

    void onBindViewHolder(RecyclerView.ViewHolder holder, int position);
}
