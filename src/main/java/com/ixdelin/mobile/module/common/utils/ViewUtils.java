package com.ixdelin.mobile.module.common.utils;

import android.util.SparseArray;
import android.view.View;

public class ViewUtils {

    /** the child view with the id, remembered in the row's tag so that a reused row finds it without a search */
    @SuppressWarnings("unchecked")
    public static View get(View row, int id) {
        SparseArray<View> views = (SparseArray<View>) row.getTag();
        if (views == null) {
            views = new SparseArray<>();
            row.setTag(views);
        }
        View view = views.get(id);
        if (view == null) {
            view = row.findViewById(id);
            views.put(id, view);
        }
        return view;
    }
}
