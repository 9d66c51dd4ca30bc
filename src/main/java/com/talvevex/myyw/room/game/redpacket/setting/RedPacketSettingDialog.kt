/*
 * Runs a bottom-sheet dialog where the user sets up a red packet of gold coins for the current
 * room and sends it. The user picks a type (lucky or normal) and a scope (this room or all rooms),
 * then enters an amount and a count. Every edit to those two fields re-runs refreshSummary, which
 * enables or disables the confirm button and shows the handling fee and total. Confirming reads
 * the fields again, validates them, and submits through RedPacketModel. A separate request fills
 * in the wallet balance when the view is created.
 */
package com.talvevex.myyw.room.game.redpacket.setting

import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.support.v4.app.FragmentManager
import android.text.Editable
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView

import android.support.v4.content.ContextCompat

import com.hncxco.library_ui.widget.DrawableTextView
import com.talvevex.myyw.R
import com.talvevex.myyw.base.dialog.BaseDialogFragment
import com.talvevex.myyw.redpacket.RedPacketModel
import com.talvevex.myyw.ui.common.widget.dialog.ConfirmDialog
import com.talvevex.myyw.ui.web.WebDialogFragment
import com.talvevex.myyw.ui.widget.SimpleTextWatcher
import com.pelridor.erban.libcommon.dialog.DialogItem
import com.pelridor.erban.libcommon.net.http.HttpClient
import com.pelridor.erban.libcommon.utils.ToastUtil
import com.pelridor.xchat_core.UriProvider
import com.pelridor.xchat_core.WebUrl
import com.pelridor.xchat_core.auth.IAuthCore
import com.pelridor.xchat_core.manager.AvRoomDataManager
import com.pelridor.xchat_core.pay.bean.WalletInfo
import com.pelridor.xchat_core.room.bean.RedPacketListBean
import com.pelridor.xchat_framework.coremanager.CoreManager
import com.pelridor.xchat_framework.http_image.params.DefaultParams
import com.pelridor.xchat_framework.http_image.result.ServiceResult
import com.pelridor.xchat_framework.util.util.ToastMessageUtils

import kotlin.math.ceil

/**
 * The dialog is also its own click listener, so onClick receives the back, record, type-picker and
 * confirm taps and tells them apart by view id.
 */
class RedPacketSettingDialog : BaseDialogFragment(), View.OnClickListener {

    private var packetType = 0//1-拼手气 0普通红包
    private var roomScore = 0//0-本房间 1-全房
    /**
     * The count and amount are kept as trimmed strings taken from the input fields. refreshSummary
     * parses them with toInt, and submitRedPacket sends them unchanged.
     */
    private var packetCount = "0"
    private var goldAmount = "0"
    private var description = ""

    /**
     * These are the bounds and step for a packet in this room only; the scope radio listener
     * copies them into the active set.
     */
    private var roomMinAmount = 100
    private var roomMaxAmount = 10000
    private var roomAmountStep = 100

    /**
     * These are the matching bounds and step for an all-room packet, selected when the all-room
     * radio button is checked.
     */
    private var allRoomMinAmount = 1000
    private var allRoomMaxAmount = 100000
    private var allRoomAmountStep = 200

    /**
     * The active bounds start as the single-room values, matching the initial roomScore of 0.
     */
    private var minAmount = roomMinAmount
    private var maxAmount = roomMaxAmount
    private var amountStep = roomAmountStep

    private var presenter = RedPacketModel()

