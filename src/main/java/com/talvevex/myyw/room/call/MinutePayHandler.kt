/*
 * Runs a one-minute billing loop on a Handler that reports the current room to the server, passing
 * targetUid as the other party. Each message sends one report and schedules the next after 60000
 * ms, so the loop starts with a first message and runs until pending messages are removed. No
 * report is sent when there is no current room, but the loop keeps rescheduling. Reply code 2103
 * calls onBalanceLow, and 2106 calls onBalanceEmpty.
 */
package com.talvevex.myyw.room.call

import android.os.Handler
import android.os.Message
import android.util.Log
import com.pelridor.erban.libcommon.net.http.HttpClient
import com.pelridor.xchat_core.manager.AvRoomDataManager
import com.pelridor.xchat_framework.util.util.JsonResult
import com.pelridor.xchat_framework.util.util.LogUtil2

// Charges the current room once a minute
class MinutePayHandler(private val targetUid: Long, private val callback: MinutePayCallback?) : Handler() {

    override fun handleMessage(msg: Message) {
        super.handleMessage(msg)
        deductRoomFee()
        sendEmptyMessageDelayed(0, 60000)
    }

    private fun deductRoomFee() {
        val roomInfo = AvRoomDataManager.get().mCurrentRoomInfo
        if (roomInfo != null) {
            // Room type 5 reports record type "13" and room type 6 reports "12"; any other room
            // type sends an empty record type.
            val recordType = if (AvRoomDataManager.get().roomType == 5) {
                "13"
            } else if (AvRoomDataManager.get().roomType == 6) {
                "12"
            } else {
                ""
            }
            Log.i("loopMinutePay", "loopMinutePay: 扣费类型$recordType")
            RoomRequests.reportRoomStatistics(roomInfo.uid, recordType, targetUid, object : HttpClient.ResponseCallback<JsonResult>() {
                override fun onResponse(response: JsonResult?) {
                    @Suppress("UNCHECKED_CAST")
                    handleResult(response as JsonResult?)
                }

                private fun handleResult(response: JsonResult?) {
                    if (response != null) {
                        // Only codes 200, 2103 and 2106 are handled, and any other code is dropped
                        // without a log or a callback.
                        when (response.getInt("code")) {
                            200 -> Log.i("loopMinutePay", "onResponse_向服务端发送日志成功....")
                            2103 -> {
                                Log.i("loopMinutePay", "onResponse_(2103)金币不足....")
                                callback?.onBalanceLow()
                            }
                            2106 -> {
                                Log.i("loopMinutePay", "onResponse_(2106)金币不足xx分钟了....")
                                callback?.onBalanceEmpty()
                            }
                        }
                    } else {
                        LogUtil2.e("statistic", "向服务端发送日志失败....")
                    }
                }

                // A failed request is only logged, and the next minute's report still goes out.
                override fun onError(e: Exception) {
                    Log.i("loopMinutePay", "onError_向服务端发送日志失败...." + e.message)
                }
            })
        }
    }
}
