/*
 * Process-wide list of observers told about transport failures; the http package's HttpClient
 * calls dispatchError before the request's own callback.
 */
package com.pelridor.erban.libcommon.net.client.error;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.ResponseBody;
import retrofit2.Call;

/** The handlers that hear of every request that failed to reach the server. */
public class NetErrorHandlerManager {
    private static final NetErrorHandlerManager INSTANCE = new NetErrorHandlerManager();

    /**
     * Copy-on-write lets a handler register during a dispatch without breaking the loop; the
     * newcomer is first called on the next failure.
     */
    private final List<ErrorHandler> handlers = new CopyOnWriteArrayList<>();

    public interface ErrorHandler {
        void onError(Call<ResponseBody> call, Throwable t);
    }

    public static NetErrorHandlerManager getInstance() {
        return INSTANCE;
    }

    public void registerErrorHandler(ErrorHandler handler) {
        handlers.add(handler);
    }

    public void dispatchError(Call<ResponseBody> call, Throwable t) {
        for (ErrorHandler handler : handlers) {
            handler.onError(call, t);
        }
    }
}
