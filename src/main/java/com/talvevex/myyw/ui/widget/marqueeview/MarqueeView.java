package com.talvevex.myyw.ui.widget.marqueeview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ViewFlipper;

/** A line that flips through short notices; pages that show one implement its listener. */
public class MarqueeView extends ViewFlipper {
    public MarqueeView(Context context) {
        super(context);
    }

    public MarqueeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Told about the marquee's items (no calls of its own yet). */
    public interface MarqueeItemListener {
    }
}
