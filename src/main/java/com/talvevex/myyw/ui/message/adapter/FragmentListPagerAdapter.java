/*
 * Pages through a list of fragments: page i is fragments.get(i), and the page count is the list's
 * size.
 */
package com.talvevex.myyw.ui.message.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * 加载没有标签的Fragment
 */

public class FragmentListPagerAdapter extends FragmentPagerAdapter {

    /**
     * The list is kept by reference and not copied, so later changes to it change getCount and
     * getItem.
     */
    private List<Fragment> fragments;//每个Fragment对应一个Page

    public FragmentListPagerAdapter(FragmentManager fragmentManager, List<Fragment> fragments) {

        super(fragmentManager);
        this.fragments = fragments;

    }

    @Override
    public Fragment getItem(int i) {

        // i must be within the list's range, or get throws IndexOutOfBoundsException.
        return fragments.get(i);
    }

    @Override
    public int getCount() {

        return fragments.size();//返回页卡的数量
    }

}
