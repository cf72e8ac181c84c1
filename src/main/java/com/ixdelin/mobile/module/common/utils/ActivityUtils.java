/*
 * Offers one static call that opens the sign-in screen through an explicit LoginActivity intent
 * with no extras.
 */
package com.ixdelin.mobile.module.common.utils;

import android.content.Context;
import android.content.Intent;

import com.ixdelin.mobile.module.account.activities.LoginActivity;

public class ActivityUtils {

    /** opens the sign-in screen */
    public static void startLogin(Context context) {
        context.startActivity(new Intent(context, LoginActivity.class));
    }
}
