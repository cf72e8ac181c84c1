package com.ixdelin.mobile.module.business.activities.knowledge;

import android.support.v7.app.AppCompatActivity;

/**
 * The course screen that plays a chapter's audio (extras "intent_key_chapter_id"
 * and "intent_key_product_id", or a playlist: "chapter_list", "current_chapter_position" and
 * "intent_key_product_id"): the app's screen that the chapter lists open; only its entry is here.
 */
public class KnowledgeMusicActivity extends AppCompatActivity {
}
