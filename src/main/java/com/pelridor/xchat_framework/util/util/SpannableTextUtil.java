/*
 * Builds one SpannableStringBuilder from item maps made by createTextItem and createClickableItem.
 * buildText appends the items in list order and spans each item's range with a
 * ForegroundColorSpan, or with a ClickableSpan drawn in its colour when the item has an action.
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
import java.util.Map;

/**
 * Builds one text from pieces: plain coloured pieces and coloured pieces that run an action when
 * tapped (the TextView needs LinkMovementMethod).
 */
public class SpannableTextUtil {
    private static final String TEXT = "text";
    private static final String COLOR = "color";
    private static final String ACTION = "action";

    public static HashMap<String, Object> createTextItem(String text, int color) {
        HashMap<String, Object> item = new HashMap<>();
        item.put(TEXT, text);
        item.put(COLOR, color);
        return item;
    }

    public static HashMap<String, Object> createClickableItem(String text, int color, ClickAction action) {
        HashMap<String, Object> item = createTextItem(text, color);
        item.put(ACTION, action);
        return item;
    }

    public static SpannableStringBuilder buildText(List<? extends Map<String, Object>> items) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        for (Map<String, Object> item : items) {
            // String.valueOf makes a missing or null text appear as "null" instead of failing.
            String text = String.valueOf(item.get(TEXT));
            // For items "Tap " and "here", the spans cover [0,4) and [4,8).
            int start = builder.length();
            builder.append(text);
            int end = builder.length();
            // Every item needs an Integer colour or unboxing throws; both factories always put one
            // in.
            final int color = (Integer) item.get(COLOR);
            final ClickAction action = (ClickAction) item.get(ACTION);
            if (action != null) {
                // A tap reaches the action only if the TextView's movement method sends clicks on
                // to ClickableSpan.
                builder.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(@NonNull View widget) {
                        action.onClick();
                    }

                    @Override
                    public void updateDrawState(@NonNull TextPaint ds) {
                        // Draws the piece in its own colour and removes the underline that
                        // ClickableSpan adds by default.
                        ds.setColor(color);
                        ds.setUnderlineText(false);
                    }
                }, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else {
                builder.setSpan(new ForegroundColorSpan(color), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return builder;
    }

    /**
     * What a tapped piece does; the object given is kept for the subclass.
     */
    public abstract static class ClickAction {
        /**
         * Final, so the object is fixed when the action is created; null is accepted.
         */
        protected final Object data;

        public ClickAction(Object data) {
            this.data = data;
        }

        public abstract void onClick();
    }
}
