package com.pelridor.xchat_framework.util.util;

import android.text.TextUtils;
import android.widget.Toast;

import com.blankj.utilcode.util.Utils;

/**
 * Short toasts from anywhere in the app, under each name the screens use; empty messages are
 * not shown.
 */
public class ToastMessageUtils {
    public static void show(String message) {
        if (!TextUtils.isEmpty(message)) {
            Toast.makeText(Utils.getApp(), message, Toast.LENGTH_SHORT).show();
        }
    }

    public static void showToast(String message) {
        show(message);
    }

    public static void showMessage(String message) {
        show(message);
    }

    public static void showShort(String message) {
        show(message);
    }

    public static void showSuccessToast(String message) {
        show(message);
    }
}
