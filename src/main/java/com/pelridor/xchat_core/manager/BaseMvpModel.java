package com.pelridor.xchat_core.manager;

import com.pelridor.erban.libcommon.net.http.HttpClient;

import java.util.Map;

/**
 * Base of the app's request models: GET and POST a UriProvider URL through the app's HttpClient.
 */
public class BaseMvpModel {
    protected <T> void getRequest(String url, Map<String, String> params, HttpClient.ResponseCallback<T> callback) {
        HttpClient.getInstance().getRequest(url, params, callback);
    }

    protected <T> void postRequest(String url, Map<String, String> params, HttpClient.ResponseCallback<T> callback) {
        HttpClient.getInstance().postRequest(url, params, callback);
    }
}
