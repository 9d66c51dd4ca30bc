package com.talvevex.myyw.ui.dynamic.upload_image;

/** The outcome of one picture upload: the server's URL for it, or a failure. */
public class UploadImageResult {
    private final boolean success;
    private final String localPath;
    private final String remoteUrl;

    public UploadImageResult(boolean success, String localPath, String remoteUrl) {
        this.success = success;
        this.localPath = localPath;
        this.remoteUrl = remoteUrl;
    }

    public boolean isSuccess() {
        return success;
    }

    public String getLocalPath() {
        return localPath;
    }

    public String getRemoteUrl() {
        return remoteUrl;
    }
}
