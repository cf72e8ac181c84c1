/*
 * Builds the adapter on the activity's support fragment manager and adds two titled fragments. It
 * hosts the adapter in a ViewPager, then checks the count, the title at index 1 and that both
 * fragments were attached once the main looper ran.
 */
package com.ixdelin.mobile.module.business.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;

import com.ixdelin.mobile.module.business.Hosts;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class TabPagerAdapterTest {

    @Test
    public void showsTheAddedFragmentsUnderTheirTitles() throws Exception {
        AppCompatActivity activity = Hosts.activity();
        TabPagerAdapter adapter = new TabPagerAdapter(activity.getSupportFragmentManager());
        Fragment all = new Fragment(), paid = new Fragment();
        adapter.addFragment(all, "All");
        adapter.addFragment(paid, "Paid");
        ViewPager pager = new ViewPager(activity);
        // The pager gets a view id because the fragment manager attaches page fragments into their
        // container by that id.
        pager.setId(android.R.id.list);
        pager.setAdapter(adapter);
        Hosts.show(activity, pager);
        Hosts.idle();

        assertEquals(2, adapter.getCount());
        assertEquals("Paid", adapter.getPageTitle(1));
        assertTrue(all.isAdded() && paid.isAdded());
    }
}
