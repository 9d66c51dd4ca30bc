/*
 * Vertical, non-reversed linear layout manager whose smooth scrolls run at a set pace in
 * milliseconds per inch. Callers can switch that pace between a slower and a faster preset; the
 * initial value is 48.
 */
package com.talvevex.myyw.room.avroom.other;

import android.content.Context;
import android.graphics.PointF;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSmoothScroller;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;

/**
 * 线性布局管理器：平滑滚动时按固定的每像素耗时滚动（公屏消息列表用，比默认更慢更平稳）。
 */
public class ScrollSpeedLinearLayoutManger extends LinearLayoutManager {

    /** 每英寸像素的滚动耗时（毫秒），默认 LinearSmoothScroller 为 25 */
    private float millisecondsPerInch = 0.3f * 160;

    public ScrollSpeedLinearLayoutManger(Context context) {
        super(context, VERTICAL, false);
    }

    public void setSpeedSlow() {
        // 1 * 160 = 160 ms per inch, about 6.4 times the default pace of 25.
        millisecondsPerInch = 1f * 160;
    }

    public void setSpeedFast() {
        // 0.03 * 160 = 4.8 ms per inch, roughly five times faster than the default.
        millisecondsPerInch = 0.03f * 160;
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        LinearSmoothScroller scroller = new LinearSmoothScroller(recyclerView.getContext()) {
            @Override
            public PointF computeScrollVectorForPosition(int targetPosition) {
                // Delegates to the layout manager so the scroller knows which direction leads
                // toward targetPosition.
                return ScrollSpeedLinearLayoutManger.this.computeScrollVectorForPosition(targetPosition);
            }

            @Override
            protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                // Milliseconds per pixel, read when each scroller is built, so a speed change
                // applies from the next scroll. For example, 48 ms per inch on a 320 dpi screen
                // gives 0.15 ms, about 150 ms for 1000 px.
                return millisecondsPerInch / displayMetrics.densityDpi;
            }
        };
        scroller.setTargetPosition(position);
        startSmoothScroll(scroller);
    }
}
