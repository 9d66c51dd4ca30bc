/*
 * A RecyclerView whose height can be capped by a layout attribute. A positive limit read when the
 * view is inflated replaces the parent's height spec with an AT_MOST spec, so the list wraps short
 * content but stops at the cap. The default of 0 keeps normal measuring.
 */
package com.talvevex.myyw.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

import com.pelridor.erban.R;

/**
 * description:设置最大高度的RecyclerView
 */
public class MaxHeightRecyclerView extends RecyclerView {

    /**
     * In pixels; 0 or less means no cap, which is what the one-argument constructor leaves.
     */
    private int maxHeight = 0;

    public MaxHeightRecyclerView(Context context) {
        super(context);
    }

    public MaxHeightRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
    }

    public MaxHeightRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        readAttributes(context, attrs);
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.MaxHeightRecyclerView);

        // first attribute of the styleable: the maximum height
        maxHeight = attributes
                .getLayoutDimension(0, maxHeight);

        attributes.recycle();
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        int height = heightSpec;
        if (maxHeight > 0) {
            // The parent's own height spec is dropped, e.g. a cap of 600 leaves 400 px of items at
            // 400 but limits 900 px of items to 600.
            height = View.MeasureSpec.makeMeasureSpec(maxHeight, View.MeasureSpec.AT_MOST);
        }
        super.onMeasure(widthSpec, height);
    }
}
