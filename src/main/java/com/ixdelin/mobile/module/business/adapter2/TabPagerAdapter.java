/*
 * Supplies a ViewPager with pages from a caller-owned fragment list and optional tab titles.
 * setFragments swaps the list and notifies. Item ids come from each fragment's hashCode and
 * getItemPosition returns POSITION_NONE, so after a swap the pager drops its pages and builds them
 * from the new list rather than reusing fragments stored under the same position.
 */
package com.ixdelin.mobile.module.business.adapter2;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

public class TabPagerAdapter extends FragmentPagerAdapter {
    private int cachedCount = 0;
    private List<Fragment> fragments;
    private List<String> titles;
    public TabPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }
    public TabPagerAdapter(FragmentManager fm, List<Fragment> fragments, List<String> titles) {
        super(fm);
        this.fragments = fragments;
        this.titles = titles;
    }
    public void setFragments(List<Fragment> fragments) {
        this.fragments = fragments;
        // The pager requires a notify whenever the page count changes, or it throws.
        notifyDataSetChanged();
    }

    public List<String> getTitles() {
        return titles;
    }

    @Override
    public void notifyDataSetChanged() {
        // Records the page count at the moment of each change.
        cachedCount = getCount();
        super.notifyDataSetChanged();
    }

    @Override
    public long getItemId(int position) {
        // FragmentPagerAdapter tags stored fragments by this id, so a different fragment at the
        // same position is not confused with the old one.
        return fragments.get(position).hashCode();
    }
    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }
    @Override
    public int getCount() {
        return fragments == null ? 0 : fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Without titles every tab is blank; with titles the list must cover every fragment index.
        return titles == null ? "" : titles.get(position);
    }

    // Forces the pager to recreate every page on each data change.
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}
