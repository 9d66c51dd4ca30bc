package com.pelridor.erban.libcommon.callback;

import com.pelridor.erban.libcommon.listener.CallBack;

/**
 * A request's result callback (CallBack) under the name the room presenters use.
 */
public interface ResultCallback<T> extends CallBack<T> {
}
