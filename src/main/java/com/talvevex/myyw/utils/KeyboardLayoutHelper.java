/*
 * Keeps the anchor view above the soft keyboard. On every global layout it compares the anchor's
 * bottom, measured as if the root were not scrolled, with the bottom of the window's visible
 * frame, and scrolls the root by the overlap. register and resume attach the listener; unregister
 * and pause detach it and reset the scroll.
 */
package com.talvevex.myyw.utils;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * While registered, scrolls the root view up so that the anchor view stays above the soft
 * keyboard, and back when the keyboard goes.
 */
public class KeyboardLayoutHelper {
    private final View root;
    private final View anchor;
    /**
     * Kept in a field so that unregister removes the same listener object that register added.
     */
    private final ViewTreeObserver.OnGlobalLayoutListener listener = this::layout;

    public KeyboardLayoutHelper(View root, View anchor) {
        this.root = root;
        this.anchor = anchor;
    }

    private void layout() {
        Rect visible = new Rect();
        root.getWindowVisibleDisplayFrame(visible);
        int[] location = new int[2];
        anchor.getLocationInWindow(location);
        // Adding the root's current scroll undoes the shift that scrolling gives an anchor inside
        // the root, so the result stays steady across layouts. Example: the anchor bottom is at
        // 1500 and the visible frame ends at 1200, so the root scrolls 300. On the next layout the
        // anchor reads 1200, plus 300 gives 1500 again.
        int anchorBottom = location[1] + anchor.getHeight() + root.getScrollY();
        int hidden = anchorBottom - visible.bottom;
        // With no keyboard the hidden amount is zero or negative, so the clamp scrolls back to the
        // top.
        root.scrollTo(0, Math.max(hidden, 0));
    }

    public void register() {
        root.getViewTreeObserver().addOnGlobalLayoutListener(listener);
    }

    public void unregister() {
        root.getViewTreeObserver().removeOnGlobalLayoutListener(listener);
        root.scrollTo(0, 0);
    }

    public void resume() {
        register();
    }

    public void pause() {
        unregister();
    }
}
