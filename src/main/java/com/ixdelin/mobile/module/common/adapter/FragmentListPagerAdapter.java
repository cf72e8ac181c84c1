/*
 * Serves fragments and their tab titles to a ViewPager from two parallel lists matched by index.
 * Pages can be appended with addFragment or placed at a given index with insertFragment, which
 * also redraws. getItemPosition and getItemId together let fragments already added survive an
 * insertion.
 */
package com.ixdelin.mobile.module.common.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class FragmentListPagerAdapter extends FragmentPagerAdapter {

    private List<Fragment> fragments;
    private List<String> titles;

    public FragmentListPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    public FragmentListPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    public FragmentListPagerAdapter(FragmentManager fm, List<Fragment> fragments, List<String> titles) {
        super(fm);
        this.fragments = fragments;
        this.titles = titles;
    }

    /**
     * Sends no notification; after appending to an attached adapter the caller must call
     * notifyDataSetChanged.
     */
    public void addFragment(Fragment fragment, String title){
        if(fragments == null){
            fragments = new ArrayList<>();
        }

        if(titles == null){
            titles = new ArrayList<>();
        }

        fragments.add(fragment);
        titles.add(title);
    }

    public void insertFragment(Fragment fragment, String title, int position){
        if(fragments == null){
            fragments = new ArrayList<>();
        }

        if(titles == null){
            titles = new ArrayList<>();
        }

        // position must lie between 0 and the current size, or ArrayList throws
        // IndexOutOfBoundsException; fragment and title go to the same index to keep the lists
        // aligned.
        fragments.add(position, fragment);
        titles.add(position, title);
        notifyDataSetChanged();
    }

    @Override
    public long getItemId(int position) {
        // Ids come from the fragment rather than its index, so FragmentPagerAdapter finds an
        // already added fragment under the same tag after it shifts, for example from index 1 to
        // 2.
        return fragments.get(position).hashCode();
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the ViewPager drop and rebuild every page on each
        // notifyDataSetChanged, which is how inserted pages appear.
        return POSITION_NONE;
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
        // When no titles list was given, every tab gets an empty title.
        return titles == null ? "" : titles.get(position);
    }
}
