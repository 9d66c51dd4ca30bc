package com.netease.nim.uikit.glide;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

/**
 * The kit's entry to Glide, where Glide's generated API would stand (no annotation processor runs
 * here): requests go through Glide itself.
 */
public final class GlideApp {

    private GlideApp() {
    }

    public static RequestManager with(Context context) {
        return Glide.with(context);
    }
}
