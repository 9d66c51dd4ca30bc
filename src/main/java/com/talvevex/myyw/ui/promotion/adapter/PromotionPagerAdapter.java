/*
 * Serves a caller-built list of fragments to a ViewPager. The page count is the list size, and
 * each position returns the fragment already stored at that index, held by reference rather than
 * copied.
 */
package com.talvevex.myyw.ui.promotion.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.List;

public class PromotionPagerAdapter extends FragmentStatePagerAdapter {
    private List<Fragment> fragments;

    public PromotionPagerAdapter(FragmentManager fm, List<Fragment> data) {
        super(fm);
        this.fragments = data;

    }
    @Override
    public int getCount() {
        return fragments.size();
    }
    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }
}
