/*
 * Wraps a MainTab built from the same XML attributes and overlays a red count badge near its top
 * right. setTabSelected passes the selection to the inner tab and setNumber updates the badge. The
 * constructor ends with setNumber(0), so the badge starts hidden.
 */
package com.talvevex.myyw.ui.widget;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.talvevex.myyw.R;

/**
 * A bottom-bar tab (a {@link MainTab}, with the same attributes) with a red point at its top right
 * that shows the unread count: hidden at 0, "99+" above 99.
 */
public class MainRedPointTab extends FrameLayout {
    private final MainTab tab;
    private final TextView redPoint;

    public MainRedPointTab(Context context) {
        this(context, null);
    }

    public MainRedPointTab(Context context, AttributeSet attrs) {
        super(context, attrs);
        tab = new MainTab(context, attrs);
        // The inner tab is built from the same attributes, so it would carry this view's XML id
        // too; clearing it leaves the id only on this frame.
        tab.setId(View.NO_ID);
        // A non-clickable inner tab lets taps fall through to this frame.
        tab.setClickable(false);
        addView(tab, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        redPoint = new TextView(context);
        redPoint.setTextColor(0xFFFFFFFF);
        redPoint.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        redPoint.setGravity(Gravity.CENTER);
        int dp = (int) getResources().getDisplayMetrics().density;
        redPoint.setMinWidth(16 * dp);
        redPoint.setPadding(4 * dp, 0, 4 * dp, 0);
        GradientDrawable bg = new GradientDrawable();
        bg.setCornerRadius(8 * dp);
        bg.setColor(ContextCompat.getColor(context, R.color.hb_red_point));
        redPoint.setBackground(bg);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, 16 * dp, Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        // With centred horizontal gravity, the left margin shifts the badge 16dp right of the
        // centre.
        params.leftMargin = 16 * dp;
        params.topMargin = 2 * dp;
        addView(redPoint, params);
        setNumber(0);
    }

    public void setTabSelected(boolean selected) {
        tab.setChecked(selected);
    }

    public void setNumber(int number) {
        redPoint.setVisibility(number > 0 ? VISIBLE : GONE);
        // Example: 150 shows "99+", while 0 or a negative count hides the badge.
        redPoint.setText(number > 99 ? "99+" : String.valueOf(number));
    }
}
