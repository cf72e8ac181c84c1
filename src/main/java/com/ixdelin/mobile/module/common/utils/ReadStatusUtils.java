package com.ixdelin.mobile.module.common.utils;

import android.content.Context;

/** Whether a conversation has messages newer than the last one its chat showed */
public class ReadStatusUtils {

    /** @return true when the IM user's last message (ts) is newer than the last one read */
    public static boolean getReadState(Context context, String imUserId, long ts) {
        return ts > context.getSharedPreferences("read_status", Context.MODE_PRIVATE).getLong(imUserId, 0);
    }
}
