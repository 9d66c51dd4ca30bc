package com.pelridor.xchat_framework.util.util.file;

import android.content.Context;

import java.io.File;

/**
 * Files the app keeps for itself, by name, under its external files folder (or internal one
 * where there is no external storage).
 */
public class FileHelper {
    public static File getFile(Context context, String name) {
        File dir = context.getExternalFilesDir(null);
        if (dir == null) {
            dir = context.getFilesDir();
        }
        return new File(dir, name);
    }
}
