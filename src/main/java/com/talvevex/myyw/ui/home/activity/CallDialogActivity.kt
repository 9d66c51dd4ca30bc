/*
 * Shows an incoming call prompt with the caller's name and cover, and loops a ringtone until the
 * user refuses or accepts. Everything it needs arrives as intent extras written by Launcher.start;
 * the uids, the call id and a direction code (1, 2, 21 or 22) decide which party is sent as caller
 * and which as sponsor. Refusing reports to the server through RoomRequests.queryCallResult and
 * closes the prompt only on success, while accepting opens VideoRoomActivity. The ringtone is
 * paused on either action and again in onDestroy, which also clears pushed notifications.
 */
package com.talvevex.myyw.ui.home.activity

import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.util.Log
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.ToastUtils
import com.talvevex.myyw.R
import com.talvevex.myyw.reciever.SubJPushMessageReceiver
import com.talvevex.myyw.room.VideoRoomActivity
import com.talvevex.myyw.room.call.RoomRequests
import com.talvevex.myyw.utils.CallingRingtonePlayer
import com.talvevex.myyw.utils.ImageLoader2
import com.pelridor.erban.libcommon.net.http.HttpClient
import com.pelridor.xchat_framework.http_image.result.ServiceResult

class CallDialogActivity : AppCompatActivity() {

    private lateinit var callImageView: ImageView
    private lateinit var callNameView: TextView
    private lateinit var refuseLayout: LinearLayout
    private lateinit var assentLayout: LinearLayout
    private lateinit var callTypeView: TextView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_call_dialog)
        this.callImageView = findViewById(R.id.iv_call_img)
        this.callNameView = findViewById(R.id.iv_call_name)
        this.refuseLayout = findViewById(R.id.ll_call_refuse)
        this.assentLayout = findViewById(R.id.ll_call_assent)
        this.callTypeView = findViewById(R.id.tv_call_type)
        val callerName = intent.getStringExtra("sender_name")
        val callerCover = intent.getStringExtra("sender_cover")
        // Missing numeric extras default to -1, which the positive-uid checks below treat as
        // absent.
        val senderUid = intent.getLongExtra("sender_uid", -1)
        val receiverUid = intent.getLongExtra("receiver_uid", -1)
        val callId = intent.getLongExtra("call_id", -1)
        val callDirection = intent.getIntExtra("call_direction", -1)
        if (callerCover != null) {
            ImageLoader2.loadImage(
                this.callImageView.context,
                callerCover,
                this.callImageView,
                R.drawable.sy_ic_logo_default_img_square,
                R.drawable.sy_ic_logo_default_img_square
            )
        }
        if (callerName != null) {
            this.callNameView.text = callerName
        }
        // Codes 1 and 2 pick one label and 21 and 22 the other; any other code leaves the layout's
        // own text.
        if (callDirection == 1 || callDirection == 2) {
            callTypeView.text = "视频邀请"
        } else if (callDirection == 21 || callDirection == 22) {
            callTypeView.text = "语音邀请"
        }
        this.refuseLayout.setOnClickListener {
            // A refusal is reported only when both uids are positive, but the ringtone is paused
            // either way.
            if (senderUid > 0 && receiverUid > 0) {
                val callerUid: Long
                val sponsor: Long
                // Codes 2 and 22 swap the roles. For example, sender 10 and receiver 20 with
                // direction 2 send callerUid 20 and sponsor 10, while direction 1 sends 10 and 20.
                // Any other code sends 0 for both.
                if (2 == callDirection || 22 == callDirection) {
                    callerUid = receiverUid
                    sponsor = senderUid
                } else if (1 == callDirection || 21 == callDirection) {
                    callerUid = senderUid
                    sponsor = receiverUid
                } else {
                    callerUid = 0
                    sponsor = 0
                }
                Log.i("测试获取callID", "callDialog拒绝: $callId")
                RoomRequests.queryCallResult(
                    callerUid, sponsor,
                    1, callId,
                    object : HttpClient.ResponseCallback<ServiceResult<Any>>() {
                        override fun onResponse(response: ServiceResult<Any>?) {
                            handleResult(response)
                        }

                        private fun handleResult(it: ServiceResult<Any>?) {
                            if (it != null) {
                                // Only a successful reply closes the dialog. Code 1002 shows the
                                // server's message, and any other failure or an error leaves the
                                // prompt open.
                                if (it.isSuccess) {
                                    finish()
                                } else if (it.code == 1002) {
                                    ToastUtils.showShort(it.message)
                                }
                            }
                        }

                        override fun onError(error: Exception?) {}
                    })
            }
            CallingRingtonePlayer.getInstance().pause()
        }
        this.assentLayout.setOnClickListener {
            // Unlike refusing, accepting with a missing uid does nothing, not even pausing the
            // ringtone.
            if (senderUid > 0 && receiverUid > 0) {
                routeToVideoRoom()
                Log.i("测试获取callID", "callDialog接受: $callId")
                CallingRingtonePlayer.getInstance().pause()
            }
        }
        // Keeps looping until one of the handlers above or onDestroy pauses it.
        CallingRingtonePlayer.getInstance().playLoop()
    }

    /**
     * Reads the extras again instead of sharing the locals from onCreate. Codes 2 and 22 put the
     * receiver first and pass the code unchanged, while 1 and 21 keep the sender first and are
     * forwarded as 2 and 22, so from here the room is only started with 2 or 22. Any other code
     * starts nothing, but the activity still finishes.
     */
    private fun routeToVideoRoom() {
        val senderUid = intent.getLongExtra("sender_uid", -1)
        val receiverUid = intent.getLongExtra("receiver_uid", -1)
        val callId = intent.getLongExtra("call_id", -1)
        val callDirection = intent.getIntExtra("call_direction", -1)
        when (callDirection) {
            2, 22 -> VideoRoomActivity.start(
                this,
                receiverUid,
                senderUid,
                callId,
                callDirection
            )
            1, 21 -> {
                when (callDirection) {
                    1 -> VideoRoomActivity.start(
                        this,
                        senderUid,
                        receiverUid,
                        callId, 2
                    )
                    21 -> VideoRoomActivity.start(
                        this,
                        senderUid,
                        receiverUid,
                        callId, 22
                    )
                }
            }
        }
        finish()
    }

    /**
     * Pausing here also covers exits that skip the button handlers, such as back.
     */
    override fun onDestroy() {
        SubJPushMessageReceiver.clearNotifications(this)
        CallingRingtonePlayer.getInstance().pauseIfPlaying()
        super.onDestroy()
    }

    companion object Launcher {
        /**
         * Packs the arguments into a Bundle under the keys that onCreate and routeToVideoRoom
         * read, then starts the activity through ActivityUtils without needing a caller Context.
         */
        fun start(
            senderName: String,
            senderCover: String,
            senderUid: Long,
            receiverUid: Long,
            callId: Long,
            callDirection: Int
        ) {
            val bundle = Bundle()
            bundle.putString("sender_name", senderName)
            bundle.putString("sender_cover", senderCover)
            bundle.putLong("sender_uid", senderUid)
            bundle.putLong("receiver_uid", receiverUid)
            bundle.putLong("call_id", callId)
            bundle.putInt(
                "call_direction",
                callDirection
            )

            ActivityUtils.startActivity(bundle, CallDialogActivity::class.java)
        }
    }
}
