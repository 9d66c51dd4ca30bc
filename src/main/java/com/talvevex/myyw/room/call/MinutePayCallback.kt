package com.talvevex.myyw.room.call

/**
 * Receives the two low-funds signals that MinutePayHandler raises from per-minute billing reply
 * codes.
 */
interface MinutePayCallback {
    fun onBalanceLow()
    fun onBalanceEmpty()
}
