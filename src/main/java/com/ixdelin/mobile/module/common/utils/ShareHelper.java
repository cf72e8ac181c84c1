package com.ixdelin.mobile.module.common.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.ixdelin.mobile.module.common.R;
import com.ixdelin.mobile.module.common.models.ShareContent;

/** Shares the app's pages through Android's own share screen */
public class ShareHelper {

    /** the address of the app's shared pages, without a trailing slash */
    public static String getBaseShareUrl(Context context) {
        return context.getString(R.string.share_base_url);
    }

    /** the mini program's page that opens the url */
    public static String buildMiniProgramPath(Context context, String page, String url) {
        return page + "?url=" + Uri.encode(url);
    }

    /** offers the title, description and link to the apps that take shared text */
    public static void share(Activity activity, ShareContent content) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, content.getTitle());
        intent.putExtra(Intent.EXTRA_TEXT, content.getDesc() + "\n" + content.getShareUrl());
        activity.startActivity(Intent.createChooser(intent, content.getTitle()));
    }
}
