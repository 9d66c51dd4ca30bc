/*
 * Shows short toasts, skipping null or empty text, through the given context or else the app
 * object from Utils.getApp(); showToast is another name for show(String).
 */
package com.pelridor.erban.libcommon.utils;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.blankj.utilcode.util.Utils;

/**
 * Short toasts from anywhere in the app; empty messages are not shown.
 */
public class ToastUtil {
    public static void show(String message) {
        if (!TextUtils.isEmpty(message)) {
            Toast.makeText(Utils.getApp(), message, Toast.LENGTH_SHORT).show();
        }
    }

    public static void show(Context context, String message) {
        if (!TextUtils.isEmpty(message)) {
            // A null context falls back to the app object, so callers without a screen still get a
            // toast.
            Toast.makeText(context != null ? context : Utils.getApp(), message, Toast.LENGTH_SHORT).show();
        }
    }

    public static void showToast(String message) {
        show(message);
    }
}
