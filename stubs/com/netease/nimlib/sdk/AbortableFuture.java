// Stand-in for the NetEase IM SDK (not served by any registry): the pending result of a call.
package com.netease.nimlib.sdk;

public interface AbortableFuture<T> {
    void setCallback(RequestCallback<T> callback);
}
