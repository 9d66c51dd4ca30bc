/*
 * A text view whose marquee keeps running after focus moves away: it reports itself focused while
 * marqueeEnabled is set.
 */
package com.talvevex.myyw.ui.widget;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

/**
 * <p> 跑马灯 </p>
 */
public class MarqueeTextView extends AppCompatTextView {

    private boolean marqueeEnabled = true;

    public MarqueeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Only focus gains reach super; a loss is swallowed, so TextView does not see the view lose
     * focus and does not stop scrolling.
     */
    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        // 重写视图的onFocusChanged
        if(focused) {
            super.onFocusChanged(focused, direction, previouslyFocusedRect);
        }
    }

    /**
     * Window focus losses are dropped for the same reason.
     */
    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        if(hasWindowFocus) {
            super.onWindowFocusChanged(hasWindowFocus);
        }
    }

    @Override
    public boolean isFocused() {
        if(marqueeEnabled) {
            return true;
        }
        return false;
    }

    /**
     * Switches the flag, focusability and horizontal scrolling together.
     */
    public void setMarquee(boolean enabled){
        marqueeEnabled = enabled;
        this.setFocusable(enabled);
        this.setFocusableInTouchMode(enabled);
        this.setHorizontallyScrolling(enabled);
    }
}
