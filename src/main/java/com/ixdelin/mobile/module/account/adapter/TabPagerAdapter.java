/*
 * Supplies four message list fragments to a ViewPager, created once in the constructor with
 * arguments 1 to 4, so page position p shows the fragment made with p + 1. The fragments stay in
 * the list for the adapter's lifetime, and getItem returns the same instance for a position each
 * time.
 */
package com.ixdelin.mobile.module.account.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.ixdelin.mobile.module.account.fragments.MessageListFragment;
import com.ixdelin.mobile.module.common.base.BaseFragment;

import java.util.ArrayList;
import java.util.List;

public class TabPagerAdapter extends FragmentPagerAdapter {

    private List<BaseFragment> fragments = new ArrayList<>();

    public TabPagerAdapter(FragmentManager fm) {
        super(fm);

        fragments.add(MessageListFragment.newInstance(1));
        fragments.add(MessageListFragment.newInstance(2));
        fragments.add(MessageListFragment.newInstance(3));
        fragments.add(MessageListFragment.newInstance(4));
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
