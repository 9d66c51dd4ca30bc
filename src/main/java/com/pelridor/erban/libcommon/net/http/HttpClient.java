/*
 * Each call builds the Api service from the client package's HttpClient, so
 * HttpClientBuilder.build() must have run first. It drops null entries from the parameters and
 * enqueues the call, and send then decodes the raw reply itself. The target type comes from
 * responseType, which reads the callback's generic declaration by reflection. An HTTP error, a
 * decoding error and a transport failure all end in onError, and each request gets exactly one of
 * onResponse or onError.
 */
package com.pelridor.erban.libcommon.net.http;

import com.google.gson.Gson;
import com.pelridor.erban.libcommon.net.client.error.NetErrorHandlerManager;
import com.pelridor.xchat_framework.http_image.result.ServiceResult;

import java.io.File;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

/**
 * Sends a request to a full URL (UriProvider's) through the app's Retrofit client and hands the
 * reply, read with Gson into the type the callback takes, to the callback on the main thread.
 * A request that fails to reach the server also goes to NetErrorHandlerManager's handlers.
 */
public class HttpClient {
    private static final HttpClient INSTANCE = new HttpClient();
    /**
     * Gson is thread-safe, so one instance decodes every reply.
     */
    private static final Gson GSON = new Gson();

    interface Api {
        @GET
        Call<ResponseBody> get(@Url String url, @QueryMap Map<String, String> params);

        @FormUrlEncoded
        @POST
        Call<ResponseBody> post(@Url String url, @FieldMap Map<String, String> params);

        @POST
        Call<ResponseBody> upload(@Url String url, @QueryMap Map<String, String> params, @Body RequestBody file);
    }

    public abstract static class ResponseCallback<T> {
        public abstract void onResponse(T response);

        public abstract void onError(Exception e);
    }

    public static HttpClient getInstance() {
        return INSTANCE;
    }

    /**
     * A fresh service proxy per request, so a client replaced by setCache or by a new build is
     * picked up.
     */
    private Api api() {
        return com.pelridor.erban.libcommon.net.client.HttpClient.getInstance().create(Api.class);
    }

    public <T> void get(String url, Map<String, String> params, ResponseCallback<T> callback) {
        send(api().get(url, clean(params)), callback);
    }

    public <T> void post(String url, Map<String, String> params, ResponseCallback<T> callback) {
        send(api().post(url, clean(params)), callback);
    }

    /**
     * request, getRequest and doGetRequest are other names for get; postRequest and doPostRequest
     * are other names for post.
     */
    public <T> void request(String url, Map<String, String> params, ResponseCallback<T> callback) {
        get(url, params, callback);
    }

    public <T> void getRequest(String url, Map<String, String> params, ResponseCallback<T> callback) {
        get(url, params, callback);
    }

    public <T> void doGetRequest(String url, Map<String, String> params, ResponseCallback<T> callback) {
        get(url, params, callback);
    }

    public <T> void postRequest(String url, Map<String, String> params, ResponseCallback<T> callback) {
        post(url, params, callback);
    }

    public <T> void doPostRequest(String url, Map<String, String> params, ResponseCallback<T> callback) {
        post(url, params, callback);
    }

    /** Posts the file's bytes as the request body; params go in the URL's query. */
    public <T> void upload(String url, Map<String, String> params, File file, ResponseCallback<T> callback) {
        RequestBody body = RequestBody.create(MediaType.parse("application/octet-stream"), file);
        send(api().upload(url, clean(params), body), callback);
    }

    /** Retrofit refuses null values; a key without a value is left out. */
    private static Map<String, String> clean(Map<String, String> params) {
        // Always a new map, so a null params map sends no parameters; entry order isn't kept.
        Map<String, String> clean = new HashMap<>();
        if (params != null) {
            for (Map.Entry<String, String> param : params.entrySet()) {
                if (param.getKey() != null && param.getValue() != null) {
                    clean.put(param.getKey(), param.getValue());
                }
            }
        }
        return clean;
    }

