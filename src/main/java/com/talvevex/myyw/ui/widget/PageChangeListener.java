package com.talvevex.myyw.ui.widget;

import android.support.v4.view.ViewPager;

/** A pager listener whose callbacks do nothing until overridden. */
public abstract class PageChangeListener implements ViewPager.OnPageChangeListener {

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
