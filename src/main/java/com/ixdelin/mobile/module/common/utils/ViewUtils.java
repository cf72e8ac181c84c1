package com.ixdelin.mobile.module.common.utils;

import android.util.SparseArray;
import android.view.View;

public class ViewUtils {

    /** the child view with this id, looked up once per row and then kept in the row's tag */
    @SuppressWarnings("unchecked")
    public static View get(View view, int id) {
        SparseArray<View> holder = (SparseArray<View>) view.getTag();
        if (holder == null) {
            holder = new SparseArray<>();
            view.setTag(holder);
        }
        View child = holder.get(id);
        if (child == null) {
            child = view.findViewById(id);
            holder.put(id, child);
        }
        return child;
    }
}
