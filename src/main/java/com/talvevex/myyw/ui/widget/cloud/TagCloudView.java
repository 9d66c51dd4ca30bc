/*
 * Places the adapter's views on a circle and turns it. The turn runnable adds half a degree to the
 * angle about every 32ms and requests layout, and onLayout then puts each child at its share of
 * the circle, measured from that angle. restartTurning keeps at most one pending turn and runs it
 * only while the view is attached, not stopped, and holding more than one child.
 */
package com.talvevex.myyw.ui.widget.cloud;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * A cloud of tags (user balls) on a ring that turns slowly: the adapter's views are spread
 * evenly round the centre; setStopScroll(true) holds the ring still (the page pauses it while it
 * is not shown).
 */
public class TagCloudView extends ViewGroup {
    private static final float DEGREES_PER_FRAME = 0.5f;
    private TagsAdapter adapter;
    private boolean stopScroll;
    private float angle;
    private final Runnable turn = new Runnable() {
        @Override
        public void run() {
            // Taking the angle modulo 360 keeps it bounded. At 0.5° per 32ms step, a full turn
            // takes at least 720 steps, about 23 seconds.
            angle = (angle + DEGREES_PER_FRAME) % 360;
            requestLayout();
            postOnAnimationDelayed(this, 32);
        }
    };

    public TagCloudView(Context context) {
        super(context);
    }

    public TagCloudView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(TagsAdapter adapter) {
        this.adapter = adapter;
        removeAllViews();
        // The adapter must not be null, since its count is read here.
        for (int i = 0; i < adapter.getCount(); i++) {
            addView(adapter.getView(getContext(), i, this));
        }
        restartTurning();
    }

    /** Lets go of the tags shown so far; the next setAdapter lays out its own. */
    public void cacheAdapter() {
        removeAllViews();
        adapter = null;
    }

    public TagsAdapter getAdapter() {
        return adapter;
    }

    public void setStopScroll(boolean stopScroll) {
        this.stopScroll = stopScroll;
        restartTurning();
    }

    private void restartTurning() {
        removeCallbacks(turn);
        if (!stopScroll && getChildCount() > 1 && isAttachedToWindow()) {
            postOnAnimationDelayed(turn, 32);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        restartTurning();
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(turn);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Unspecified specs let each tag measure at its natural size, which onLayout uses to
        // centre it on its point.
        measureChildren(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int count = getChildCount();
        int cx = (r - l) / 2;
        int cy = (b - t) / 2;
        // Example: a 900x600 view gives a centre of (450, 300) and a radius of 200. With 4 tags at
        // angle 0, their centres sit at 0°, 90°, 180° and 270° around it.
        int radius = Math.min(cx, cy) * 2 / 3;
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            double a = Math.toRadians(angle + 360.0 * i / count);
            int x = cx + (int) (radius * Math.cos(a)) - child.getMeasuredWidth() / 2;
            int y = cy + (int) (radius * Math.sin(a)) - child.getMeasuredHeight() / 2;
            child.layout(x, y, x + child.getMeasuredWidth(), y + child.getMeasuredHeight());
        }
    }
}
