// Stand-in for MobSDK (not served by any registry): the callback of an SDK operation.
package com.mob;

public interface OperationCallback<T> {
    void onComplete(T data);
}
