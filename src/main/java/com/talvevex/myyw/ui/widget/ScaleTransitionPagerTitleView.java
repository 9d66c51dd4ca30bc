/*
 * A pager title driven by the navigator's PagerTitleView callbacks. onEnter and onLeave blend the
 * text colour and scale by how far the swipe has gone, while onSelected and onDeselected only snap
 * the colour. Both colours are 0 until their setters are called, so set them before the title
 * shows.
 */
package com.talvevex.myyw.ui.widget;

import android.animation.ArgbEvaluator;
import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

import com.talvevex.myyw.ui.widget.magicindicator.buildins.commonnavigator.base.PagerTitleView;

/**
 * A text title that is full size in its selected colour when its page is shown and shrinks to
 * minScale in its normal colour when it is not, blending both while the pager is swiped.
 */
public class ScaleTransitionPagerTitleView extends TextView implements PagerTitleView {
    private final ArgbEvaluator argbEvaluator = new ArgbEvaluator();
    private int normalColor;
    private int selectedColor;
    private float minScale = 0.75f;

    public ScaleTransitionPagerTitleView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        int padding = (int) (10 * context.getResources().getDisplayMetrics().density);
        setPadding(padding, 0, padding, 0);
        setSingleLine();
    }

    @Override
    public void onSelected(int index, int totalCount) {
        // Scale is not reset here; it stays at whatever the last onEnter or onLeave set.
        setTextColor(selectedColor);
    }

    @Override
    public void onDeselected(int index, int totalCount) {
        setTextColor(normalColor);
    }

    @Override
    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
        setTextColor((Integer) argbEvaluator.evaluate(leavePercent, selectedColor, normalColor));
        // Example with minScale 0.75: leaving at 0.4 gives 1 - 0.25 x 0.4 = 0.9.
        float scale = 1.0f + (minScale - 1.0f) * leavePercent;
        setScaleX(scale);
        setScaleY(scale);
    }

    @Override
    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
        setTextColor((Integer) argbEvaluator.evaluate(enterPercent, normalColor, selectedColor));
        // Entering at 0.4 gives 0.75 + 0.25 x 0.4 = 0.85, and at 1 the title is back to full size.
        float scale = minScale + (1.0f - minScale) * enterPercent;
        setScaleX(scale);
        setScaleY(scale);
    }

    public void setNormalColor(int normalColor) {
        this.normalColor = normalColor;
    }

    public void setSelectedColor(int selectedColor) {
        this.selectedColor = selectedColor;
    }

    public void setMinScale(float minScale) {
        this.minScale = minScale;
    }
}
