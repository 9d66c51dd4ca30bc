package com.pelridor.erban.libcommon.net.client;

import android.content.Context;

import java.io.File;

import okhttp3.Cache;

/** Gives the app's HTTP client a disk cache in a folder of the app's cache directory. */
public class HttpCache {
    private static final long MAX_SIZE = 10L * 1024 * 1024;
    private static final HttpCache INSTANCE = new HttpCache();

    public static HttpCache getInstance() {
        return INSTANCE;
    }

    public void init(Context context, String dir) {
        HttpClient.getInstance().setCache(new Cache(new File(context.getCacheDir(), dir), MAX_SIZE));
    }
}
