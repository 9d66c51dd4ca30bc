package com.pelridor.xchat_framework.http_image.image;

import android.content.Context;

import java.io.File;

/**
 * Keeps the folder that cached images go to, under the app's cache folder.
 */
public class ImageCacheManager {
    private static final ImageCacheManager INSTANCE = new ImageCacheManager();
    private File cacheDir;

    public static ImageCacheManager getInstance() {
        return INSTANCE;
    }

    public void init(Context context, String dir) {
        cacheDir = new File(context.getCacheDir(), dir);
        cacheDir.mkdirs();
    }

    public File getCacheDir() {
        return cacheDir;
    }
}
