package com.ixdelin.mobile.module.common.activities;

import android.support.v7.app.AppCompatActivity;

/**
 * Shows pictures full screen, from the one at "position": a review's ("comment") or a list of paths ("pics"); only its entry is here.
 */
public class ImageSlideViewerActivity extends AppCompatActivity {
}
