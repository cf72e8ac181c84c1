/*
 * Builds a short toast whose content is a layout inflated with no parent; the caller still has to
 * call show().
 */
package com.ixdelin.mobile.module.common.utils;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.Toast;

public class ToastUtils {

    /** a toast that shows this layout */
    public static Toast makeCustomToast(Context context, int layoutRes) {
        Toast toast = new Toast(context);
        toast.setView(LayoutInflater.from(context).inflate(layoutRes, null));
        toast.setDuration(Toast.LENGTH_SHORT);
        return toast;
    }
}
