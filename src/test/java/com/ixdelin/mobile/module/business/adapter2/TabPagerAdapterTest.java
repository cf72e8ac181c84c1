package com.ixdelin.mobile.module.business.adapter2;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;

import com.ixdelin.mobile.module.business.AdapterHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class TabPagerAdapterTest {

    @Test
    public void showsTheFragmentsAndRecreatesThePagesWhenTheyAreReplaced() throws Exception {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        Fragment first = new Fragment(), second = new Fragment(), replacement = new Fragment();
        TabPagerAdapter adapter = new TabPagerAdapter(activity.getSupportFragmentManager(), Arrays.asList(first, second), Arrays.asList("Goods", "Shops"));
        ViewPager pager = new ViewPager(activity);
        pager.setId(android.R.id.list);
        pager.setAdapter(adapter);
        activity.setContentView(pager);
        AdapterHost.layout(pager);
        AdapterHost.await(() -> true);
        assertEquals("Shops", adapter.getPageTitle(1));
        assertTrue(first.isAdded() && second.isAdded());

        adapter.setFragments(Arrays.asList(replacement));
        AdapterHost.await(() -> true);
        assertTrue(replacement.isAdded());
        assertFalse(first.isAdded());
        assertEquals("", new TabPagerAdapter(activity.getSupportFragmentManager(), Arrays.asList(first)).getPageTitle(0));
    }
}