    /**
     * The dialog is always shown under the same fragment tag.
     */
    fun showDialog(manager: FragmentManager) {
        super.show(manager, "RedPacketSettingDialog")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.dialog)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val window = dialog.window
        // The layout is inflated against the window's content view so its layout params resolve,
        // but it is not attached; the fragment returns the view and attaches it itself.
        val view = inflater.inflate(R.layout.dialog_red_packet_setting, window?.findViewById<ViewGroup>(android.R.id.content), false)
        if (window != null) {
            window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            // The transparent background, full width and bottom gravity make the dialog sit as a
            // sheet along the bottom of the screen.
            window.setGravity(Gravity.BOTTOM)
        }
        isCancelable = true
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A new model is created each time the view is created, replacing the one made at
        // construction.
        presenter = RedPacketModel()
        // Switching scope updates roomScore, which is sent with the request, and the active
        // bounds. It also swaps which radio label is large and bold, and changes the description,
        // count tip and amount hint to match the scope.
        view.findViewById<RadioGroup>(com.pelridor.erban.R.id.radioGroup).setOnCheckedChangeListener { _, checkId ->
            when (checkId) {
                R.id.rb_room_red_pack_room -> {
                    roomScore = 0
                    minAmount = roomMinAmount
                    maxAmount = roomMaxAmount
                    amountStep = roomAmountStep
                    view.findViewById<RadioButton>(com.pelridor.erban.R.id.rb_room_red_pack_room).setTextSize(17f)
                    view.findViewById<RadioButton>(com.pelridor.erban.R.id.rb_room_red_pack_room).setTypeface(Typeface.defaultFromStyle(Typeface.BOLD))
                    view.findViewById<RadioButton>(com.pelridor.erban.R.id.rb_room_red_pack_all_room).setTextSize(15f)
                    view.findViewById<RadioButton>(com.pelridor.erban.R.id.rb_room_red_pack_all_room).setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL))
                    view.findViewById<TextView>(com.pelridor.erban.R.id.tv_red_pack_des).setText(R.string.room_red_pack_des)
                    view.findViewById<TextView>(com.pelridor.erban.R.id.tv_tip2).setText("红包个数1-200")
                    view.findViewById<EditText>(com.pelridor.erban.R.id.et_room_red_pack_carrot_num)
                            .setHint("请输入10的倍数,最低50")
                }
                R.id.rb_room_red_pack_all_room -> {
                    roomScore = 1
                    minAmount = allRoomMinAmount
                    maxAmount = allRoomMaxAmount
                    amountStep = allRoomAmountStep
                    view.findViewById<RadioButton>(com.pelridor.erban.R.id.rb_room_red_pack_all_room).setTextSize(17f)
                    view.findViewById<RadioButton>(com.pelridor.erban.R.id.rb_room_red_pack_all_room).setTypeface(Typeface.defaultFromStyle(Typeface.BOLD))
                    view.findViewById<RadioButton>(com.pelridor.erban.R.id.rb_room_red_pack_room).setTextSize(15f)
                    view.findViewById<RadioButton>(com.pelridor.erban.R.id.rb_room_red_pack_room).setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL))
                    view.findViewById<TextView>(com.pelridor.erban.R.id.tv_red_pack_des).setText(R.string.all_room_red_pack_des)
                    view.findViewById<TextView>(com.pelridor.erban.R.id.tv_tip2).setText("红包个数10-200")
                    view.findViewById<EditText>(com.pelridor.erban.R.id.et_room_red_pack_carrot_num)
                            .setHint("请输入100的倍数,最低1000")
                }
            }
        }
        view.findViewById<TextView>(com.pelridor.erban.R.id.tv_confirm).setOnClickListener(this)
        view.findViewById<LinearLayout>(com.pelridor.erban.R.id.ll_room_red_pack_type).setOnClickListener(this@RedPacketSettingDialog)
        view.findViewById<TextView>(com.pelridor.erban.R.id.tv_room_red_pack_record).setOnClickListener(this@RedPacketSettingDialog)
        view.findViewById<ImageView>(com.pelridor.erban.R.id.iv_back).setOnClickListener(this@RedPacketSettingDialog)
        // Both input fields trigger refreshSummary on every change, so the button state and the
        // fee and total always follow what is typed.
        view.findViewById<EditText>(com.pelridor.erban.R.id.et_room_red_pack_carrot_num)
                .addTextChangedListener(object : SimpleTextWatcher() {
                    override fun afterTextChanged(s: Editable) {
                        refreshSummary()
                    }
                })
        view.findViewById<EditText>(com.pelridor.erban.R.id.et_room_red_pack_num)
                .addTextChangedListener(object : SimpleTextWatcher() {
                    override fun afterTextChanged(s: Editable) {
                        refreshSummary()
                    }
                })
        // The balance request runs alongside the rest of setup, and its callback writes into the
        // view later.
        loadWalletBalance()
        // The dialog starts in lucky mode. These lines set the same labels and type as the lucky
        // item in showTypeDialog, and refreshSummary then disables confirm because both fields are
        // still empty.
        view.findViewById<TextView>(com.pelridor.erban.R.id.tv_room_red_pack_type).text = "拼手气红包"
        view.findViewById<TextView>(com.pelridor.erban.R.id.tv_room_red_pack_carrot_num).text = "总金币数"
        packetType = 1
        refreshSummary()
    }

    private fun refreshSummary() {
        // Confirm is enabled only when both the amount and the count are non-empty. The later
        // checks only decide whether a fee and total can be shown.
        if (TextUtils.isEmpty(view!!.findViewById<EditText>(com.pelridor.erban.R.id.et_room_red_pack_carrot_num).text) || TextUtils.isEmpty(view!!.findViewById<EditText>(com.pelridor.erban.R.id.et_room_red_pack_num).text)) {
            view!!.findViewById<DrawableTextView>(com.pelridor.erban.R.id.tv_confirm).setEnabled(false)
            view!!.findViewById<DrawableTextView>(com.pelridor.erban.R.id.tv_confirm)
                    .setSolidColor(ContextCompat.getColor(context!!, R.color.color_DDDDDD))
        } else {
            view!!.findViewById<DrawableTextView>(com.pelridor.erban.R.id.tv_confirm).setEnabled(true)
            view!!.findViewById<DrawableTextView>(com.pelridor.erban.R.id.tv_confirm)
                    .setSolidColor(ContextCompat.getColor(context!!, R.color.color_FF5B5B))
        }
        goldAmount = view!!.findViewById<EditText>(com.pelridor.erban.R.id.et_room_red_pack_carrot_num).text.trim().toString()
        packetCount = view!!.findViewById<EditText>(com.pelridor.erban.R.id.et_room_red_pack_num).text.trim().toString()
        // A count above 200 is capped. setText fires the watcher again, so refreshSummary runs
        // once more with "200", which is not above 200, and the recursion stops. For example,
        // typing 250 leaves 200 in the field.
        if (packetCount.isNotEmpty() && packetCount.toInt() > 200) {
            view!!.findViewById<EditText>(com.pelridor.erban.R.id.et_room_red_pack_num).setText("200")
            packetCount = "200"
        }
        // With no amount there is nothing to compute, so the fee and total labels keep their
        // previous text.
        if (goldAmount.isEmpty()) {
            view!!.findViewById<EditText>(com.pelridor.erban.R.id.et_room_red_pack_carrot_num).text.clear()
            return
        }

        // Handling fee is 2% of the total, rounded up, at least 2 coins
        val message: String
        val total: String
        // In normal mode the entered amount is per packet, so both fields are needed and the total
        // is amount times count.
        if (packetType == 0) {
            if (packetCount.isEmpty()) {
                view!!.findViewById<EditText>(com.pelridor.erban.R.id.et_room_red_pack_num).text.clear()
                return
            }
            // For a normal packet, 50 coins × 10 packets = 500, and 500 × 0.02 = 10, so the fee is
            // 10. With 30 × 2 = 60, 60 × 0.02 = 1.2 rounds up to 2. The multiplication is done in
            // Int before being widened to Double.
            var handlingFee = ceil((goldAmount.toInt() * packetCount.toInt() * 0.02))
            if (handlingFee < 2) {
                handlingFee = 2.0
            }
            message = "含手续费${handlingFee.toInt()}金币"
            // The total shown is the product alone; the fee appears only in its own label and is
            // not added here.
            total = "${goldAmount.toInt() * packetCount.toInt()}金币"
        } else {
            // In lucky mode the amount is already the total, so the count is not used. 1000 coins
            // gives a fee of 20, and 75 gives 1.5, which rounds up to 2.
            var handlingFee = ceil((goldAmount.toInt() * 0.02))
            if (handlingFee < 2) {
                handlingFee = 2.0
            }
            message = "含手续费${handlingFee.toInt()}金币"
            total = "${goldAmount.toInt()}金币"
        }
        view!!.findViewById<TextView>(com.pelridor.erban.R.id.tv_room_red_pack_handling_fee).text = message
        view!!.findViewById<TextView>(com.pelridor.erban.R.id.tv_room_red_pack_total).text = total
    }


    /**
     * Back, record, type picker and confirm are dispatched by id. Any other id, or a null view,
     * does nothing.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.iv_back -> dismiss()
            R.id.tv_room_red_pack_record -> {
                val url = WebUrl.getRedPacketRecord()
                // The record page opens as a separate web dialog in the same fragment manager, and
                // this dialog stays open.
                WebDialogFragment.newInstance(url).show(fragmentManager, "dialog")
            }
            R.id.ll_room_red_pack_type -> showTypeDialog()
            R.id.tv_confirm -> {
                // All three fields are read again here because the watchers never read the
                // description, and the stored values could be from before the last edit.
                goldAmount = view!!.findViewById<EditText>(com.pelridor.erban.R.id.et_room_red_pack_carrot_num).text.trim().toString()
                packetCount = view!!.findViewById<EditText>(com.pelridor.erban.R.id.et_room_red_pack_num).text.trim().toString()
                description = view!!.findViewById<EditText>(com.pelridor.erban.R.id.et_room_red_pack_desc).text.trim().toString()
                if (TextUtils.isEmpty(goldAmount)) {
                    ToastMessageUtils.show("请输入总金额")
                    return
                }
                if (TextUtils.isEmpty(packetCount)) {
                    ToastMessageUtils.show("请输入红包个数")
                    return
                }
                // An empty description is replaced with a fixed default message instead of being
                // rejected.
                if (TextUtils.isEmpty(description)) {
                    description = "土豪在线撒钱啦！！快抢快抢!！"
                }
                submitRedPacket()
            }
        }
    }

    /**
     * When no room is current, the dialog closes without sending anything.
     */
    private fun submitRedPacket() {
        if (AvRoomDataManager.get().mCurrentRoomInfo == null) {
            dismiss()
            return
        }
        // Confirm is disabled while the request is in flight so repeated taps cannot send a second
        // packet. Each callback path re-enables it.
        view!!.findViewById<DrawableTextView>(com.pelridor.erban.R.id.tv_confirm).setEnabled(false)
        presenter.sendRedPacket(AvRoomDataManager.get().mCurrentRoomInfo.roomId,
                packetType
                , roomScore
                , packetCount
                , goldAmount
                , description
                , object : HttpClient.ResponseCallback<ServiceResult<RedPacketListBean>>() {
            override fun onResponse(response: ServiceResult<RedPacketListBean>?) {
                handleResult(response)
            }

            override fun onError(e: Exception) {
                ToastUtil.show(e.message)
                // The view may already be destroyed when the callback arrives, so the view and the
                // button are looked up null-safely.
                view?.findViewById<DrawableTextView>(com.pelridor.erban.R.id.tv_confirm)?.setEnabled(true)
            }

            // On success the dialog closes only if its view still exists. On failure, or on a null
            // result, the error message is shown and the dialog stays open for another try.
            fun handleResult(result: ServiceResult<RedPacketListBean>?) {
                if (result != null && result.isSuccess()) {
                    if (view != null) dismiss()
                } else {
                    ToastUtil.show(if (result != null) result.getErrorMessage() else null)
                }
                view?.findViewById<DrawableTextView>(com.pelridor.erban.R.id.tv_confirm)?.setEnabled(true)
            }
        })
    }

    /**
     * The type picker lists two items, lucky first and normal second, plus a cancel label. Each
     * item changes the type label, switches the amount label between total and per-packet, sets
     * packetType and recalculates, because the fee and total formula depends on the type.
     */
    private fun showTypeDialog() {
        val luckyBtn = DialogItem("拼手气红包",
                object : DialogItem.Callback {
                    override fun onClick() {
                        view!!.findViewById<TextView>(com.pelridor.erban.R.id.tv_room_red_pack_type).text = "拼手气红包"
                        view!!.findViewById<TextView>(com.pelridor.erban.R.id.tv_room_red_pack_carrot_num).text = "总金币数"
                        packetType = 1
                        refreshSummary()
                    }
                }
        )
        val normalBtn = DialogItem("普通红包",
                object : DialogItem.Callback {
                    override fun onClick() {
                        view!!.findViewById<TextView>(com.pelridor.erban.R.id.tv_room_red_pack_type).text = "普通红包"
                        view!!.findViewById<TextView>(com.pelridor.erban.R.id.tv_room_red_pack_carrot_num).text = "单个金币数"
                        packetType = 0
                        refreshSummary()
                    }
                }
        )
        val menuList: MutableList<DialogItem> = ArrayList()
        menuList.add(luckyBtn)
        menuList.add(normalBtn)
        ConfirmDialog(context).showItems(menuList, "取消")
    }

    /**
     * The wallet request sends the current uid and ticket from the auth core. The uid is turned
     * into text before it goes in the params map.
     */
    fun loadWalletBalance() {
        val params = DefaultParams.create()
        params["uid"] = CoreManager.getCore(IAuthCore::class.java).getCurrentUid().toString() + ""
        params["ticket"] = CoreManager.getCore(IAuthCore::class.java).getTicket()
        HttpClient.getInstance().request(UriProvider.getWalletInfos(), params,
                object : HttpClient.ResponseCallback<ServiceResult<WalletInfo>>() {
                    override fun onResponse(response: ServiceResult<WalletInfo>?) {
                        handleResult(response)
                    }

                    override fun onError(e: Exception) {
                        ToastUtil.show(e.message)
                        // A network error shows the message and displays a balance of 0 rather
                        // than leaving the label empty.
                        view?.findViewById<TextView>(com.pelridor.erban.R.id.tv_room_red_pack_gold_balance)?.text = "金币余额：0"
                    }

                    fun handleResult(result: ServiceResult<WalletInfo>?) {
                        // A null result changes nothing, so the balance label keeps whatever text
                        // the layout gave it.
                        if (result != null) {
                            if (result.isSuccess()) {
                                // On success the balance shows goldNum from the returned wallet
                                // data; a server-side failure shows the error and a balance of 0.
                                view?.findViewById<TextView>(com.pelridor.erban.R.id.tv_room_red_pack_gold_balance)?.text =
                                        "金币余额：" + result.getData().goldNum
                            } else {
                                ToastUtil.show(result.getErrorMessage())
                                view?.findViewById<TextView>(com.pelridor.erban.R.id.tv_room_red_pack_gold_balance)?.text = "金币余额：0"
                            }
                        }
                    }
                })
    }

    /**
     * Only the base cleanup runs; the view is not touched here.
     */
    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object
}
