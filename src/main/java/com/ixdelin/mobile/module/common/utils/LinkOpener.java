/*
 * Opens a URL in WebViewActivity through an explicit intent, passing the URL and a title.
 */
package com.ixdelin.mobile.module.common.utils;

import android.content.Context;
import android.content.Intent;

import com.ixdelin.mobile.module.common.activities.WebViewActivity;

/** Opens a web page in the app's web screen */
public class LinkOpener {

    public static void openUrl(Context context, String url, String title) {
        Intent intent = new Intent(context, WebViewActivity.class);
        // The receiving screen has to read these same key strings.
        intent.putExtra("intent_key_url", url);
        intent.putExtra("intent_key_title", title);
        context.startActivity(intent);
    }
}
