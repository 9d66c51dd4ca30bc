/*
 * Bottom sheet dialog that lists who received one red packet. newInstance stores the packet id in
 * the arguments, and onCreate reads it back. onViewCreated wires the refresh layout, the list and
 * the back button before calling loadDetail, so the adapter exists by the time a reply arrives.
 * loadDetail posts the current uid, ticket and packet id to the packet detail endpoint. On success
 * the reply is kept through setRecord, and updateViews fills the sender header and the receiver
 * list.
 */
package com.talvevex.myyw.room.game.redpacket.setting

import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.support.v4.app.FragmentManager
import android.support.v7.widget.LinearLayoutManager
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.bumptech.glide.Glide
import com.talvevex.myyw.R
import com.talvevex.myyw.base.fragment.BaseDialogFragment
import com.talvevex.myyw.room.game.redpacket.adapter.RedEnvelopeDetailAdapter
import com.pelridor.erban.libcommon.net.http.HttpClient
import com.pelridor.erban.libcommon.utils.CollectionUtils
import com.pelridor.xchat_core.UriProvider
import com.pelridor.xchat_core.auth.IAuthCore
import com.pelridor.xchat_core.user.bean.RedEnvelopeRecordBean
import com.pelridor.xchat_framework.coremanager.CoreManager
import com.pelridor.xchat_framework.http_image.params.DefaultParams
import com.pelridor.xchat_framework.http_image.result.ServiceResult
import com.pelridor.xchat_framework.util.util.ToastMessageUtils
import kotlinx.android.synthetic.main.dialog_red_envelope_detail.*

class RedEnvelopeRecordDialog : BaseDialogFragment() {
    // Passed to show as the fragment tag in showDialog.
    private val tag = "RedEnvelopeRecordDialog"
    private var record: RedEnvelopeRecordBean? = null
    // The one list instance given to the adapter; bindReceiveList clears and refills it in place
    // rather than replacing it.
    private val receiveList = mutableListOf<RedEnvelopeRecordBean.ReceiveListBean>()
    private var adapter: RedEnvelopeDetailAdapter? = null
    // Stays 0 when there are no arguments or the "packetId" key is absent, since Bundle.getInt
    // defaults to 0.
    private var packetId: Int = 0
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.apply {
            packetId = this.getInt("packetId")
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupRefresh()
        setupRecycler()
        setupBackButton()
        // Runs last because a successful reply calls updateViews, which dereferences adapter with
        // !!.
        loadDetail()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val dialog = dialog
        val window = dialog.window
        // Inflated against the window content view with attachToRoot false, so layout params
        // resolve but the returned view is not added here.
        val view = inflater.inflate(R.layout.dialog_red_envelope_detail, window?.findViewById<ViewGroup>(android.R.id.content), false)
        window?.apply {
            setBackgroundDrawable(ColorDrawable(0)) // 背景透明
            setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT) //宽度充满全屏
            setGravity(Gravity.BOTTOM)  // 可设置dialog的位置
        }
        setCancelable(true)//点击外部可取消
        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }


    private fun setupRefresh() {
        srl_receive_detail.c(true)
        srl_receive_detail.b(false)
        // Pull to refresh only passes 3000 to b; it never calls loadDetail again.
        srl_receive_detail.setOnRefreshListener {
            srl_receive_detail.b(3000)
        }
    }

    private fun setupRecycler() {
        rv_receive_detail.layoutManager = LinearLayoutManager(context)
        adapter = RedEnvelopeDetailAdapter(context)
        adapter!!.setData(receiveList)
        rv_receive_detail.adapter = adapter
    }

    private fun setupBackButton() {
        iv_detail_back.setOnClickListener { dismiss() }
    }

    private fun updateViews() {
        bindHeader()
        bindReceiveList()
    }

    private fun bindReceiveList() {
        // Returns with the list untouched until a successful reply has set record.
        val record = record ?: return
        val list = record.receiveListBeans
        receiveList.clear()
        // When the reply's list is empty, the adapter is left showing an empty list rather than
        // the previous rows.
        if (!CollectionUtils.isEmpty(list))
            receiveList.addAll(list)
        adapter!!.setData(receiveList)
        adapter!!.notifyDataSetChanged()
    }

    private fun bindHeader() {
        if (record == null) return
        tv_target_nick.text = record!!.sendNickName
        if (!TextUtils.isEmpty(record?.sendAvatar)) {
            Glide.with(this).load(record?.sendAvatar).into(civ_avatar)
        }
        tv_receive_amount.text = record!!.packetMoney.toString()

        // Builds "received/total"; for example, 3 of 10 packets taken gives "3/10".
        var strNum = ""
        strNum = strNum.plus(record?.recvPacketNum.toString())
        strNum = strNum.plus("/")
        strNum = strNum.plus(record?.packetNum.toString())
        tv_receive_detail_number.text = strNum
    }

    fun showDialog(manager: FragmentManager?) {
        show(manager, tag)
    }

    companion object {
        fun newInstance(packetId: Int): RedEnvelopeRecordDialog {
            val dialog = RedEnvelopeRecordDialog()
            val args = Bundle()
            args.putInt("packetId", packetId)
            dialog.arguments = args
            return dialog
        }
    }

    private fun loadDetail() {
        val map = DefaultParams.create()
        // The uid goes out as a string, and the ticket goes out as the auth core returns it.
        map.put("uid", "" + CoreManager.getCore(IAuthCore::class.java).currentUid.toString())
        map.put("ticket", CoreManager.getCore(IAuthCore::class.java).ticket)
        map.put("packetId", packetId.toString())

        HttpClient.getInstance().request(UriProvider.RedPacket.getPacketDetail(), map, object : HttpClient.ResponseCallback<ServiceResult<RedEnvelopeRecordBean>>() {
            override fun onResponse(response: ServiceResult<RedEnvelopeRecordBean>?) {
                // A null reply shows a toast with empty text and leaves the views as they were.
                if (response == null) {
                    ToastMessageUtils.show("")
                    return
                }
                if (response.isSuccess) {
                    setRecord(response.data)
                    // A dialog closed before the reply has no views left to fill.
                    if (view != null) updateViews()
                } else {
                    ToastMessageUtils.show(response.errorMessage)
                }
            }

            override fun onError(e: Exception?) {
                ToastMessageUtils.show(e?.message)
            }
        })
    }

    // Only stores the record; the views change only when updateViews runs afterwards, as the
    // success branch of loadDetail does.
    fun setRecord(record: RedEnvelopeRecordBean?) {
        this.record = record
    }
}
