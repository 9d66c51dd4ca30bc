/*
 * Shows the room's red packet list as a centred dialog with a transparent background, and lets the
 * user open one packet from it. When the view is created, the dialog fetches the list through the
 * model and hands a successful result to the adapter; a failed or errored request only shows a
 * toast. Tapping a row's grab icon passes that row's fields to RedPacketInfoDialog and closes this
 * list.
 */
package com.talvevex.myyw.room.game.redpacket.setting

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.ImageView
import com.talvevex.myyw.R
import com.talvevex.myyw.base.fragment.BaseDialogFragment
import com.talvevex.myyw.redpacket.RedPacketModel
import com.talvevex.myyw.room.game.redpacket.adapter.RedPacketListAdapter
import com.pelridor.erban.libcommon.util.ToastUtil
import com.pelridor.erban.libcommon.net.http.HttpClient
import com.pelridor.xchat_core.room.bean.RedPacketListBean
import com.pelridor.xchat_framework.http_image.result.ServiceResult

class RedPacketListDialog : BaseDialogFragment() {

    /**
     * Starts with no data; rows appear only once requestList gets a successful response.
     */
    private val adapter = RedPacketListAdapter(null)
    private val model = RedPacketModel()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // setStyle has to run here, before the dialog is built, for the dialog theme to take
        // effect.
        setStyle(STYLE_NORMAL, R.style.dialog)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val window = dialog.window
        // The window's content view is passed only so the layout's root size attributes are
        // resolved; because attachToRoot is false, the view is not added to it.
        val view = inflater.inflate(R.layout.dialog_red_packet_list, window.findViewById(Window.ID_ANDROID_CONTENT) as ViewGroup, false)
        this.isCancelable = true
        window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        window.setWindowAnimations(R.style.ErbanCommonWindowAnimationStyle)
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
        window.setGravity(Gravity.CENTER)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        view.findViewById<ImageView>(R.id.iv_red_pack_list_close).setOnClickListener { dismiss() }
        view.findViewById<RecyclerView>(R.id.rv_red_pack_list).layoutManager = LinearLayoutManager(context)
        view.findViewById<RecyclerView>(R.id.rv_red_pack_list).adapter = adapter
        // Only clicks on the grab icon are handled, and a row's other child clicks are ignored.
        // The info dialog is shown on this fragment's own manager before the list is dismissed, so
        // it stays up after the list closes.
        adapter.setOnItemChildClickListener { _, clickedView, position ->
            if (clickedView.id == R.id.iv_red_pack_item_grab) {
                val item = adapter.data[position] as RedPacketListBean
                val redId = item.redId
                // The amount travels as text, so a totalAmount of 100 becomes "100".
                val number = item.totalAmount.toString()
                val remarks = item.remarks
                val nick = item.nick
                val avatar = item.avatar
                val type = item.hariType
                RedPacketInfoDialog.newInstance(redId, number, remarks, nick, avatar, type)
                        .show(fragmentManager, "dialog")
                dismiss()
            }
        }
        // Runs each time the view is created, so a recreated view fetches the list again.
        requestList()
    }

    private fun requestList() {
        model.getRoomRedPacketList(object : HttpClient.ResponseCallback<Any?>() {
            override fun onResponse(o: Any?) {
                handleResult(o as ServiceResult<List<RedPacketListBean>>?)
            }

            override fun onError(e: Exception) {
                ToastUtil.showToast(e.message)
            }

            fun handleResult(result: ServiceResult<List<RedPacketListBean>>?) {
                // A null result also takes the else branch and toasts a null error message.
                if (result != null && result.isSuccess) {
                    adapter.setNewData(result.data)
                } else {
                    ToastUtil.showToast(result?.errorMessage)
                }
            }

        })
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
