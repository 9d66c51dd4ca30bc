package com.pelridor.xchat_framework.util.util.file;

import android.content.Context;

import java.io.File;

public class StorageUtils {
    /**
     * A folder of the given name in the app's own cache folder (external when there is one).
     */
    public static File getOwnCacheDirectory(Context context, String name) {
        File base = context.getExternalCacheDir();
        File dir = new File(base != null ? base : context.getCacheDir(), name);
        dir.mkdirs();
        return dir;
    }
}
