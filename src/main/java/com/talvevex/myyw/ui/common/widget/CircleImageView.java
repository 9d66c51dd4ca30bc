/*
 * Shows the image view's picture cut to a circle. Each size change rebuilds a circular path, and
 * each draw clips the canvas to that path around the normal image drawing. CENTER_CROP is set at
 * construction so the picture fills the circle's square.
 */
package com.talvevex.myyw.ui.common.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView that shows its picture cut to a circle (avatars), the picture scaled to fill it.
 */
public class CircleImageView extends ImageView {
    private final Path clip = new Path();

    public CircleImageView(Context context) {
        this(context, null);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Set after super so it replaces any scale type that came from the XML attributes.
        setScaleType(ScaleType.CENTER_CROP);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        clip.reset();
        // The circle is centred, with a radius of half the shorter side, so a 200 by 100 view gets
        // radius 50 at (100, 50) and no part of it is cut by the view's edges.
        clip.addCircle(w / 2f, h / 2f, Math.min(w, h) / 2f, Path.Direction.CW);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The save/restore pair limits the clip to the picture's own drawing, so later drawing on
        // this canvas is not cut to the circle.
        canvas.save();
        canvas.clipPath(clip);
        super.onDraw(canvas);
        canvas.restore();
    }
}
