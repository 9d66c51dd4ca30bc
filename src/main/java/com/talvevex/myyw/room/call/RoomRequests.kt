/*
 * Gathers the room and one-to-one call HTTP requests into a single object so any screen can call
 * them without an instance. Each method starts from DefaultParams and usually adds the current uid
 * and ticket from IAuthCore. It then sends a GET or POST to a UriProvider endpoint and hands the
 * caller's ResponseCallback to HttpClient unchanged. setCallingState and postChatPermission handle
 * the response themselves: the first ignores it, and the second turns success into a
 * SuccessCallback and failure into a toast. Two requests turn AvRoomDataManager's room type into a
 * "type" field, each with its own mapping. exitVoiceRoom goes through AvRoomModel instead of
 * HttpClient and also closes the room screen.
 */
package com.talvevex.myyw.room.call

import android.util.Log
import com.blankj.utilcode.util.ToastUtils
import com.talvevex.myyw.room.AVRoomActivity
import com.pelridor.erban.libcommon.listener.RequestCallback
import com.pelridor.erban.libcommon.net.http.HttpClient
import com.pelridor.erban.libcommon.net.http.HttpClient.ResponseCallback
import com.pelridor.xchat_core.UriProvider
import com.pelridor.xchat_core.auth.IAuthCore
import com.pelridor.xchat_core.manager.AvRoomDataManager
import com.pelridor.xchat_core.room.bean.AnchorBean
import com.pelridor.xchat_core.room.bean.AnchorPriceBean
import com.pelridor.xchat_core.room.bean.BalanceBean
import com.pelridor.xchat_core.room.model.AvRoomModel
import com.pelridor.xchat_core.user.bean.UserInfo
import com.pelridor.xchat_framework.coremanager.CoreManager
import com.pelridor.xchat_framework.http_image.params.DefaultParams
import com.pelridor.xchat_framework.http_image.result.ServiceResult

object RoomRequests {

    /**
     * Sends a one-way POST: a successful response is dropped, and only errors surface as a toast
     * of the exception message.
     */
    fun setCallingState(uid: Long) {
        val params = DefaultParams.getDefaultParams().apply {
            put("uid", uid.toString())
            put("ticket", CoreManager.getCore(IAuthCore::class.java).ticket)
        }
        HttpClient.getInstance().doPostRequest(UriProvider.Room1V1.setCallingState(), params, object : ResponseCallback<ServiceResult<Any>>() {
            override fun onResponse(response: ServiceResult<Any>?) {
                handleResult(response)
            }

            override fun onError(e: Exception) {
                ToastUtils.showShort(e.message)
            }

            // Nothing to do with the result
            private fun handleResult(result: ServiceResult<Any>?) {

            }
        })
    }

    /**
     * 房间在线打点
     * @param roomUid 房主uid
     * @param roomType 房间类型
     * @param callId 通话动态id
     */
    fun reportRoomStatistics(roomUid: Long, roomType: String, callId: Long, callBack: ResponseCallback<*>) {
        // Sends the room owner, room type, call id and the current time in milliseconds, taken
        // when the method runs, with the current uid and ticket.
        val params = DefaultParams.getDefaultParams().apply {
            put("roomUid", roomUid.toString())
            put("roomType", roomType)
            put("time", System.currentTimeMillis().toString())
            put("uid", CoreManager.getCore(IAuthCore::class.java).currentUid.toString())
            put("callId", callId.toString())
            put("ticket", CoreManager.getCore(IAuthCore::class.java).ticket)
        }
        // The caller's callback receives the raw response; this method does no parsing.
        HttpClient.getInstance().doPostRequest(UriProvider.roomStatistics(), params, callBack)
    }

    /**
     * 主播退出靓聊队列
     * @param uid 退出用户uid
     * @param callBack 数据回调
     */
    @JvmStatic
    fun exitAnchorQueue(uid: Long, callBack: ResponseCallback<*> ) {
        // Room type 5 sends "0" and 6 sends "1"; any other room type sends an empty string.
        var type = ""
        if (AvRoomDataManager.get().roomType == 5) {
            type = "0"
        } else if (AvRoomDataManager.get().roomType == 6) {
            type = "1"
        }

        val params = DefaultParams.getDefaultParams().apply {
            put("type", type)
            put("uid", uid.toString())
            put("ticket", CoreManager.getCore(IAuthCore::class.java).ticket)
        }
        HttpClient.getInstance().doPostRequest(UriProvider.Room1V1.getAnchorExitQueue(), params, callBack)
    }

