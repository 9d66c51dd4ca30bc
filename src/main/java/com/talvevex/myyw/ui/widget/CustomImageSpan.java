/*
 * Draws a drawable in place of a span of text. getSize reports the span's width and stretches the
 * line's font metrics when the image is taller than the text, and draw centres the image on the
 * middle of the text. The resource constructor sizes the image from the drawable. The link
 * constructor leaves width and height at 0 until setWidth and setHeight are called, and nothing is
 * drawn until Glide delivers the picture.
 */
package com.talvevex.myyw.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.style.ReplacementSpan;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

/**
 * An image inside a line of text, drawn at the size given by setWidth/setHeight and centred on
 * the line: a drawable resource, or a picture loaded from a link (the text view is redrawn once
 * it has arrived).
 */
public class CustomImageSpan extends ReplacementSpan {
    private Drawable drawable;
    private int width;
    private int height;

    public CustomImageSpan(Context context, int resId) {
        drawable = ContextCompat.getDrawable(context, resId);
        if (drawable != null) {
            width = drawable.getIntrinsicWidth();
            height = drawable.getIntrinsicHeight();
        }
    }

    public CustomImageSpan(Context context, String url, final TextView textView) {
        // Loading with the application context keeps the request from being tied to one Activity's
        // lifecycle.
        Glide.with(context.getApplicationContext()).load(url).into(new SimpleTarget<Drawable>() {
            @Override
            public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                drawable = resource;
                if (textView != null) {
                    // Setting the same text again makes the text view lay out and redraw its
                    // spans, so the picture now shows.
                    textView.setText(textView.getText());
                }
            }
        });
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    @Override
    public int getSize(@NonNull Paint paint, CharSequence text, int start, int end, @Nullable Paint.FontMetricsInt fm) {
        if (fm != null) {
            Paint.FontMetricsInt font = paint.getFontMetricsInt();
            int textHeight = font.descent - font.ascent;
            // Example: ascent -30 and descent 8 give a text height of 38. A 48px image adds 5
            // above (ascent -35) and 5 below (descent 13), and any odd extra pixel goes below.
            if (height > textHeight) {
                int extra = (height - textHeight) / 2;
                fm.ascent = font.ascent - extra;
                fm.top = fm.ascent;
                fm.descent = font.descent + (height - textHeight - extra);
                fm.bottom = fm.descent;
            } else {
                fm.ascent = font.ascent;
                fm.top = font.top;
                fm.descent = font.descent;
                fm.bottom = font.bottom;
            }
        }
        return width;
    }

    @Override
    public void draw(@NonNull Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, @NonNull Paint paint) {
        if (drawable == null) {
            return;
        }
        Paint.FontMetricsInt font = paint.getFontMetricsInt();
        // Ascent is negative, so this is the middle of the text: baseline 100, ascent -30 and
        // descent 8 give a centre of 89, and a 48px image then starts at 65.
        int centre = y + (font.descent + font.ascent) / 2;
        int imageTop = centre - height / 2;
        canvas.save();
        canvas.translate(x, imageTop);
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        canvas.restore();
    }
}
