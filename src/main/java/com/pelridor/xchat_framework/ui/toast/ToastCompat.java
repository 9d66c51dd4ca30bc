package com.pelridor.xchat_framework.ui.toast;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

/**
 * A toast of the given length; empty messages are not shown.
 */
public class ToastCompat {
    public static void show(Context context, CharSequence message, int duration) {
        if (context != null && !TextUtils.isEmpty(message)) {
            Toast.makeText(context, message, duration).show();
        }
    }
}
