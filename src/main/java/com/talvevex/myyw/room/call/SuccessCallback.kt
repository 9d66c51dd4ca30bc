/*
 * Callback signalling that a request finished successfully, carrying no data.
 */
package com.talvevex.myyw.room.call

interface SuccessCallback {
    fun success()
}