    /**
     * 查询通话结果
     * @param anchorId 主播Id
     * @param inviteId 邀请id
     * @param type 通话类型
     */
    @JvmStatic
    fun queryCallResult(anchorId: Long, inviteId: Long, type: Int, callId: Long, callBack: ResponseCallback<*>) {
        // The type is sent as given, and the current uid and ticket are added to identify the
        // requester.
        val params = DefaultParams.getDefaultParams().apply {
            put("anchorId", anchorId.toString())
            put("inviteId", inviteId.toString())
            put("type", type.toString())
            put("callId", callId.toString())
            put("uid", CoreManager.getCore(IAuthCore::class.java).currentUid.toString())
            put("ticket", CoreManager.getCore(IAuthCore::class.java).ticket)
        }
        HttpClient.getInstance().doPostRequest(UriProvider.Room1V1.getCallResult(), params, callBack)
    }

    /**
     * 获取自己的主播信息
     */
    fun getSelfAnchorInfo(callBack: ResponseCallback<*>) {
        // Sends only the current uid and no ticket.
        val params = DefaultParams.getDefaultParams().apply {
            put("uid", CoreManager.getCore(IAuthCore::class.java).currentUid.toString())
        }
        HttpClient.getInstance().doPostRequest(UriProvider.Room1V1.getSelfAnchorInfo(), params, callBack)
    }

    /**
     * 获取聊天成员信息
     * @param targetUid 需要查询的uid
     */
    fun getChatMemberInfo(targetUid: Long, myCallBack: ResponseCallback<*>) {
        val params = DefaultParams.getDefaultParams().apply {
            put("uid", CoreManager.getCore(IAuthCore::class.java).currentUid.toString())
            put("targetUid", targetUid.toString())
        }
        // Sent as a GET, unlike most calls here, with the current uid and the member being looked
        // up.
        HttpClient.getInstance().doGetRequest(UriProvider.Room1V1.getChatMemberInfo(), params, myCallBack)
    }

    /**
     * 获取主播循环视频
     * @param uid 主播uid
     */
    fun getLoopVideo(uid: Long, callBack: ResponseCallback<*>) {
        // Sent as a GET, with the anchor's uid and the current ticket.
        val params = DefaultParams.getDefaultParams().apply {
            put("uid", uid.toString())
            put("ticket", CoreManager.getCore(IAuthCore::class.java).ticket)
        }
        HttpClient.getInstance().doGetRequest(UriProvider.Room1V1.getLoopVideo(), params, callBack)
    }

    /**
     * 邀请用户为靓聊
     * @param anchorId 主播Id
     * @param inviteId 邀请id
     * @param fastMatch 快速私聊
     * @param callId 通话id
     */
    fun requestInviteCall(anchorId: Long, inviteId: Long, fastMatch: String, callId: Long, callBack: ResponseCallback<*>?) {
        // This mapping is shifted from exitAnchorQueue: room type 5 sends "1" and 6 sends "2"; any
        // other type sends an empty string.
        var type = ""
        if (AvRoomDataManager.get().roomType == 5) {
            type = "1"
        } else if (AvRoomDataManager.get().roomType == 6) {
            type = "2"
        }
        val params = DefaultParams.getDefaultParams().apply {
            put("anchorId", anchorId.toString())
            put("inviteId", inviteId.toString())
            put("type", type)
            put("fastMatch", fastMatch)
            // A callId of 0 or less goes out as an empty string, so a call id of 0 is never sent.
            if (callId > 0) {
                put("callId", callId.toString())
            } else {
                put("callId", "")
            }
            put("uid", CoreManager.getCore(IAuthCore::class.java).currentUid.toString())
            put("ticket", CoreManager.getCore(IAuthCore::class.java).ticket)
        }
        HttpClient.getInstance().doPostRequest(UriProvider.Room1V1.getInviteCall(), params, callBack)
    }

