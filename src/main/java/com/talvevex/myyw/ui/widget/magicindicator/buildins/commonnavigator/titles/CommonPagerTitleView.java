/*
 * Wraps one content view supplied by the caller as a navigator title and passes every selection
 * and swipe callback on to an optional listener, which decides how the content reacts. Each call
 * to setContentView replaces whatever was shown before.
 */
package com.talvevex.myyw.ui.widget.magicindicator.buildins.commonnavigator.titles;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.talvevex.myyw.ui.widget.magicindicator.buildins.commonnavigator.base.PagerTitleView;

/**
 * A title made of any content view (a layout of the caller's); what it shows when selected,
 * deselected or swiped is left to its OnPagerTitleChangeListener.
 */
public class CommonPagerTitleView extends FrameLayout implements PagerTitleView {

    private OnPagerTitleChangeListener onPagerTitleChangeListener;

    public CommonPagerTitleView(Context context) {
        super(context);
    }

    public void setContentView(int layoutId) {
        // Inflated with this view's layout params but not attached, so the View overload does the
        // adding.
        setContentView(LayoutInflater.from(getContext()).inflate(layoutId, this, false));
    }

    public void setContentView(View contentView) {
        // Only one content view is kept; passing null just clears the title.
        removeAllViews();
        if (contentView != null) {
            // FrameLayout params already on the view are kept; anything else becomes wrap-content
            // wide and full height.
            LayoutParams lp = contentView.getLayoutParams() instanceof LayoutParams
                    ? (LayoutParams) contentView.getLayoutParams()
                    : new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
            addView(contentView, lp);
        }
    }

    public OnPagerTitleChangeListener getOnPagerTitleChangeListener() {
        return onPagerTitleChangeListener;
    }

    /**
     * May be swapped or cleared with null at any time; the next callback uses whichever listener
     * is set.
     */
    public void setOnPagerTitleChangeListener(OnPagerTitleChangeListener listener) {
        this.onPagerTitleChangeListener = listener;
    }

    @Override
    public void onSelected(int index, int totalCount) {
        // Without a listener the callbacks are dropped and the content never changes.
        if (onPagerTitleChangeListener != null) {
            onPagerTitleChangeListener.onSelected(index, totalCount);
        }
    }

    @Override
    public void onDeselected(int index, int totalCount) {
        if (onPagerTitleChangeListener != null) {
            onPagerTitleChangeListener.onDeselected(index, totalCount);
        }
    }

    @Override
    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
        if (onPagerTitleChangeListener != null) {
            onPagerTitleChangeListener.onLeave(index, totalCount, leavePercent, leftToRight);
        }
    }

    @Override
    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
        if (onPagerTitleChangeListener != null) {
            onPagerTitleChangeListener.onEnter(index, totalCount, enterPercent, leftToRight);
        }
    }

    /**
     * Receives the four title callbacks unchanged, with the same index, count, fraction and
     * direction.
     */
    public interface OnPagerTitleChangeListener {

        void onSelected(int index, int totalCount);

        void onDeselected(int index, int totalCount);

        void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight);

        void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight);
    }
}
