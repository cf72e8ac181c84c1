package com.ixdelin.mobile.module.business.activities.knowledge;

import android.support.v7.app.AppCompatActivity;

/**
 * The course screen that plays a chapter's video for the extras "intent_key_chapter_id" and
 * "intent_key_product_id": the app's screen that the chapter lists open; only its entry is here.
 */
public class KnowledgeVideoActivity extends AppCompatActivity {
}
