package com.pelridor.erban.libcommon.net.request;

/**
 * The app's request client (libcommon.net.http.HttpClient) under the name the market and
 * promotion screens import.
 */
public class HttpClient extends com.pelridor.erban.libcommon.net.http.HttpClient {
}
