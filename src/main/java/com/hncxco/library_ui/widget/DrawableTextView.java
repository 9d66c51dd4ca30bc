package com.hncxco.library_ui.widget;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A TextView whose background is a rounded shape filled with a colour set from code
 * (setSolidColor), as the room's stage and action labels use it.
 */
public class DrawableTextView extends TextView {
    private final GradientDrawable shape = new GradientDrawable();

    public DrawableTextView(Context context) {
        this(context, null);
    }

    public DrawableTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DrawableTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        shape.setCornerRadius(100 * context.getResources().getDisplayMetrics().density);
    }

    public void setSolidColor(int color) {
        shape.setColor(color);
        setBackground(shape);
    }
}
