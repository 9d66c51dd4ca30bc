/*
 * Watches an activity's decor view on every global layout and compares its height with the bottom
 * of the visible window frame. A listener reports only changes between shown and hidden, never
 * repeated states.
 */
package com.talvevex.myyw.room.avroom.other;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Tells when the soft keyboard opens or closes over an activity, from the height its window's
 * visible area loses.
 */
public class KeyboardHelper {

    public interface Listener {
        void onKeyboardHide(int distance);

        void onKeyboardShow(int keyboardHeight);
    }

    public static void register(Activity activity, final Listener listener) {
        if (activity == null || listener == null) {
            return;
        }
        final View root = activity.getWindow().getDecorView();
        root.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            // Each registration keeps its own state. It starts false, so layouts while the
            // keyboard is closed report nothing.
            private boolean shown;

            @Override
            public void onGlobalLayout() {
                Rect visible = new Rect();
                root.getWindowVisibleDisplayFrame(visible);
                int hidden = root.getHeight() - visible.bottom;
                // More than a quarter of the height hidden counts as the keyboard. With a 2000 px
                // root and a visible bottom of 1200, 800 > 500, so it is shown.
                boolean nowShown = hidden > root.getHeight() / 4;
                if (nowShown != shown) {
                    shown = nowShown;
                    if (shown) {
                        listener.onKeyboardShow(hidden);
                    } else {
                        // The hide callback gets whatever height is still covered, such as a
                        // navigation bar, not necessarily 0.
                        listener.onKeyboardHide(hidden);
                    }
                }
            }
        });
    }
}
