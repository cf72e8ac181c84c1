package com.ixdelin.mobile.module.common.listener;

/** A tap on a list's row */
public interface OnItemClickListener {
    void onItemClick(int position);
}
