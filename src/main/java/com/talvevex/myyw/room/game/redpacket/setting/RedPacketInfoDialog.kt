/*
 * Centred dialog offering one red packet to grab. newInstance packs the id, total, description,
 * sender nick, avatar and hariType into the arguments, and onCreate copies them into fields.
 * onViewCreated shows them and sends a debounced grab request through RedPacketModel. A hariType 1
 * packet from another room opens that room; any other reply opens RedPacketResultDialog with the
 * amount or a failure flag. Every path except the room jump fires RED_PACKET_CHANGE on the chat
 * room event stream, and a dialog still added dismisses itself after the reply.
 */
package com.talvevex.myyw.room.game.redpacket.setting

import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.blankj.utilcode.util.ClickUtils
import com.blankj.utilcode.util.GsonUtils
import com.makeramen.roundedimageview.RoundedImageView
import com.talvevex.myyw.R
import com.talvevex.myyw.base.fragment.BaseDialogFragment
import com.talvevex.myyw.redpacket.RedPacketModel
import com.talvevex.myyw.room.AVRoomActivity
import com.talvevex.myyw.utils.ImageLoader2
import com.pelridor.erban.libcommon.net.http.HttpClient
import com.pelridor.erban.libcommon.utils.ToastUtil
import com.pelridor.xchat_core.manager.AvRoomDataManager
import com.pelridor.xchat_core.manager.IMNetEaseManager
import com.pelridor.xchat_core.manager.RoomEvent
import com.pelridor.xchat_core.room.bean.RedPacketListBean
import com.pelridor.xchat_core.room.bean.RedPacketRoomData
import com.pelridor.xchat_framework.http_image.result.ServiceResult

/**
 * 红包详情
 */
class RedPacketInfoDialog : BaseDialogFragment() {
    private var presenter: RedPacketModel = RedPacketModel()
    private var redId: String = ""//红包ID
    private var total: String = ""
    private var desc: String = ""
    private var nick: String = ""
    private var avatar: String = ""
    /**
     * A value of 1 shows the two hint views and allows the jump to another room on a successful
     * grab.
     */
    private var hariType: Int = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Style 0 is DialogFragment.STYLE_NORMAL, so only the theme changes.
        setStyle(0, R.style.dialog)
        arguments?.apply {
            // These keys must match the ones written in newInstance; the total travels under
            // "num".
            avatar = this.getString("avatar")
            nick = this.getString("nick")
            desc = this.getString("desc")
            total = this.getString("num")
            redId = this.getString("redId")
            hariType = this.getInt("hariType")
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Throws if the dialog has no window, since !! is applied.
        val window = dialog.window!!
        val view = inflater.inflate(R.layout.dialog_red_packet_info, window.findViewById(android.R.id.content) as ViewGroup?, false)
        setCancelable(true)
        window.setBackgroundDrawable(ColorDrawable(0))
        window.setWindowAnimations(R.style.ErbanCommonWindowAnimationStyle)
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT)
        window.setGravity(Gravity.CENTER)

        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Debounced, so repeated taps on the open button do not send several grab requests at
        // once.
        ClickUtils.applySingleDebouncing(view.findViewById<ImageView>(R.id.iv_red_pack_info_open)) {
            presenter.robRedPacket(redId, object : HttpClient.ResponseCallback<ServiceResult<RedPacketListBean>>() {
                override fun onResponse(response: ServiceResult<RedPacketListBean>?) {
                    // Once the dialog is detached, its fragmentManager and context are not
                    // touched; the room is only told to refresh its packets.
                    if (!isAdded) {
                        refreshRoomRedPackets()
                        return
                    }
                    if (response != null && response.isSuccess && response.data != null) {
                        var rs = response.data
                        // Jumps only when the grabbed packet is hariType 1 and its roomId differs
                        // from the open room; for example, roomId 42 while in room 17 jumps.
                        if (rs != null && rs.hariType == 1 && (rs.roomId != AvRoomDataManager.get().mCurrentRoomInfo.roomId)) {
                            var userId = rs.uid
                            // The packet id, the amount and false are carried to the room screen
                            // as a JSON string.
                            var redPacketRoomData = RedPacketRoomData(rs.redId.toString(), rs.number.toString(), false)
                            val data = GsonUtils.toJson(redPacketRoomData)
                            // This branch skips refreshRoomRedPackets, unlike the other branches.
                            AVRoomActivity.start(context, userId, true, 3, data)
                        } else {
                            // Same room or another hariType: the result dialog gets the grabbed
                            // amount and false.
                            RedPacketResultDialog.newInstance(redId, response.data?.number.toString(), false).show(fragmentManager, "dialog")
                            refreshRoomRedPackets()
                        }
                    } else {
                        // Reached on a null reply, a failed reply or a reply without data; with a
                        // null reply the toast gets a null message.
                        ToastUtil.showToast(response?.errorMessage)
                        // Failure paths pass an empty amount and true, where the success path
                        // passes the amount and false.
                        RedPacketResultDialog.newInstance(redId, "", true).show(fragmentManager, "dialog")
                        refreshRoomRedPackets()
                    }
                    // Dismissed after every handled reply, including the room jump.
                    dismiss()
                }

                /** Has the room fetch its red packets again; a dialog closed before the reply does only this. */
                private fun refreshRoomRedPackets() {
                    IMNetEaseManager.get().chatRoomEventObservable.onNext(RoomEvent().setEvent(RoomEvent.RED_PACKET_CHANGE))
                }

                // A network error follows the same steps as a failed reply.
                override fun onError(e: Exception) {
                    if (!isAdded) {
                        refreshRoomRedPackets()
                        return
                    }
                    ToastUtil.showToast(e.message)
                    RedPacketResultDialog.newInstance(redId, "", true).show(fragmentManager, "dialog")
                    refreshRoomRedPackets()
                    dismiss()
                }
            })
        }
        view.findViewById<ImageView>(R.id.iv_red_pack_info_close).setOnClickListener {
            dismiss()
        }
        // The empty strings around total add nothing, so the label shows total exactly as it was
        // passed in.
        view.findViewById<TextView>(R.id.tv_red_pack_info_total).text = "${""+total+""}"
        view.findViewById<TextView>(R.id.tv_red_pack_info_desc).text = desc
        view.findViewById<TextView>(R.id.tv_red_pack_info_nick).text = nick
        ImageLoader2.loadImage(context, avatar, view.findViewById<RoundedImageView>(R.id.iv_red_pack_info_avatar))
        // Both hints appear only for hariType 1.
        view.findViewById<ImageView>(R.id.v_red_pack_info_hint_1).visibility = if (hariType == 1) View.VISIBLE else View.GONE
        view.findViewById<TextView>(R.id.v_red_pack_info_hint_2).visibility = if (hariType == 1) View.VISIBLE else View.GONE

    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        fun newInstance(redId: String, total: String, desc: String, nick: String, avatar: String, hariType: Int): RedPacketInfoDialog {
            var dialog = RedPacketInfoDialog()
            var bundle = Bundle()
            bundle.putString("redId", redId)
            bundle.putString("num", total)
            bundle.putString("desc", desc)
            bundle.putString("nick", nick)
            bundle.putString("avatar", avatar)
            bundle.putInt("hariType", hariType)
            dialog.arguments = bundle
            return dialog
        }
    }
}
