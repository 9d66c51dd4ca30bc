package com.pelridor.erban.libcommon.net.client;

import android.content.Context;

import okhttp3.Cache;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;

/**
 * Holds the app's Retrofit client, which HttpClientBuilder.build() makes, and creates the
 * services that send requests through it.
 */
public class HttpClient {
    private static final HttpClient INSTANCE = new HttpClient();

    private boolean debug;
    private Retrofit retrofit;

    public static HttpClient getInstance() {
        return INSTANCE;
    }

    /** debug: the requests are written to the log (also when the builder is told so). */
    public void init(Context context, boolean debug) {
        this.debug = debug;
    }

    public boolean isDebug() {
        return debug;
    }

    void setRetrofit(Retrofit retrofit) {
        this.retrofit = retrofit;
    }

    /** Responses are kept in the given cache from now on. */
    synchronized void setCache(Cache cache) {
        OkHttpClient client = ((OkHttpClient) retrofit.callFactory()).newBuilder().cache(cache).build();
        retrofit = retrofit.newBuilder().client(client).build();
    }

    public synchronized <T> T create(Class<T> service) {
        if (retrofit == null) {
            throw new IllegalStateException("HttpClientBuilder.build() has not run yet");
        }
        return retrofit.create(service);
    }
}
