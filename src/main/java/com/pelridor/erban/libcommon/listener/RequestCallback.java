package com.pelridor.erban.libcommon.listener;

/**
 * A request's result callback (CallBack) under the name the call-room requests use.
 */
public interface RequestCallback<T> extends CallBack<T> {
}
