package com.pelridor.erban.libcommon.net.http;

import java.util.Map;

/**
 * Requests under the name the wallet screens use: a GET through HttpClient, whose reply is read
 * into the type the Callback takes.
 */
public class HttpRequestManager {
    private static final HttpRequestManager INSTANCE = new HttpRequestManager();

    public abstract static class Callback<T> extends HttpClient.ResponseCallback<T> {
    }

    public static HttpRequestManager getInstance() {
        return INSTANCE;
    }

    public <T> void request(String url, Map<String, String> params, Callback<T> callback) {
        HttpClient.getInstance().get(url, params, callback);
    }
}
