/*
 * Draws a bar along the bottom of the navigator and slides it between titles as the pager scrolls.
 * The titles' PositionData arrives through onPositionDataProvide; each onPageScrolled then blends
 * the bar's bounds, and its colour when colours are set, between the current title and the next.
 * It stores the result in lineRect and invalidates, and onDraw only paints lineRect.
 */
package com.talvevex.myyw.ui.widget.magicindicator.buildins.commonnavigator.indicators;

import android.animation.ArgbEvaluator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

import com.talvevex.myyw.ui.widget.magicindicator.buildins.commonnavigator.base.PagerIndicator;
import com.talvevex.myyw.ui.widget.magicindicator.buildins.commonnavigator.model.PositionData;

import java.util.Arrays;
import java.util.List;

/**
 * A (rounded) line at the bottom, under the selected title, sliding to the next title as the
 * pager is swiped. Its width: the title's (MODE_MATCH_EDGE), the title's content
 * (MODE_WRAP_CONTENT) or the fixed line width, centred (MODE_EXACTLY).
 */
public class LinePagerIndicator extends View implements PagerIndicator {
    /**
     * Values for setMode; mode starts at 0, so MODE_MATCH_EDGE is the default, and any unknown
     * value is drawn like it because lineBounds falls through to the title's full bounds.
     */
    public static final int MODE_MATCH_EDGE = 0;
    public static final int MODE_WRAP_CONTENT = 1;
    public static final int MODE_EXACTLY = 2;

    private int mode;
    /**
     * In pixels; the constructor sets 3 dp and 10 dp from the display density, and roundRadius
     * starts at 0, giving square corners.
     */
    private float lineHeight;
    private float lineWidth;
    private float roundRadius;
    private List<Integer> colors;
    /**
     * Null until onPositionDataProvide; until then onPageScrolled does nothing and lineRect stays
     * empty, so no bar shows.
     */
    private List<PositionData> positions;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF lineRect = new RectF();
    private final ArgbEvaluator argbEvaluator = new ArgbEvaluator();

    public LinePagerIndicator(Context context) {
        super(context);
        paint.setStyle(Paint.Style.FILL);
        lineHeight = 3 * context.getResources().getDisplayMetrics().density;
        lineWidth = 10 * context.getResources().getDisplayMetrics().density;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawRoundRect(lineRect, roundRadius, roundRadius, paint);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (positions == null || positions.isEmpty()) {
            return;
        }
        PositionData current = positionAt(position);
        PositionData next = positionAt(position + 1);
        if (colors != null && !colors.isEmpty()) {
            // Colours cycle by page index: with three colours, position 4 blends colors[1] into
            // colors[2].
            int from = colors.get(Math.abs(position) % colors.size());
            int to = colors.get(Math.abs(position + 1) % colors.size());
            paint.setColor((Integer) argbEvaluator.evaluate(positionOffset, from, to));
        }
        float[] a = lineBounds(current);
        float[] b = lineBounds(next);
        // Linear blend by the offset: bounds [100,200] moving to [200,320] at offset 0.25 give
        // left 125 and right 230.
        lineRect.left = a[0] + (b[0] - a[0]) * positionOffset;
        lineRect.right = a[1] + (b[1] - a[1]) * positionOffset;
        lineRect.bottom = getHeight();
        lineRect.top = lineRect.bottom - lineHeight;
        invalidate();
    }

    /** The position of a title, or one just beyond either end for indexes out of range. */
    private PositionData positionAt(int index) {
        if (index >= 0 && index < positions.size()) {
            return positions.get(index);
        }
        // Beyond either end the edge title repeats at its own width: with titles 100 wide and the
        // last at left 200, index size lands at left 300, and index -1 lands one width left of the
        // first title.
        PositionData edge = positions.get(index < 0 ? 0 : positions.size() - 1);
        int shift = index < 0 ? index * edge.width() : (index - positions.size() + 1) * edge.width();
        PositionData out = new PositionData();
        out.mLeft = edge.mLeft + shift;
        out.mRight = edge.mRight + shift;
        out.mContentLeft = edge.mContentLeft + shift;
        out.mContentRight = edge.mContentRight + shift;
        out.mTop = edge.mTop;
        out.mBottom = edge.mBottom;
        return out;
    }

    private float[] lineBounds(PositionData p) {
        if (mode == MODE_WRAP_CONTENT) {
            return new float[]{p.mContentLeft, p.mContentRight};
        } else if (mode == MODE_EXACTLY) {
            // Float halving keeps odd widths centred: left 100, width 81 and lineWidth 30 give
            // 125.5 to 155.5.
            float center = p.mLeft + p.width() / 2f;
            return new float[]{center - lineWidth / 2, center + lineWidth / 2};
        }
        return new float[]{p.mLeft, p.mRight};
    }

    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPositionDataProvide(List<PositionData> dataList) {
        positions = dataList;
    }

    /**
     * Takes effect at the next onPageScrolled, as do the other setters; nothing is redrawn here.
     */
    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setLineHeight(float lineHeight) {
        this.lineHeight = lineHeight;
    }

    public void setLineWidth(float lineWidth) {
        this.lineWidth = lineWidth;
    }

    public void setRoundRadius(float roundRadius) {
        this.roundRadius = roundRadius;
    }

    public void setColors(Integer... colors) {
        this.colors = Arrays.asList(colors);
        // The first colour is applied at once so the bar has it before any scroll; with no colours
        // the paint keeps its colour and onPageScrolled skips blending.
        if (colors.length > 0) {
            paint.setColor(colors[0]);
        }
    }
}
