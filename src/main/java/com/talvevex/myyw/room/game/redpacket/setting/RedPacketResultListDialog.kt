/*
 * Shows who received a given red packet. A header shows the sender's avatar, the type icon, the
 * nickname, the remarks and the totals, with a list of entries below. The packet id arrives
 * through the arguments, and once the view exists the model fetches the packet detail by that id.
 * A successful response with data goes to bindDetail, which fills the header and hands the entry
 * list to the adapter; anything else only shows a toast.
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
import android.widget.TextView
import com.makeramen.roundedimageview.RoundedImageView
import com.talvevex.myyw.R
import com.talvevex.myyw.base.fragment.BaseDialogFragment
import com.talvevex.myyw.redpacket.RedPacketModel
import com.talvevex.myyw.room.game.redpacket.adapter.RedPackResultListAdapter
import com.talvevex.myyw.utils.ImageLoader2
import com.pelridor.erban.libcommon.util.ToastUtil
import com.pelridor.erban.libcommon.net.http.HttpClient
import com.pelridor.xchat_core.room.bean.RedPacketDetailBean
import com.pelridor.xchat_framework.http_image.result.ServiceResult

class RedPacketResultListDialog : BaseDialogFragment() {

    companion object ResultListDialogFactory {
        /**
         * Only the id is passed; everything shown is loaded from the server by requestDetail.
         */
        fun newInstance(redId: String): RedPacketResultListDialog {
            val dialog = RedPacketResultListDialog()

            val args = Bundle()
            args.putString("redId", redId)

            dialog.arguments = args
            return dialog
        }
    }

    private var redId: String = ""
    private val model = RedPacketModel()
    /**
     * Stays empty until bindDetail supplies the detail's entry list.
     */
    private val adapter = RedPackResultListAdapter(null)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.dialog)

        arguments?.let {
            redId = it.getString("redId")
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val window = dialog.window
        val view = inflater.inflate(R.layout.dialog_red_packet_result_list, window.findViewById(Window.ID_ANDROID_CONTENT) as ViewGroup, false)
        this.isCancelable = true
        window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        window.setWindowAnimations(R.style.ErbanCommonWindowAnimationStyle)
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
        window.setGravity(Gravity.CENTER)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        view.findViewById<ImageView>(R.id.iv_red_pack_result_list_close).setOnClickListener { dismiss() }
        view.findViewById<RecyclerView>(R.id.rv_red_pack_result_list).layoutManager = LinearLayoutManager(context)
        view.findViewById<RecyclerView>(R.id.rv_red_pack_result_list).adapter = adapter
        // Fetches again each time the view is recreated.
        requestDetail()

    }

    private fun requestDetail() {
        model.getRedPacketDetailList(redId, object : HttpClient.ResponseCallback<Any?>() {
            override fun onResponse(o: Any?) {
                handleResult(o as ServiceResult<RedPacketDetailBean>?)
            }

            override fun onError(e: Exception) {
                ToastUtil.showToast(e.message)
            }

            fun handleResult(result: ServiceResult<RedPacketDetailBean>?) {
                // Unlike the packet list dialog, a success with null data is treated like a
                // failure and only toasts its error message.
                if (result != null && result.isSuccess && result.data != null) {
                    bindDetail(result.data)
                } else {
                    ToastUtil.showToast(result?.errorMessage)
                }

            }

        })
    }

    private fun bindDetail(result: RedPacketDetailBean?) {
        // The response can arrive after the view has been destroyed; without this check, the
        // requireView calls below would throw.
        if (view == null) return
        val context = this.context
        ImageLoader2.loadAvatar(context, result?.packetDTO?.avatar,
                requireView().findViewById<RoundedImageView>(R.id.iv_red_pack_result_list_avatar))
        // Only type 0 gets the default icon; any other value, including a null type when packetDTO
        // is missing, gets the grab icon.
        val type = if (result?.packetDTO?.type == 0) {
            R.drawable.ic_room_red_pack_type_default
        } else {
            R.drawable.ic_room_red_pack_type_grab
        }
        ImageLoader2.loadResource(context, type, requireView().findViewById<ImageView>(R.id.iv_red_pack_result_list_type))
        requireView().findViewById<TextView>(R.id.tv_red_pack_result_list_nick).text = result?.packetDTO?.nick
        requireView().findViewById<TextView>(R.id.tv_red_pack_result_list_desc).text = result?.packetDTO?.remarks
        // Combines the packet count and the total coins; for example, number 5 and totalAmount 100
        // give "5个红包共100金币".
        requireView().findViewById<TextView>(R.id.tv_red_pack_result_list_total).text = "${result?.packetDTO?.number}个红包共${result?.packetDTO?.totalAmount}金币"

        // The entries replace whatever the adapter held before.
        adapter.setNewData(result?.redPacketDTOList)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
