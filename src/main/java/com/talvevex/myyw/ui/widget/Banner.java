package com.talvevex.myyw.ui.widget;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

/**
 * A paging banner: a ViewPager that moves on to the next page every play delay (from the last
 * page back to the first) while it is attached and has more than one page, with an optional
 * hint view (page dots) at its bottom.
 */
public class Banner extends com.jude.rollviewpager.RollPagerView {
    private final ViewPager viewPager;
    private View hintView;
    private int playDelay;
    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            PagerAdapter adapter = viewPager.getAdapter();
            if (adapter != null && adapter.getCount() > 1) {
                viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % adapter.getCount(), true);
            }
            schedule();
        }
    };

    public Banner(Context context) {
        this(context, null);
    }

    public Banner(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new ViewPager(context);
        viewPager.setId(View.generateViewId());
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setAdapter(PagerAdapter adapter) {
        viewPager.setAdapter(adapter);
        schedule();
    }

    public ViewPager getViewPager() {
        return viewPager;
    }

    /** Puts a page hint (e.g. dots) at the bottom; null shows none. */
    public void setHintView(View hint) {
        if (hintView != null) {
            removeView(hintView);
        }
        hintView = hint;
        if (hint != null) {
            LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            params.addRule(ALIGN_PARENT_BOTTOM);
            params.addRule(CENTER_HORIZONTAL);
            addView(hint, params);
        }
    }

    /** Milliseconds each page shows before the next; 0 stops the paging. */
    public void setPlayDelay(int delay) {
        playDelay = delay;
        schedule();
    }

    /** Page changes keep the ViewPager's own smooth-scroll animation, whatever the duration. */
    public void setAnimationDurtion(int duration) {
    }

    private void schedule() {
        removeCallbacks(next);
        PagerAdapter adapter = viewPager.getAdapter();
        if (playDelay > 0 && isAttachedToWindow() && adapter != null && adapter.getCount() > 1) {
            postDelayed(next, playDelay);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        schedule();
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(next);
        super.onDetachedFromWindow();
    }
}
