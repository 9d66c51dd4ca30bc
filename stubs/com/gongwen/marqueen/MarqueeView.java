// Stand-in for marqueen's MarqueeView (com.gongwen, not served by Maven Central): a ViewFlipper
// that shows the pages of its MarqueeFactory one after another.
package com.gongwen.marqueen;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ViewFlipper;

import java.util.List;

public class MarqueeView<T extends View, E> extends ViewFlipper {
    public MarqueeView(Context context) {
        this(context, null);
    }

    public MarqueeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFlipInterval(3000);
    }

    public void setMarqueeFactory(MarqueeFactory<T, E> factory) {
        factory.attach(this);
        showPages(factory.getMarqueeViews());
    }

    void showPages(List<T> pages) {
        removeAllViews();
        for (T page : pages) {
            if (page.getParent() != null) {
                ((ViewGroup) page.getParent()).removeView(page);
            }
            addView(page);
        }
    }
}
