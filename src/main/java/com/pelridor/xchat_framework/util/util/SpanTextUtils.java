package com.pelridor.xchat_framework.util.util;

import android.text.SpannableStringBuilder;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Builds a text of coloured pieces: newSpanItem makes a piece ("string" and "color"),
 * buildSpannable joins them.
 */
public class SpanTextUtils {
    public static HashMap<String, Object> newSpanItem(String text, int color) {
        HashMap<String, Object> item = new HashMap<>();
        item.put("string", text);
        item.put("color", color);
        return item;
    }

    public static SpannableStringBuilder buildSpannable(List<? extends Map<String, Object>> items) {
        return (SpannableStringBuilder) SpanUtil.buildColoredText(items);
    }
}
