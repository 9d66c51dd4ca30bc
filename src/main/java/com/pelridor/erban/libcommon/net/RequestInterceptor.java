/*
 * OkHttp interceptor that passes requests through untouched while no account is logged in, and
 * otherwise sends a rebuilt copy carrying uid and ticket. A parameter counts as present when its
 * name is already in the URL query or, for a form post, in the form, so a caller's own value is
 * never replaced or doubled.
 */
package com.pelridor.erban.libcommon.net;

import com.pelridor.xchat_core.auth.IAuthCore;
import com.pelridor.xchat_framework.coremanager.CoreManager;

import java.io.IOException;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Adds the default parameters, the uid and ticket of the logged-in account, to each request that
 * doesn't carry them itself: to the form of a form post, else to the URL's query.
 */
public class RequestInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        IAuthCore auth = CoreManager.getCore(IAuthCore.class);
        if (auth == null || !auth.isLogin()) {
            return chain.proceed(request);
        }
        Map<String, String> defaults = new LinkedHashMap<>();
        defaults.put("uid", String.valueOf(auth.getCurrentUid()));
        defaults.put("ticket", auth.getTicket());

        // Query names count even for a form post, so a uid in the query of a form post keeps the
        // form from getting one.
        Set<String> present = new HashSet<>(request.url().queryParameterNames());
        if (request.body() instanceof FormBody) {
            FormBody form = (FormBody) request.body();
            // FormBody can't be changed, so the form is copied pair by pair and the missing
            // defaults appended. For example, form uid=5 while logged in as 7 keeps uid=5 and
            // gains only ticket.
            FormBody.Builder body = new FormBody.Builder();
            for (int i = 0; i < form.size(); i++) {
                present.add(form.name(i));
                body.add(form.name(i), form.value(i));
            }
            for (Map.Entry<String, String> param : defaults.entrySet()) {
                if (!present.contains(param.getKey())) {
                    body.add(param.getKey(), param.getValue());
                }
            }
            return chain.proceed(request.newBuilder().method(request.method(), body.build()).build());
        }
        // Every other request, including JSON, multipart and bodyless ones, gets the defaults in
        // its URL query.
        HttpUrl.Builder url = request.url().newBuilder();
        for (Map.Entry<String, String> param : defaults.entrySet()) {
            if (!present.contains(param.getKey())) {
                url.addQueryParameter(param.getKey(), param.getValue());
            }
        }
        return chain.proceed(request.newBuilder().url(url.build()).build());
    }
}
