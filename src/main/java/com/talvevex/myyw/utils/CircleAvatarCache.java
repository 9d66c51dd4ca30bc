/*
 * Loads avatar images as bitmaps through Glide, crops each one to a square and masks it to a
 * circle, then stores the result in a public static map keyed by URL. Loading is asynchronous, so
 * an entry appears only after the image arrives, and readers of avatarCache get null until then.
 * Empty URLs are ignored, and loading the same URL again replaces the earlier bitmap.
 */
package com.talvevex.myyw.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.ArrayMap;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.netease.nim.uikit.glide.GlideApp;

public class CircleAvatarCache {

    /**
     * Maps each image URL to its circular bitmap. Entries are added by loadCircleAvatar and never
     * removed in this class.
     */
    public static ArrayMap<String, Bitmap> avatarCache = new ArrayMap<>();

    public static void loadCircleAvatar(Context context, String url) {

        if(TextUtils.isEmpty(url))
            return;

        GlideApp.with(context).asBitmap().load(url).into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
                if(bitmap != null) {
                    avatarCache.put(url, toCircleBitmap(bitmap));
                }
            }
        });
    }

    public static Bitmap toCircleBitmap(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        float roundPx;
        float left;
        float top;
        float right;
        float bottom;
        float src_left;
        float src_right;
        float src_top;
        float src_bottom;
        // For portrait or square images, the top width×width part is kept. Example: a 100×150
        // image gives a 100×100 output drawn from source rows 0 to 100.
        if (width <= height) {
            roundPx = width / 2;
            src_top = 0;
            src_bottom = width;
            left = 0;
            top = 0;
            right = width;
            bottom = width;
            height = width;
            src_left = 0;
            src_right = width;
        } else {
            roundPx = height / 2;
            // For landscape images, equal strips are trimmed from the left and right. Example:
            // 200×100 gives clip 50, source columns 50 to 150, and a 100×100 output. Integer
            // division drops an odd pixel, so 201×100 gives clip 50 and a source 101 pixels wide
            // scaled into 100.
            float clip = (width - height) / 2;
            src_left = clip;
            src_right = width - clip;
            src_top = 0;
            src_bottom = height;
            left = 0;
            top = 0;
            right = height;
            bottom = height;
            width = height;
        }
        Bitmap output = Bitmap.createBitmap(width,
                height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint();
        Rect src = new Rect((int) src_left, (int) src_top, (int) src_right, (int) src_bottom);
        Rect dst = new Rect((int) left, (int) top, (int) right, (int) bottom);
        RectF rectF = new RectF(dst);
        paint.setAntiAlias(true);
        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(0xff424242);
        // A rounded rectangle whose radius is half its side is a circle, and it serves as the
        // mask. Only its alpha matters to the next step.
        canvas.drawRoundRect(rectF, roundPx, roundPx, paint);
        // SRC_IN keeps the bitmap's pixels only where the mask was drawn, so the corners stay
        // transparent.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        // The src and dst rectangles crop the source and scale it into the square when their sizes
        // differ.
        canvas.drawBitmap(bitmap, src, dst, paint);
        return output;
    }
}
