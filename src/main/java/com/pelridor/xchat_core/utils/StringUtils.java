package com.pelridor.xchat_core.utils;

import android.text.InputFilter;
import android.widget.EditText;

/**
 * String helpers of the core.
 */
public class StringUtils {

    /**
     * Lets the edit text take letters, digits, CJK and common punctuation only: emoji and other
     * special characters typed or pasted are dropped. The filters already set stay.
     */
    public static void setEditTextInputSpeChat(EditText editText) {
        InputFilter filter = (source, start, end, dest, dstart, dend) -> {
            StringBuilder kept = new StringBuilder();
            for (int i = start; i < end; i++) {
                char c = source.charAt(i);
                if (Character.isLetterOrDigit(c) || Character.isSpaceChar(c)
                        || "，。！？、,.!?-_~()（）".indexOf(c) >= 0) {
                    kept.append(c);
                }
            }
            return kept.length() == end - start ? null : kept.toString();
        };
        InputFilter[] old = editText.getFilters();
        InputFilter[] filters = new InputFilter[old.length + 1];
        System.arraycopy(old, 0, filters, 0, old.length);
        filters[old.length] = filter;
        editText.setFilters(filters);
    }
}
