/*
 * Receives a request's outcome: its data, or a failure code and message.
 */
package com.pelridor.erban.libcommon.listener;

public interface CallBack<T> {
    void onSuccess(T data);

    void onFail(int code, String error);
}
