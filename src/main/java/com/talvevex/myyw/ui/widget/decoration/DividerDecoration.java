/*
 * Draws solid divider bars between RecyclerView children and reserves the space they occupy. The
 * constructor fixes the orientation, the bar thickness in pixels and the fill colour.
 * getItemOffsets adds that thickness below each item in vertical mode, or to its right in
 * horizontal mode, and onDraw paints a bar into that same strip for every attached child. Both
 * methods read the same orientation and size fields, so the gap and the painted bar stay the same
 * size.
 */
package com.talvevex.myyw.ui.widget.decoration;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;

public class DividerDecoration extends RecyclerView.ItemDecoration {

    private Paint paint;
    /**
     * Holds either LinearLayoutManager.VERTICAL or HORIZONTAL once construction succeeds, so the
     * later if/else branches cover every case.
     */
    private int orientation = LinearLayoutManager.VERTICAL;

    /**
     * Thickness in pixels, used both as the reserved offset and as the painted bar's height or
     * width; the constructor replaces the default of 1.
     */
    private int size = 1;

    /**
     * 设置分隔条
     *
     * @param context     上下文
     * @param orientation VERTICAL或HORIZONTA
     * @param padding     分隔条的粗细
     */
    public DividerDecoration(Context context, int orientation, int padding, int color) {
        this.orientation = orientation;
        this.size = padding;
        // Any other value is rejected with an exception, so no decoration can exist with an
        // orientation that onDraw and getItemOffsets don't handle.
        if (orientation != LinearLayoutManager.VERTICAL && orientation != LinearLayoutManager.HORIZONTAL) {
            throw new IllegalArgumentException("请传入正确的参数");
        }
        TypedValue.applyDimension(padding, 1, context.getResources().getDisplayMetrics());
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // The color argument is a colour resource id resolved through Resources, not an ARGB
        // value; a raw colour int that is not a valid id makes the lookup throw.
        paint.setColor(context.getResources().getColor(color));
        paint.setStyle(Paint.Style.FILL);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // onDraw runs before the children are drawn, so the bars are painted beneath the item
        // views, inside the gaps reserved by getItemOffsets.
        if (orientation == LinearLayoutManager.VERTICAL) {
            drawVertical(c, parent);
        } else {
            drawHorizontal(c, parent);
        }
    }

    /**
     * 画横向的分隔条，高度是padding的值
     */
    private void drawVertical(Canvas c, RecyclerView parent) {
        final int left = parent.getPaddingLeft();
        // The bar spans the parent's width inside its left and right padding.
        final int right = parent.getMeasuredWidth() - parent.getPaddingRight();
        final int childCount = parent.getChildCount();
        // Every attached child gets a bar, including the last visible one, which matches the
        // offset given to every item.
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // The bar starts just past the child's bottom margin, where the reserved offset
            // begins. For example, a bottom of 200, a margin of 0 and a size of 2 fill rows 200 to
            // 202.
            final int top = child.getBottom() + params.bottomMargin;
            final int bottom = top + size;
            c.drawRect(left, top, right, bottom, paint);
        }
    }

    /**
     * 画竖向的分隔条，宽度是padding的值
     */
    private void drawHorizontal(Canvas c, RecyclerView parent) {
        final int top = parent.getPaddingTop();
        final int bottom = parent.getMeasuredHeight() - parent.getPaddingBottom();
        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // The same layout turned sideways: the bar starts at the child's right edge plus its
            // right margin and is size pixels wide, spanning the parent's height inside its
            // padding.
            final int left = child.getRight() + params.rightMargin;
            final int right = left + size;
            c.drawRect(left, top, right, bottom, paint);
        }
    }

    /**
     * 预留空间
     */
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (orientation == LinearLayoutManager.VERTICAL) {
            // Only one edge of each item is offset, so a gap of exactly size pixels appears after
            // each item and never before it.
            outRect.set(0, 0, 0, size);
        } else {
            outRect.set(0, 0, size, 0);
        }
    }


}
