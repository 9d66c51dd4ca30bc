/*
 * A NestedScrollView that forwards every scroll position change to one optional listener.
 * onScrollChanged first lets the base class update, then passes the new and old offsets on, so the
 * listener sees the positions right after the scroll. The listener can be swapped or cleared with
 * null at any time.
 */
package com.talvevex.myyw.ui.widget;

import android.content.Context;
import android.support.v4.widget.NestedScrollView;
import android.util.AttributeSet;

/**
 * <p> 自定义视图：可以监听滚动的ScrollView </p>
 */
public class ObservableScrollView extends NestedScrollView {

    /**
     * 滚动监听
     */
    private OnScrollChangeListener scrollListener = null;

    public ObservableScrollView(Context context) {
        super(context);
    }

    public ObservableScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ObservableScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    /**
     * set a OnScrollChangeListener for ScrollView
     */
    public void setScrollViewListener(OnScrollChangeListener scrollViewListener) {
        // Replaces any earlier listener; null turns forwarding off.
        this.scrollListener = scrollViewListener;
    }

    @Override
    protected void onScrollChanged(int x, int y, int oldX, int oldY) {
        super.onScrollChanged(x, y, oldX, oldY);
        if (scrollListener != null) {
            // Offsets are in pixels of scrolled content, new values first and then the previous
            // ones.
            scrollListener.onScrollChange(this, x, y, oldX, oldY);
        }
    }

    public interface OnScrollChangeListener {
        /**
         * ScrollView 滚动监听
         */
        void onScrollChange(NestedScrollView scrollView, int x, int y,
                            int oldX, int oldY);
    }
}
