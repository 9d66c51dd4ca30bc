/*
 * Turns a list of item maps into one SpannableStringBuilder. getTextItem and getClickItem make the
 * maps, and getSpannable appends each item's text in list order and spans exactly that range with
 * a colour or a tap handler.
 */
package com.pelridor.xchat_framework.util.util;

import android.support.annotation.NonNull;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import java.util.HashMap;
import java.util.List;

/**
 * Builds one styled text from items: plain coloured text, or coloured text that runs a callback
 * when tapped (the TextView needs LinkMovementMethod).
 */
public class RichTextUtil {
    private static final String TEXT = "text";
    private static final String COLOR = "color";
    private static final String CLICK = "click";

    public static HashMap<String, Object> getTextItem(String text, int color) {
        HashMap<String, Object> item = new HashMap<>();
        item.put(TEXT, text);
        item.put(COLOR, color);
        return item;
    }

    public static HashMap<String, Object> getClickItem(String text, int color, ClickCallback callback) {
        HashMap<String, Object> item = getTextItem(text, color);
        item.put(CLICK, callback);
        return item;
    }

    public static SpannableStringBuilder getSpannable(List<HashMap<String, Object>> items) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        for (HashMap<String, Object> item : items) {
            // start and end bracket only the text just appended. For items "Hi" then "Bob", the
            // spans cover [0,2) and [2,5).
            int start = builder.length();
            builder.append((String) item.get(TEXT));
            int end = builder.length();
            // Unboxing needs every item to carry an Integer under "color", which both item
            // factories put in.
            final int color = (Integer) item.get(COLOR);
            final ClickCallback callback = (ClickCallback) item.get(CLICK);
            if (callback != null) {
                builder.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(@NonNull View widget) {
                        callback.onClick();
                    }

                    @Override
                    public void updateDrawState(@NonNull TextPaint paint) {
                        // Replaces the default link look: the text takes the item's colour instead
                        // of the theme's link colour, and has no underline.
                        paint.setColor(color);
                        paint.setUnderlineText(false);
                    }
                }, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else {
                // SPAN_EXCLUSIVE_EXCLUSIVE keeps text inserted later at either edge outside the
                // span.
                builder.setSpan(new ForegroundColorSpan(color), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return builder;
    }

    public abstract static class ClickCallback {
        public ClickCallback(Object tag) {
        }

        public abstract void onClick();
    }
}
