/*
 * Measures and paints one danmaku as a pill holding a round avatar and a line of text, with every
 * size given in dp and scaled by the screen density. The danmaku library calls measure first to
 * fix paintWidth and paintHeight, and drawDanmaku then reads those two fields back, so both
 * methods must keep the same avatar and padding sizes. Both get their text through content(), so
 * the measured and the drawn text match.
 */
package com.talvevex.myyw.base.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextPaint;

import com.talvevex.myyw.utils.CircleAvatarCache;

import java.util.Map;

import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.android.BaseCacheStuffer;

/**
 * Draws a square-chat danmaku from its tag (DanmakuManager's map: content, avatar, sex,
 * textColor): a rounded pill, blue for boys and pink otherwise, the round avatar from
 * CircleAvatarCache (a grey circle until it has loaded) and the text.
 */
public class DanmakuViewCacheStuffer extends BaseCacheStuffer {
    /**
     * Pixels per dp, read once; a 24 dp avatar at density 2 is 48 px.
     */
    private final float density;
    /**
     * Shared by the pill and the placeholder circle, so each draw sets its colour first.
     */
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public DanmakuViewCacheStuffer(Context context) {
        density = context.getResources().getDisplayMetrics().density;
    }

    @Override
    public void measure(BaseDanmaku danmaku, TextPaint textPaint) {
        float avatar = 24 * density;
        float pad = 6 * density;
        // Padding before the avatar, padding between avatar and text, and two paddings after the
        // text: at density 2 with 100 px of text, 12 + 48 + 12 + 100 + 24 = 196 px.
        danmaku.paintWidth = pad + avatar + pad + textPaint.measureText(content(danmaku)) + 2 * pad;
        danmaku.paintHeight = Math.max(avatar, textPaint.getFontSpacing()) + pad;
    }

    @Override
    public void drawDanmaku(BaseDanmaku danmaku, Canvas canvas, float left, float top, TextPaint textPaint) {
        Map<?, ?> tag = danmaku.d instanceof Map ? (Map<?, ?>) danmaku.d : null;
        float avatar = 24 * density;
        float pad = 6 * density;
        float height = danmaku.paintHeight;
        Object sex = tag == null ? null : tag.get("sex");
        // Only an Integer 1 picks blue; a Long or String 1 falls through to pink.
        paint.setColor(Integer.valueOf(1).equals(sex) ? 0x994A90E2 : 0x99FF6FA8);
        canvas.drawRoundRect(new RectF(left, top, left + danmaku.paintWidth, top + height), height / 2, height / 2, paint);

        float avatarTop = top + (height - avatar) / 2;
        Bitmap bitmap = tag == null ? null : CircleAvatarCache.avatarCache.get(String.valueOf(tag.get("avatar")));
        if (bitmap != null && !bitmap.isRecycled()) {
            canvas.drawBitmap(bitmap, null, new RectF(left + pad, avatarTop, left + pad + avatar, avatarTop + avatar), null);
        } else {
            paint.setColor(Color.LTGRAY);
            canvas.drawCircle(left + pad + avatar / 2, avatarTop + avatar / 2, avatar / 2, paint);
        }

        Object color = tag == null ? null : tag.get("textColor");
        textPaint.setColor(color == null ? Color.WHITE : Color.parseColor(String.valueOf(color)));
        // Centres the text vertically because ascent is negative: with height 60, ascent -30 and
        // descent 8, the baseline sits 41 below top and the glyphs' middle sits at 30.
        float baseline = top + (height - textPaint.descent() - textPaint.ascent()) / 2;
        canvas.drawText(content(danmaku), left + pad + avatar + pad, baseline, textPaint);
    }

    private static String content(BaseDanmaku danmaku) {
        if (danmaku.d instanceof Map && ((Map<?, ?>) danmaku.d).get("content") != null) {
            return String.valueOf(((Map<?, ?>) danmaku.d).get("content"));
        }
        return danmaku.b == null ? "" : danmaku.b.toString();
    }
}