    /**
     * Grants chat permission to the given account and converts the reply: success calls the
     * callback, and failure shows the server message.
     */
    fun postChatPermission(account: String, callback: SuccessCallback?) {

        val params = DefaultParams.getDefaultParams().apply {
            put("uid", CoreManager.getCore(IAuthCore::class.java).currentUid.toString() + "")
            put("newUid", account)
            put("ticket",  CoreManager.getCore(IAuthCore::class.java).ticket)
        }
        // Sent as a GET even though it changes a permission.
        HttpClient.getInstance().doGetRequest(UriProvider.MH.postChatPermission(), params, object : ResponseCallback<ServiceResult<UserInfo>>() {
            override fun onResponse(response: ServiceResult<UserInfo>?) {
                handleResult(response)
            }

            override fun onError(e: Exception) {
                // Uses toString() rather than message, so the toast includes the exception class
                // name.
                ToastUtils.showShort(e.toString())
            }

            private fun handleResult(result: ServiceResult<UserInfo>?) {
                // A null response shows nothing and does not call the callback.
                result?.run {
                    if (result.isSuccess) {
                        callback?.success()
                    } else {
                        ToastUtils.showShort(result.message)
                    }
                }
            }
        })
    }

    @JvmStatic
    fun queryUserInfo(queryUid: Long, callBack: ResponseCallback<*>?) {
        // queryUid is the user being looked up; uid is always the current user.
        val params = DefaultParams.getDefaultParams().apply {
            put("queryUid", queryUid.toString())
            put("uid", CoreManager.getCore(IAuthCore::class.java).currentUid.toString() + "")
            put("ticket", CoreManager.getCore(IAuthCore::class.java).ticket)
        }
        HttpClient.getInstance().doGetRequest(UriProvider.getUserInfo(), params, callBack)
    }

    /**
     * 查询账户金币余额是否支持视频通话
     * @param sendUid 发送者uid
     * @param recvUid 接受者uid
     * @param type 聊天类型
     */
    fun queryBalanceCall(sendUid: Long, recvUid: Long, type: Int, callBack: ResponseCallback<*>?) {
        // The current uid is sent alongside sendUid, which the caller supplies and may be a
        // different user.
        val params = DefaultParams.getDefaultParams().apply {
            put("uid", CoreManager.getCore(IAuthCore::class.java).currentUid.toString() + "")
            put("ticket", CoreManager.getCore(IAuthCore::class.java).ticket)
            put("sendUid", sendUid.toString())
            put("recvUid", recvUid.toString())
            put("type", type.toString())
        }
        HttpClient.getInstance().doPostRequest(UriProvider.getBalanceCall(), params, callBack)
    }

    /**
     * 退出房间，如果真在房间的话
     */
    @JvmStatic
    fun exitVoiceRoom(callback: SuccessCallback?) {
        // A new AvRoomModel is made for each call; the exit itself and its result come from that
        // model.
        val avRoomModel = AvRoomModel()
        avRoomModel.exitRoom(object : RequestCallback<String> {
            override fun onSuccess(s: String?) {
                Log.i("exitRoomIfEnterRoom", "onSuccess:存在语音房，退房成功")
                val activityStack = com.blankj.utilcode.util.ActivityUtils.getActivityList()
                if (activityStack != null && !activityStack.isEmpty()) {
                    // Finishes only the first AVRoomActivity found in the stack, then stops
                    // looking.
                    for (activity in activityStack) {
                        if (activity is AVRoomActivity) {
                            activity.finish()
                            break
                        }
                    }
                }
                // Called after the room screen is finished, or straight away if no such screen is
                // open.
                callback?.success()
            }

            // A failed exit is only logged, and the callback is never called, so callers waiting
            // on success get no signal.
            override fun onFail(code: Int, error: String) {
                Log.i("exitRoomIfEnterRoom", "onSuccess:存在语音房，退房失败__code :" + code + ", error: " + error)

            }
        })
    }

    /** The call screen's name for [requestInviteCall]. */
    @JvmStatic
    fun startCall(anchorId: Long, inviteId: Long, fastMatch: String, callId: Long, callBack: ResponseCallback<*>?) =
        requestInviteCall(anchorId, inviteId, fastMatch, callId, callBack)

    /** The call screen's name for [getSelfAnchorInfo]. */
    @JvmStatic
    fun getAnchorPrice(callBack: ResponseCallback<*>) = getSelfAnchorInfo(callBack)

    /** The call screen's name for [queryCallResult]: the anchor's or caller's answer (action) to a call. */
    @JvmStatic
    fun replyCall(anchorId: Long, inviteId: Long, action: Int, callId: Long, callBack: ResponseCallback<*>) =
        queryCallResult(anchorId, inviteId, action, callId, callBack)

    /** The call screen's name for [setCallingState]. */
    @JvmStatic
    fun reportCallConnected(uid: Long) = setCallingState(uid)
}
