package com.pelridor.xchat_framework.im;

/**
 * Answer of a room-socket request: onSuccessPro with the server's report (whose errno may still
 * say the request was refused), onError when the request could not be made or was refused.
 */
public abstract class IMProCallBack {
    public abstract void onSuccessPro(IMReportBean imReportBean);

    public abstract void onError(int errorCode, String errorMsg);
}
