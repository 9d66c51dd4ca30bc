/*
 * Holds a page's content and, on request, adds a full-size white panel on top of it showing a
 * spinner, a no-data text or a tappable error text. The panel is kept in statusView, and there is
 * at most one: every show call goes through status(), which first removes the old panel through
 * hideStatus(). The static find() lets code that has only a root view reach the layout inside it.
 */
package com.talvevex.myyw.ui.common.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Container of a page's content that can lay a status over it: loading, no data (with a
 * message) or a network error (tapping it reloads). hideStatus() takes the status away.
 */
public class StatusLayout extends RelativeLayout {
    private LinearLayout statusView;

    public StatusLayout(Context context) {
        super(context);
    }

    public StatusLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StatusLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** The StatusLayout that is the given view or lies below it, or null. */
    public static StatusLayout find(View view) {
        // The given view itself is checked first, so a StatusLayout passed in is returned without
        // searching its children.
        if (view instanceof StatusLayout) {
            return (StatusLayout) view;
        }
        // The search is depth first in child order, so the first match wins. When a group holds
        // two StatusLayouts, the one under the earlier child is returned.
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                StatusLayout found = find(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    public void showLoading() {
        LinearLayout status = status(null);
        status.addView(new ProgressBar(getContext()));
    }

    public void showNoData(CharSequence message) {
        // A null or empty message falls back to the built-in no-data text.
        status(null).addView(text(TextUtils.isEmpty(message) ? "暂无数据" : message));
    }

    public void showNetworkErr(OnClickListener onReload) {
        status(onReload).addView(text("网络异常，点击重试"));
    }

    /** An error with the screen's own message; a tap reloads. */
    public void showNetworkErr(CharSequence message, OnClickListener onReload) {
        status(onReload).addView(text(TextUtils.isEmpty(message) ? "网络异常，点击重试" : message));
    }

    public void hideStatus() {
        if (statusView != null) {
            removeView(statusView);
            statusView = null;
        }
    }

    private LinearLayout status(OnClickListener onClick) {
        // Removing the previous panel first keeps a single panel, so switching from loading to an
        // error never stacks two panels.
        hideStatus();
        statusView = new LinearLayout(getContext());
        statusView.setOrientation(LinearLayout.VERTICAL);
        statusView.setGravity(Gravity.CENTER);
        statusView.setBackgroundColor(Color.WHITE);
        // Being clickable, the panel takes taps even when onClick is null, so the content
        // underneath cannot be touched while a status shows.
        statusView.setClickable(true);
        statusView.setOnClickListener(onClick);
        // The panel is added last and at full size, so it draws above the content and covers all
        // of it.
        addView(statusView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        return statusView;
    }

    private TextView text(CharSequence message) {
        TextView textView = new TextView(getContext());
        textView.setText(message);
        textView.setTextColor(Color.DKGRAY);
        textView.setGravity(Gravity.CENTER);
        return textView;
    }
}
