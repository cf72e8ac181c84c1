/*
 * Declares the operations a mixed list adapter must offer: set or clear an area object, switch a
 * header on or off, test whether a position is the header or the footer, and choose a row mode.
 */
package com.ixdelin.mobile.module.business.adapter;

import android.support.v7.widget.RecyclerView;

public abstract class BaseMixedAdapter extends RecyclerView.Adapter {
    public abstract void setArea(Object area);

    public abstract void setHeaderEnabled(boolean enabled);

    public abstract void clearArea();

    public abstract boolean isHeader(int position);

    public abstract boolean isFooter(int position);

    public abstract void setMode(int mode);
}
