package com.ixdelin.mobile.module.account.activities;

import android.os.Bundle;
import android.support.v4.view.ViewPager;

import com.ixdelin.mobile.module.account.R;
import com.ixdelin.mobile.module.account.adapter.TabPagerAdapter;

/**
 * System notices screen, opened by the message center: the four message types as pages.
 */
public class MessageNoticeActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.maccount_activity_message_notice);
        ViewPager pager = (ViewPager) findViewById(R.id.view_pager);
        pager.setAdapter(new TabPagerAdapter(getSupportFragmentManager()));
    }
}
