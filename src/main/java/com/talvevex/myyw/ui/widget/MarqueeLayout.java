/*
 * A FrameLayout with no added behaviour whose one constructor is the form used by XML inflation.
 */
package com.talvevex.myyw.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class MarqueeLayout extends FrameLayout {

    public MarqueeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
