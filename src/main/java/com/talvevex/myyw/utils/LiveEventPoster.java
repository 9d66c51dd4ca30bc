/*
 * Posts events to LiveEventBus under fixed string keys: an upload result on "uploadImage" and a
 * flag on "isUpdateData". Observers must subscribe using the same keys.
 */
package com.talvevex.myyw.utils;

import com.jeremyliao.liveeventbus.LiveEventBus;
import com.talvevex.myyw.ui.dynamic.upload_image.UploadImageResult;

/**
 * 各类事件post方法
 */

public class LiveEventPoster {
    public static void postUploadImage(UploadImageResult result) {
        LiveEventBus.get("uploadImage").post(result);
    }

    public static void postIsUpdateData(boolean isUpdate) {
        LiveEventBus.get("isUpdateData").post(isUpdate);
    }
}
