/*
 * A single-line text view whose text scrolls as a marquee with no repeat limit. isFocused always
 * returns true because TextView runs its marquee only while it counts as focused or selected, so
 * the text scrolls without taking real focus.
 */
package com.talvevex.myyw.ui.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 跑马灯
 */
public class MarqueTextView extends TextView {
    public MarqueTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }
    public MarqueTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MarqueTextView(Context context) {
        super(context);
        init();
    }

    private void init() {
        setSingleLine();
        setEllipsize(TextUtils.TruncateAt.MARQUEE);
        setMarqueeRepeatLimit(-1);

    }

    public boolean isFocused() {
        return true;
    }
}
