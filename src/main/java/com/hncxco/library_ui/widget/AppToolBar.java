/*
 * Builds a fixed title bar in code as a FrameLayout with three children, placed by gravity: a back
 * icon at the start, a single-line title centred and a text button at the end. The title text and
 * the right-hand text are read once, from the barTitle and barRightText attributes, in the
 * constructor. Callers wire the back and right buttons through the setters, or reach the children
 * directly through the getters. The title only reacts to taps after enableTitlePrivacy() has been
 * called. Its click handler reads titlePrivacyListener at tap time, so setting the listener before
 * or after enabling works the same.
 */
package com.hncxco.library_ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.talvevex.myyw.R;

/**
 * Title bar: a back icon on the left, the title in the middle and an optional text button on the
 * right (attributes barTitle and barRightText).
 */
public class AppToolBar extends FrameLayout {
    private final ImageView ivLeft;
    private final TextView tvTitle;
    private final TextView tvRight;

    public AppToolBar(Context context) {
        this(context, null);
    }

    public AppToolBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 12dp of padding on every side of the 48dp icon box leaves 24dp for the drawable; the
        // right button gets the same padding to enlarge its tap area.
        int padding = dp(12);
        ivLeft = new ImageView(context);
        ivLeft.setImageResource(R.drawable.sy_ic_common_login_back);
        ivLeft.setContentDescription("返回");
        ivLeft.setPadding(padding, padding, padding, padding);
        addView(ivLeft, new LayoutParams(dp(48), dp(48), Gravity.START | Gravity.CENTER_VERTICAL));

        tvTitle = new TextView(context);
        tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        tvTitle.setTextColor(Color.parseColor("#333333"));
        tvTitle.setSingleLine();
        addView(tvTitle, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        tvRight = new TextView(context);
        tvRight.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        tvRight.setTextColor(Color.parseColor("#7550FF"));
        tvRight.setPadding(padding, padding, padding, padding);
        addView(tvRight, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.END | Gravity.CENTER_VERTICAL));

        // With the one-argument constructor attrs is null, so both strings come back null: the
        // title stays empty and the right button is hidden.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.AppToolBar);
        tvTitle.setText(a.getString(R.styleable.AppToolBar_barTitle));
        String right = a.getString(R.styleable.AppToolBar_barRightText);
        // The TypedArray is recycled only after both strings have been copied out, so reading
        // right afterwards is unaffected.
        a.recycle();
        tvRight.setText(right);
        // Null or empty right text makes the button GONE, so it takes no space and cannot be
        // tapped; a later tvRight.setText does not unhide it.
        tvRight.setVisibility(TextUtils.isEmpty(right) ? GONE : VISIBLE);
        setMinimumHeight(dp(48));
    }

    private int dp(float value) {
        // The float result is truncated, not rounded: 12dp at density 2.75 is 33.0 and gives 33,
        // while 12dp at 1.3 is 15.6 and gives 15.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    public ImageView getIvLeft() {
        return ivLeft;
    }

    public TextView getTvTitle() {
        return tvTitle;
    }

    public TextView getTvRight() {
        return tvRight;
    }

    private Runnable titlePrivacyListener;

    /** What a tap on the title runs once enableTitlePrivacy() has made it tappable. */
    public void setTitlePrivacyListener(Runnable listener) {
        titlePrivacyListener = listener;
    }

    public void enableTitlePrivacy() {
        // Replaces any click listener set earlier on the title; a tap with no listener set does
        // nothing.
        tvTitle.setOnClickListener(v -> {
            if (titlePrivacyListener != null) {
                titlePrivacyListener.run();
            }
        });
    }

    public void setTitle(CharSequence title) {
        tvTitle.setText(title);
    }

    public void setOnBackBtnListener(View.OnClickListener listener) {
        ivLeft.setOnClickListener(listener);
    }

    public void setOnRightBtnClickListener(View.OnClickListener listener) {
        tvRight.setOnClickListener(listener);
    }
}
