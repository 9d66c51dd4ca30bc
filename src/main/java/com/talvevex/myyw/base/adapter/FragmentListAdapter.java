package com.talvevex.myyw.base.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.talvevex.myyw.ui.message.adapter.FragmentListPagerAdapter;

import java.util.List;

/** The pager adapter over a list of fragments (one page each), under the name most pages use. */
public class FragmentListAdapter extends FragmentListPagerAdapter {

    private android.support.v4.view.ViewPager viewPager;

    public FragmentListAdapter(FragmentManager fragmentManager, List<Fragment> fragments) {
        super(fragmentManager, fragments);
    }

    /** The pager that shows these pages. */
    public void setViewPager(android.support.v4.view.ViewPager viewPager) {
        this.viewPager = viewPager;
    }
}
