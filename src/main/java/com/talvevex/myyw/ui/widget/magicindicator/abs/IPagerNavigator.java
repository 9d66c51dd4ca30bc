package com.talvevex.myyw.ui.widget.magicindicator.abs;

/**
 * What a MagicIndicator shows: it is told the pager's scroll events and when it is attached to or
 * detached from the indicator.
 */
public interface IPagerNavigator {

    void onAttachToMagicIndicator();

    void onDetachFromMagicIndicator();

    /** The adapter's data changed: rebuild the titles. */
    void notifyDataSetChanged();

    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    void onPageSelected(int position);

    void onPageScrollStateChanged(int state);
}
