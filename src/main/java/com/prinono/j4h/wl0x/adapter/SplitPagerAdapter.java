/*
 * Serves the grid split tabs' fragments from a fixed list by position; with
 * BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT only the visible tab reaches RESUMED.
 */
package com.prinono.j4h.wl0x.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

/**
 * The grid split tabs' pages; the activity sets the tab titles.
 */
public class SplitPagerAdapter extends FragmentPagerAdapter {
    public List<Fragment> fragments;

    public SplitPagerAdapter(FragmentManager fragmentManager, List<Fragment> fragments) {
        // Pages off screen stop at STARTED, so onResume runs only for the visible tab.
        super(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.fragments = fragments;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        // FragmentPagerAdapter asks for a page only when none exists for that position, so each
        // list entry is added once.
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
