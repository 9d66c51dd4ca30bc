// Stand-in for the SVGA player (not served by any registry): the drawable of a movie at its current
// frame. The movie's vector sprites are not drawn; its dynamic images (a row across the middle) and
// texts (a line under them) are, fading in over the first frames.
package com.opensource.svgaplayer;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SVGADrawable extends Drawable {
    private final SVGAVideoEntity videoItem;
    private final SVGADynamicEntity dynamicItem;
    private int currentFrame;
    private boolean cleared = false;

    public SVGADrawable(SVGAVideoEntity videoItem) {
        this(videoItem, new SVGADynamicEntity());
    }

    public SVGADrawable(SVGAVideoEntity videoItem, SVGADynamicEntity dynamicItem) {
        this.videoItem = videoItem;
        this.dynamicItem = dynamicItem;
    }

    public SVGAVideoEntity getVideoItem() {
        return videoItem;
    }

    public SVGADynamicEntity getDynamicItem() {
        return dynamicItem;
    }

    public int getCurrentFrame() {
        return currentFrame;
    }

    public void setCurrentFrame(int frame) {
        if (currentFrame != frame) {
            currentFrame = frame;
            invalidateSelf();
        }
    }

    public void setCleared(boolean cleared) {
        this.cleared = cleared;
        invalidateSelf();
    }

    @Override
    public void draw(Canvas canvas) {
        if (cleared) {
            return;
        }
        Rect r = getBounds();
        int alpha = Math.min(255, 255 * (currentFrame + 1) / Math.max(1, Math.min(10, videoItem.getFrames())));
        List<Bitmap> bitmaps;
        synchronized (dynamicItem.images) {
            bitmaps = new ArrayList<>(dynamicItem.images.values());
        }
        if (!bitmaps.isEmpty()) {
            float size = Math.min(r.width() / (float) bitmaps.size(), r.height() / 3f);
            float left = r.centerX() - size * bitmaps.size() / 2f;
            for (Bitmap b : bitmaps) {
                canvas.drawBitmap(b, null, new RectF(left, r.centerY() - size, left + size, r.centerY()), null);
                left += size;
            }
        }
        float y = r.centerY() + 40;
        for (Map.Entry<String, String> e : dynamicItem.texts.entrySet()) {
            TextPaint p = new TextPaint(dynamicItem.textPaints.get(e.getKey()));
            p.setAlpha(alpha);
            float w = p.measureText(e.getValue());
            canvas.drawText(e.getValue(), r.centerX() - w / 2, y, p);
            y += p.getTextSize() * 1.4f;
        }
    }

    @Override
    public void setAlpha(int alpha) {
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
