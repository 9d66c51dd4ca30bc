package com.talvevex.myyw.room.call

import com.blankj.utilcode.util.ToastUtils
import com.pelridor.erban.libcommon.net.http.HttpClient.ResponseCallback

/**
 * Response callback base that shows any error's message as a short toast; subclasses handle
 * onResponse.
 */
abstract class ToastErrorCallback<T> : ResponseCallback<T>() {
    override fun onError(e: Exception?) {
        ToastUtils.showShort(e?.message)
    }
}
