package com.pelridor.xchat_core.user.bean;

/** The server's answer to a version check: status 1 up to date, 2 an update, 3 a forced update. */
public class CheckUpdataBean {
    private int status;
    private String updateVersion;
    private String updateVersionDesc;
    private String downloadUrl;

    public int getStatus() {
        return status;
    }

    public String getUpdateVersion() {
        return updateVersion;
    }

    public String getUpdateVersionDesc() {
        return updateVersionDesc;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }
}
