/*
 * Adds a page change listener to the ViewPager that passes each of its three callbacks unchanged
 * to the MagicIndicator, which hands them on to its navigator. Each call to bind adds one more
 * listener, and the listener stays registered on the pager.
 */
package com.talvevex.myyw.ui.widget.magicindicator;

import android.support.v4.view.ViewPager;

/** Keeps a MagicIndicator in step with a ViewPager: every scroll event of the pager reaches it. */
public class ViewPagerHelper {

    public static void bind(final MagicIndicator magicIndicator, ViewPager viewPager) {
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                magicIndicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                magicIndicator.onPageSelected(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                magicIndicator.onPageScrollStateChanged(state);
            }
        });
    }
}
