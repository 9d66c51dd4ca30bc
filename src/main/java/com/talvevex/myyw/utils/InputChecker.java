package com.talvevex.myyw.utils;

import android.text.TextUtils;

import com.blankj.utilcode.util.ToastUtils;

/**
 * Checks of what the user typed or picked: the text itself when it has content, else null after
 * showing the given message.
 */
public class InputChecker {

    public static String checkInput(String text, String errMsg) {
        if (TextUtils.isEmpty(text == null ? null : text.trim())) {
            ToastUtils.showShort(errMsg);
            return null;
        }
        return text;
    }

    public static String check(String text, String errMsg) {
        return checkInput(text, errMsg);
    }

    public static String checkNotEmpty(String text, String errMsg) {
        return checkInput(text, errMsg);
    }

    /** The text when it has content, else null (nothing shown). */
    public static String nonEmpty(String text) {
        return TextUtils.isEmpty(text == null ? null : text.trim()) ? null : text;
    }
}
