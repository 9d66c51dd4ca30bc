/*
 * Joins coloured pieces into one SpannableStringBuilder, returned as a CharSequence;
 * SpanTextUtils.buildSpannable casts the result back to SpannableStringBuilder.
 */
package com.pelridor.xchat_framework.util.util;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

import java.util.List;
import java.util.Map;

/**
 * One text from coloured pieces, each a map with "string" (the text) and "color" (an ARGB int).
 */
public class SpanUtil {
    public static CharSequence buildColoredText(List<? extends Map<String, Object>> pieces) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        for (Map<String, Object> piece : pieces) {
            Object text = piece.get("string");
            // A piece with no "string" adds nothing, and any other value goes in as its
            // String.valueOf text.
            if (text == null) {
                continue;
            }
            int start = builder.length();
            builder.append(String.valueOf(text));
            Object color = piece.get("color");
            // Only an Integer colour on non-empty text gets a span, so {"string":5} with no colour
            // appends "5" in the default colour.
            if (color instanceof Integer && builder.length() > start) {
                builder.setSpan(new ForegroundColorSpan((Integer) color), start, builder.length(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return builder;
    }
}
