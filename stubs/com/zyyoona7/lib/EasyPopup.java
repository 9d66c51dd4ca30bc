// Stand-in for EasyPopup (com.zyyoona7, not served by any registry): a PopupWindow holding one
// layout, shown under an anchor view (shortened names kept as called).
package com.zyyoona7.lib;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

public class EasyPopup {
    private final Context context;
    private int layoutId;
    private int animationStyle;
    private boolean focusAndOutside;
    private PopupWindow window;
    private View content;

    public EasyPopup(Context context) {
        this.context = context;
    }

    /** setContentView */
    public EasyPopup a(int layoutId) {
        this.layoutId = layoutId;
        return this;
    }

    /** setAnimationStyle */
    public EasyPopup b(int style) {
        animationStyle = style;
        return this;
    }

    /** setFocusAndOutsideEnable */
    public EasyPopup a(boolean enable) {
        focusAndOutside = enable;
        return this;
    }

    /** createPopup */
    public EasyPopup a() {
        content = LayoutInflater.from(context).inflate(layoutId, null);
        window = new PopupWindow(content, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, focusAndOutside);
        window.setOutsideTouchable(focusAndOutside);
        if (animationStyle != 0) {
            window.setAnimationStyle(animationStyle);
        }
        return this;
    }

    /** getView */
    @SuppressWarnings("unchecked")
    public <T extends View> T c(int id) {
        return content == null ? null : (T) content.findViewById(id);
    }

    /** showAtAnchorView: shown below the anchor, moved by x and y. */
    public void a(View anchor, int verticalGravity, int horizontalGravity, int x, int y) {
        if (window != null) {
            window.showAsDropDown(anchor, x, y);
        }
    }

    public boolean isShowing() {
        return window != null && window.isShowing();
    }

    /** dismiss */
    public void e() {
        if (window != null) {
            window.dismiss();
        }
    }
}
