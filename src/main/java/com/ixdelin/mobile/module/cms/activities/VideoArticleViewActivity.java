package com.ixdelin.mobile.module.cms.activities;

import android.support.v7.app.AppCompatActivity;

/** An article screen (extras "id", "title", "desc", "imageUrl"): only its entry is here */
public class VideoArticleViewActivity extends AppCompatActivity {
}
