// Stand-in for RollViewPager's ColorPointHintView (com.jude, not served by Maven Central): a row of
// round dots over the banner's pager (the ViewPager beside it), the current page's dot in the focus
// colour.
package com.jude.rollviewpager.hintview;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

/**
 * Draws one round dot per page of the adapter, with the selected page's dot in the focus colour.
 * When attached, it looks for a ViewPager among its siblings and follows that pager's page changes
 * until it is detached. If no sibling ViewPager is found, it shows no dots.
 */
public class ColorPointHintView extends LinearLayout {
    private final int focusColor;
    private final int normalColor;
    private ViewPager pager;
    private final ViewPager.OnPageChangeListener listener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            showDots(position);
        }
    };

    public ColorPointHintView(Context context, int focusColor, int normalColor) {
        super(context);
        this.focusColor = focusColor;
        this.normalColor = normalColor;
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        ViewGroup parent = (ViewGroup) getParent();
        for (int i = 0; parent != null && i < parent.getChildCount(); i++) {
            if (parent.getChildAt(i) instanceof ViewPager) {
                pager = (ViewPager) parent.getChildAt(i);
                pager.addOnPageChangeListener(listener);
                showDots(pager.getCurrentItem());
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (pager != null) {
            pager.removeOnPageChangeListener(listener);
        }
        super.onDetachedFromWindow();
    }

    private void showDots(int current) {
        int count = pager.getAdapter() == null ? 0 : pager.getAdapter().getCount();
        int dp = (int) getResources().getDisplayMetrics().density;
        while (getChildCount() < count) {
            LayoutParams params = new LayoutParams(6 * dp, 6 * dp);
            params.setMargins(3 * dp, 0, 3 * dp, 4 * dp);
            addView(new View(getContext()), params);
        }
        while (getChildCount() > count) {
            removeViewAt(getChildCount() - 1);
        }
        for (int i = 0; i < count; i++) {
            GradientDrawable dot = new GradientDrawable();
            dot.setShape(GradientDrawable.OVAL);
            dot.setColor(i == current ? focusColor : normalColor);
            getChildAt(i).setBackground(dot);
        }
    }
}
