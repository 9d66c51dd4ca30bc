package com.talvevex.myyw.ui.dynamic.upload_image;

import com.pelridor.erban.libcommon.net.http.HttpClient;
import com.pelridor.xchat_core.UriProvider;
import com.pelridor.xchat_core.auth.IAuthCore;
import com.pelridor.xchat_framework.coremanager.CoreManager;
import com.pelridor.xchat_framework.http_image.result.ServiceResult;
import com.pelridor.xchat_framework.http_image.util.DefaultParams;
import com.talvevex.myyw.utils.LiveEventPoster;

import java.io.File;
import java.util.Map;

/**
 * Uploads local pictures as the logged-in user to the app's server (POST /file/upload); each
 * outcome is posted on LiveEventBus "uploadImage" as an UploadImageResult (LiveEventPoster).
 */
public class ImageUploader {
    private static int maxRunning = 10;
    private static int running;

    private ImageUploader() {
    }

    /** Sets how many uploads may run at once. */
    public static synchronized void init(int max) {
        maxRunning = Math.max(1, max);
    }

    /** Uploads the file at path; compress is accepted as called (the picture is sent as it is). */
    public static void upload(boolean compress, final String path) {
        File file = new File(path);
        synchronized (ImageUploader.class) {
            if (!file.isFile() || running >= maxRunning) {
                LiveEventPoster.postUploadImage(new UploadImageResult(false, path, null));
                return;
            }
            running++;
        }
        IAuthCore auth = CoreManager.getCore(IAuthCore.class);
        Map<String, String> params = DefaultParams.create();
        params.put("uid", String.valueOf(auth.getCurrentUid()));
        params.put("ticket", auth.getTicket());
        params.put("fileName", file.getName());
        HttpClient.getInstance().upload(UriProvider.getUploadFile(), params, file,
                new HttpClient.ResponseCallback<ServiceResult<String>>() {
                    @Override
                    public void onResponse(ServiceResult<String> result) {
                        done(result != null && result.isSuccess() ? result.getData() : null);
                    }

                    @Override
                    public void onError(Exception e) {
                        done(null);
                    }

                    private void done(String url) {
                        synchronized (ImageUploader.class) {
                            running--;
                        }
                        LiveEventPoster.postUploadImage(new UploadImageResult(url != null, path, url));
                    }
                });
    }
}
