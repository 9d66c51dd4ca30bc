/*
 * Draws page dots for a ViewPager. bindViewPager rebuilds one small dot per page and hooks a page
 * listener, and select restyles every dot whenever the pager settles on a page. The dot of the
 * current page is drawn 12dp wide in the selected colour, and the rest are 6dp wide in a
 * translucent white.
 */
package com.talvevex.myyw.ui.widget;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

/**
 * A row of dots under a banner, one per page; the dot of the page shown is wide and coloured.
 */
public class BannerIndicatorView extends LinearLayout {
    private static final int SELECTED_COLOR = 0xFF7550FF;
    private static final int NORMAL_COLOR = 0x88FFFFFF;
    private int count;
    private ViewPager viewPager;
    private final ViewPager.OnPageChangeListener pageListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            select(position);
        }
    };

    public BannerIndicatorView(Context context) {
        this(context, null);
    }

    public BannerIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
    }

    /** Shows count dots and follows the pager's page (position modulo count, for looping pagers). */
    public void bindViewPager(ViewPager pager, int count) {
        // Unhooking the previous pager stops it from still moving the dots after a rebind.
        if (viewPager != null) {
            viewPager.removeOnPageChangeListener(pageListener);
        }
        viewPager = pager;
        this.count = count;
        removeAllViews();
        // Density is truncated, so on a 2.75 density screen a dp is 2px and a dot is 12px square.
        int dp = (int) getResources().getDisplayMetrics().density;
        for (int i = 0; i < count; i++) {
            View dot = new View(getContext());
            LayoutParams params = new LayoutParams(6 * dp, 6 * dp);
            params.leftMargin = 3 * dp;
            params.rightMargin = 3 * dp;
            addView(dot, params);
        }
        pager.addOnPageChangeListener(pageListener);
        select(pager.getCurrentItem());
    }

    private void select(int position) {
        if (count <= 0) {
            return;
        }
        // Looping pagers report positions past the page count: with 3 dots, position 7 selects dot
        // 1. A count of 0 returns above, which also keeps this from dividing by zero.
        int selected = position % count;
        int dp = (int) getResources().getDisplayMetrics().density;
        for (int i = 0; i < getChildCount(); i++) {
            View dot = getChildAt(i);
            GradientDrawable shape = new GradientDrawable();
            shape.setCornerRadius(3 * dp);
            shape.setColor(i == selected ? SELECTED_COLOR : NORMAL_COLOR);
            dot.setBackground(shape);
            dot.setSelected(i == selected);
            LayoutParams params = (LayoutParams) dot.getLayoutParams();
            // Only the width changes and the 6dp height stays, so the selected dot becomes a pill.
            params.width = (i == selected ? 12 : 6) * dp;
            dot.setLayoutParams(params);
        }
    }
}
