package com.pelridor.erban.libcommon.net.http;

/** The call screen's name for the app's request callbacks: requests go through {@link HttpClient}. */
public class HttpManager {
    /** A callback of {@link HttpClient}: the reply is read as the T it is made with. */
    public abstract static class ResultCallback<T> extends HttpClient.ResponseCallback<T> {
    }
}
