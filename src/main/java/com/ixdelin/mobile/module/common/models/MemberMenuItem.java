/*
 * A menu entry fixed at construction, with getters only. The click listener is transient, so
 * Gson's default settings skip it when converting to or from JSON. An instance parsed from JSON
 * therefore has a null listener, and one must be built with this constructor to respond to taps.
 */
package com.ixdelin.mobile.module.common.models;

import android.view.View;

/** An entry of the member centre's menu: its name (or the original name), icon, and what a tap does */
public class MemberMenuItem {
    private String name;
    private String oname;
    private String icon;
    private boolean split;
    private boolean showRed;
    private transient View.OnClickListener listener;

    public MemberMenuItem(String name, String oname, String icon, boolean split, boolean showRed, View.OnClickListener listener) {
        this.name = name;
        this.oname = oname;
        this.icon = icon;
        this.split = split;
        this.showRed = showRed;
        this.listener = listener;
    }

    public String getName() {
        return name;
    }

    public String getOname() {
        return oname;
    }

    public String getIcon() {
        return icon;
    }

    public boolean isSplit() {
        return split;
    }

    public boolean isShowRed() {
        return showRed;
    }

    public View.OnClickListener getListener() {
        return listener;
    }
}
