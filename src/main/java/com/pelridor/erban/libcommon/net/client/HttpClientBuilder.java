/*
 * Collects settings through chained setters, then build() makes one OkHttpClient with 15-second
 * connect and 20-second read and write timeouts. It wraps that client in Retrofit and registers it
 * with the client package's HttpClient, whose create() refuses to work until this has run.
 * Callers' interceptors go in first, in the order added, then the optional log interceptor, so the
 * logged URL already shows the parameters they added. Running build again replaces the registered
 * client and drops any cache HttpCache.init attached, so HttpCache.init must follow the last
 * build.
 */
package com.pelridor.erban.libcommon.net.client;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.pelridor.erban.libcommon.utils.ChatVoiceSettings;

import java.io.IOException;
import java.io.InputStream;
import java.net.Proxy;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.CertificateFactory;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * Builds the app's OkHttp/Retrofit client and hands it to HttpClient. Callbacks of the requests
 * sent through it run on the main thread.
 */
public class HttpClientBuilder {
    private boolean debug;
    private String baseUrl;
    private Converter.Factory converterFactory;
    private InputStream[] certificates = new InputStream[0];
    private final List<Interceptor> interceptors = new ArrayList<>();

    public static HttpClientBuilder with(Context context) {
        return new HttpClientBuilder();
    }

    public HttpClientBuilder debug(boolean debug) {
        this.debug = debug;
        return this;
    }

    public HttpClientBuilder baseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
        return this;
    }

    public HttpClientBuilder converterFactory(Converter.Factory factory) {
        this.converterFactory = factory;
        return this;
    }

    /** Server certificates to trust instead of the system's; none keeps the system's. */
    public HttpClientBuilder certificates(InputStream[] certificates) {
        this.certificates = certificates;
        return this;
    }

    public HttpClientBuilder interceptor(Interceptor interceptor) {
        interceptors.add(interceptor);
        return this;
    }

    public Retrofit build() {
        OkHttpClient.Builder client = new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS)
                .writeTimeout(20, TimeUnit.SECONDS);
        for (Interceptor interceptor : interceptors) {
            client.addInterceptor(interceptor);
        }
        // The debug dialog's switches, read once at start.
        if (ChatVoiceSettings.isProxyDisabled()) {
            client.proxy(Proxy.NO_PROXY);
        }
        // HttpClient.isDebug() counts only if HttpClient.init ran before build.
        if (debug || HttpClient.getInstance().isDebug() || ChatVoiceSettings.isApiLogEnabled()) {
            client.addInterceptor(chain -> {
                Log.d("HttpClient", chain.request().method() + " " + chain.request().url());
                return chain.proceed(chain.request());
            });
        }
        if (certificates.length > 0) {
            trustOnly(client);
        }
        Handler main = new Handler(Looper.getMainLooper());
        Retrofit.Builder retrofit = new Retrofit.Builder()
                .baseUrl(baseUrl.endsWith("/") ? baseUrl : baseUrl + "/")
                .client(client.build())
                .callbackExecutor(main::post);
        // Without a converter factory Retrofit still returns raw ResponseBody, which is all the
        // http package's HttpClient asks for.
        if (converterFactory != null) {
            retrofit.addConverterFactory(converterFactory);
        }
        Retrofit built = retrofit.build();
        HttpClient.getInstance().setRetrofit(built);
        return built;
    }

    private void trustOnly(OkHttpClient.Builder client) {
        try {
            CertificateFactory factory = CertificateFactory.getInstance("X.509");
            KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
            // load(null) starts an empty key store, so only the given certificates, stored as
            // server0, server1 and so on, become trusted roots.
            keyStore.load(null);
            for (int i = 0; i < certificates.length; i++) {
                keyStore.setCertificateEntry("server" + i, factory.generateCertificate(certificates[i]));
            }
            TrustManagerFactory trust = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            trust.init(keyStore);
            // The first trust manager of the default algorithm is taken as the X509TrustManager
            // that OkHttp needs alongside the socket factory.
            X509TrustManager manager = (X509TrustManager) trust.getTrustManagers()[0];
            SSLContext ssl = SSLContext.getInstance("TLS");
            ssl.init(null, new TrustManager[]{manager}, null);
            client.sslSocketFactory(ssl.getSocketFactory(), manager);
        } catch (GeneralSecurityException | IOException e) {
            // A certificate that can't be parsed makes build() fail instead of falling back to the
            // system's trust.
            throw new IllegalArgumentException("unusable server certificate", e);
        }
    }
}