    private static <T> void send(Call<ResponseBody> call, final ResponseCallback<T> callback) {
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            @SuppressWarnings("unchecked")
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // With no callback the reply is dropped unread.
                if (callback == null) {
                    return;
                }
                T result = null;
                Exception error = null;
                // try-with-resources closes the body on every path and accepts a null body.
                try (ResponseBody body = response.body()) {
                    if (!response.isSuccessful() || body == null) {
                        // Any non-2xx status, such as 404, becomes onError with the message HTTP
                        // 404, without reading the body.
                        error = new Exception("HTTP " + response.code());
                    } else {
                        Type type = responseType(callback);
                        String json = body.string();
                        // A String callback gets the raw text; any other type goes through Gson,
                        // which gives null for an empty body, so onResponse can receive null.
                        result = type == String.class ? (T) json : (T) GSON.fromJson(json, type);
                    }
                } catch (Exception e) {
                    error = e;
                }
                // The callback runs outside the try, so an exception thrown inside onResponse
                // propagates instead of turning into onError.
                if (error != null) {
                    callback.onError(error);
                } else {
                    callback.onResponse(result);
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // The shared handlers hear first; a Throwable that isn't an Exception is wrapped
                // so it fits onError's parameter.
                NetErrorHandlerManager.getInstance().dispatchError(call, t);
                if (callback != null) {
                    callback.onError(t instanceof Exception ? (Exception) t : new Exception(t));
                }
            }
        });
    }

    /**
     * The T of the callback's ResponseCallback&lt;T&gt;. A callback that leaves T open (raw or Object)
     * casts the reply to the ServiceResult&lt;X&gt; that one of its own methods takes, so that
     * type is read; else a ServiceResult with untyped data.
     */
    static Type responseType(ResponseCallback<?> callback) {
        Map<TypeVariable<?>, Type> bound = new HashMap<>();
        // Walks from the callback's class up to ResponseCallback, recording what each superclass's
        // type variables are bound to; a variable passed upward is replaced by what it was bound
        // to below. For example, with class Cb extends ViewCallback<MyView, ServiceResult<User>>,
        // R maps to ServiceResult<User>, then ViewCallback extends ResponseCallback<R> maps T to
        // that same type.
        for (Class<?> c = callback.getClass(); c != null && c != ResponseCallback.class; c = c.getSuperclass()) {
            if (c.getGenericSuperclass() instanceof ParameterizedType) {
                ParameterizedType superType = (ParameterizedType) c.getGenericSuperclass();
                TypeVariable<?>[] variables = ((Class<?>) superType.getRawType()).getTypeParameters();
                Type[] arguments = superType.getActualTypeArguments();
                for (int i = 0; i < variables.length; i++) {
                    Type argument = arguments[i];
                    bound.put(variables[i], bound.containsKey(argument) ? bound.get(argument) : argument);
                }
            }
        }
        Type type = bound.get(ResponseCallback.class.getTypeParameters()[0]);
        // Object, or a variable still open, means the declaration names no usable type, so the
        // methods are tried next.
        if (type != null && type != Object.class && !(type instanceof TypeVariable)) {
            return type;
        }
        // Only methods declared on the concrete class are scanned, and the first with a single
        // ServiceResult<...> parameter wins; getDeclaredMethods gives no fixed order, so with
        // several such methods the pick can vary.
        for (Method method : callback.getClass().getDeclaredMethods()) {
            Type[] parameters = method.getGenericParameterTypes();
            if (parameters.length == 1 && parameters[0] instanceof ParameterizedType
                    && ((ParameterizedType) parameters[0]).getRawType() == ServiceResult.class) {
                return parameters[0];
            }
        }
        // With raw ServiceResult, Gson fills its data with generic maps, lists and numbers.
        return ServiceResult.class;
    }
}
