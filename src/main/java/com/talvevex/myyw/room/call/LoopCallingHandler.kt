/*
 * Runs a five-second polling loop on the Handler's thread that looks for a pending incoming call
 * for the current user. Each message runs one check, when loopEnabled is set, and always schedules
 * the next message, so the loop begins when a first message is sent and continues until pending
 * messages are removed. A check is skipped while VideoRoomActivity is on top or the network is
 * down. Otherwise the server's answer either stops the ringtone and closes CallDialogActivity, or
 * opens CallDialogActivity for a call id different from currentCallId, which then records that id.
 */
package com.talvevex.myyw.room.call

import android.os.Handler
import android.os.Message
import android.util.Log
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.NetworkUtils
import com.blankj.utilcode.util.ToastUtils
import com.blankj.utilcode.util.StringUtils
import com.talvevex.myyw.room.VideoRoomActivity
import com.talvevex.myyw.ui.home.activity.CallDialogActivity
import com.talvevex.myyw.utils.CallingRingtonePlayer
import com.pelridor.xchat_core.auth.IAuthCore
import com.pelridor.xchat_core.user.bean.UserInfo
import com.pelridor.xchat_framework.coremanager.CoreManager
import com.pelridor.xchat_framework.http_image.result.ServiceResult

// Polls the server every 5 seconds for an incoming call
class LoopCallingHandler : Handler() {

    /**
     * Holds the id of the last call whose dialog was opened; because it starts at 0, a call id of
     * 0 does not open the dialog until another id has been recorded.
     */
    var currentCallId: Long = 0
    private val logTag = "LoopCallingMsgHandler"
    /**
     * Setting this to false skips the checks but does not stop the five-second rescheduling.
     */
    var loopEnabled = true

    override fun handleMessage(msg: Message?) {
        super.handleMessage(msg)
        if (loopEnabled) {
            checkTopActivity()
        }
        // The next poll is scheduled unconditionally, so removing message 0 or all pending
        // messages is the only way to end the loop.
        sendEmptyMessageDelayed(0, 5000)
    }

    private fun checkTopActivity() {
        try {
            val channelActivity = ActivityUtils.getTopActivity()
            Log.i("获取最顶层activity", "handleMessage: $channelActivity")
            // No poll while a VideoRoomActivity is on top or while NetworkUtils.isConnected() is false.
            if (channelActivity !is VideoRoomActivity && NetworkUtils.isConnected()) {
                fetchCallState()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun fetchCallState() {
        RoomRequests.getLoopVideo(CoreManager.getCore(IAuthCore::class.java).currentUid, object : ToastErrorCallback<Any>() {
            override fun onError(e: Exception?) {
                super.onError(e)
                // A failed request also silences any ringing, so a lost connection does not leave
                // the ringtone playing.
                CallingRingtonePlayer.getInstance().pauseIfPlaying()
            }

            override fun onResponse(response: Any?) {
                @Suppress("UNCHECKED_CAST")
                handleResult(response as ServiceResult<UserInfo>?)
            }

            private fun handleResult(response: ServiceResult<UserInfo>?) {
                if (response != null) {
                    if (response.isSuccess) {
                        val data = response.data
                        // The top activity is read again because it may have changed while the
                        // request was in flight.
                        val channelActivity = ActivityUtils.getTopActivity()
                        // No pending call: stop ringing and close the call dialog
                        if (data == null) {
                            CallingRingtonePlayer.getInstance().pauseIfPlaying()
                            if (channelActivity is CallDialogActivity) {
                                try {
                                    ActivityUtils.finishActivity(CallDialogActivity::class.java)
                                } catch (ignored: Exception) {
                                }
                            }
                            return
                        }
                        // When StringUtils.isEmpty returns true for the caller uid, the call is dropped and
                        // ringing stops.
                        if (StringUtils.isEmpty("" + data.uid)) {
                            CallingRingtonePlayer.getInstance().pauseIfPlaying()
                            return
                        }
                        val avatar = data.avatar
                        val nick = data.nick
                        val uid = CoreManager.getCore(IAuthCore::class.java).currentUid
                        val callid = data.callId
                        val type = data.callDirection
                        Log.i("获取最顶层activity", "handleMessage: $channelActivity")
                        // Only show the dialog once per call
                        if (channelActivity !is VideoRoomActivity) {
                            if (callid != currentCallId) {
                                try {
                                    // The old dialog is closed first so that only one is shown.
                                    // For example, with currentCallId 7 and a reply of 8, the old
                                    // dialog closes, 8 is recorded and a new dialog starts; the
                                    // next reply of 8 does nothing.
                                    ActivityUtils.finishActivity(CallDialogActivity::class.java)
                                } catch (ignored: Exception) {
                                }
                                currentCallId = callid
                                CallDialogActivity.start(nick, avatar, data.uid, uid, callid, type)
                            }
                        }
                    } else {
                        // A failed reply stops the ringing and shows the server's message, while a
                        // null reply changes nothing.
                        CallingRingtonePlayer.getInstance().pauseIfPlaying()
                        ToastUtils.showShort(response.message)
                    }
                }
            }
        })
    }
}
