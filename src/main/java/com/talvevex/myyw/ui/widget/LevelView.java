/*
 * Builds three pill-shaped badges in code, one per level, each hidden until a level above 0 is set
 * through show. setLevels picks which of the experience and charm badges applies for an identity.
 * The seat badge starts hidden and is only reachable through the public seatView field.
 */
package com.talvevex.myyw.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A user's level badges in a row: the seat mark, the experience (wealth) level and the charm
 * level; a badge shows only for a level above 0.
 */
public class LevelView extends LinearLayout {
    public final View seatView;
    private final TextView experView;
    private final TextView charmView;

    public LevelView(Context context) {
        this(context, null);
    }

    public LevelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // seatView is typed as View for callers, so its text is set through a cast.
        seatView = badge(0xFF9E9E9E);
        ((TextView) seatView).setText("座");
        experView = badge(0xFFF5A623);
        charmView = badge(0xFFFF5C93);
        addView(seatView);
        addView(experView);
        addView(charmView);
        seatView.setVisibility(GONE);
    }

    public void setExperLevel(int level) {
        // A level of 0 or less still sets the text but hides the badge.
        show(experView, "Lv." + level, level);
    }

    public void setCharmLevel(int level) {
        show(charmView, "魅" + level, level);
    }

    /** An anchor (identity 1) shows the charm level, anyone else the experience (wealth) level. */
    public void setLevels(int identity, int experLevel, int charmLevel) {
        // Example: identity 1 with levels 5 and 3 shows only the charm badge with 3, while
        // identity 2 with the same levels shows only "Lv.5".
        setExperLevel(identity == 1 ? 0 : experLevel);
        setCharmLevel(identity == 1 ? charmLevel : 0);
    }

    private void show(TextView badge, String text, int level) {
        badge.setText(text);
        badge.setVisibility(level > 0 ? VISIBLE : GONE);
    }

    private TextView badge(int color) {
        TextView badge = new TextView(getContext());
        float density = getResources().getDisplayMetrics().density;
        GradientDrawable background = new GradientDrawable();
        background.setColor(color);
        background.setCornerRadius(8 * density);
        badge.setBackground(background);
        badge.setTextColor(Color.WHITE);
        badge.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        badge.setPadding((int) (5 * density), 0, (int) (5 * density), 0);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.rightMargin = (int) (3 * density);
        badge.setLayoutParams(params);
        // Every badge starts GONE, so a fresh view shows nothing until a level is set.
        badge.setVisibility(GONE);
        return badge;
    }
}
