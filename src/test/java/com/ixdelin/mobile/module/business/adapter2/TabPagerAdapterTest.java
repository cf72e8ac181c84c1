/*
 * Hosts a pager adapter built from parallel lists of fragments and titles. It then replaces the
 * fragment list and runs the main looper, checking that the new fragment is attached and an old
 * one removed. A second adapter built without titles gives an empty page title.
 */
package com.ixdelin.mobile.module.business.adapter2;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;

import com.ixdelin.mobile.module.business.Hosts;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class TabPagerAdapterTest {

    @Test
    public void showsTheFragmentsAndRecreatesThePagesWhenTheyAreReplaced() throws Exception {
        AppCompatActivity activity = Hosts.activity();
        Fragment first = new Fragment(), second = new Fragment(), replacement = new Fragment();
        TabPagerAdapter adapter = new TabPagerAdapter(activity.getSupportFragmentManager(), Arrays.asList(first, second), Arrays.asList("Goods", "Shops"));
        ViewPager pager = new ViewPager(activity);
        // The pager needs an id so the fragment manager can attach page fragments into it.
        pager.setId(android.R.id.list);
        pager.setAdapter(adapter);
        Hosts.show(activity, pager);
        Hosts.idle();
        assertEquals("Shops", adapter.getPageTitle(1));
        assertTrue(first.isAdded() && second.isAdded());

        // The assertions follow idle(), after the pager has processed the replaced list on the
        // main looper.
        adapter.setFragments(Arrays.asList(replacement));
        Hosts.idle();
        assertTrue(replacement.isAdded());
        assertFalse(first.isAdded());
        assertEquals("", new TabPagerAdapter(activity.getSupportFragmentManager(), Arrays.asList(first)).getPageTitle(0));
    }
}
