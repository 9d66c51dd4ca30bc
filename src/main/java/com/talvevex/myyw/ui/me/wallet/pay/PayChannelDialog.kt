/*
 * Shows a bottom sheet with an amount and a list of pay channels, lets the user pick one, and
 * reports the pick on confirm. The caller must call setChannelData and setListener before the
 * dialog is shown, because onViewCreated reads amount and channelData once to build the header and
 * PayArrAdapter. An item tap clears every isSelect flag and sets it on the tapped item. The
 * confirm button finds the first selected ArrPay, hands it to the listener and dismisses.
 */
package com.talvevex.myyw.ui.me.wallet.pay

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.blankj.utilcode.util.SpanUtils
import com.blankj.utilcode.util.CollectionUtils
import com.blankj.utilcode.util.ColorUtils
import com.hncxco.library_ui.widget.DrawableTextView
import com.talvevex.myyw.R
import com.talvevex.myyw.base.dialog.BaseDialogFragment
import com.talvevex.myyw.ui.me.wallet.adapter.PayArrAdapter
import com.talvevex.myyw.ui.me.wallet.adapter.decoration.ItemSpacingDecoration
import com.pelridor.xchat_core.pay.bean.ArrPay

/**
 * 选择充值渠道
 *
 */
class PayChannelDialog : BaseDialogFragment() {
    /**
     * Shown as the amount if setChannelData is never called.
     */
    private var amount = -1
    private var listener: OnPayChannelListener? = null
    private lateinit var payArrAdapter: PayArrAdapter
    /**
     * Defaults to an empty list, so a dialog shown without setChannelData lists no channels, and
     * its confirm button returns without dismissing.
     */
    private var channelData: List<ArrPay> = mutableListOf()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.dialog)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        val window = dialog.window
        val view =
            inflater.inflate(R.layout.dialog_pay_member_layout, window.findViewById(android.R.id.content), false)
        isCancelable = true
        window!!.let {
            it.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            it.setWindowAnimations(R.style.ErbanCommonWindowAnimationStyle)
            // MATCH_PARENT width together with Gravity.BOTTOM turns the window into a full-width
            // sheet anchored to the bottom of the screen.
            it.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            it.setGravity(Gravity.BOTTOM)
        }
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        view.findViewById<DrawableTextView>(R.id.dt_confirm).setOnClickListener {
            // With no listener, the confirm tap is ignored and the dialog stays open.
            if (listener == null) {
                return@setOnClickListener
            }
            val data = payArrAdapter.data
            // 当前选中支付方式
            var chooseArrPay: ArrPay? = null
            if (!CollectionUtils.isEmpty(data)) {
                for (arrPay in data) {
                    if (arrPay.isSelect) {
                        chooseArrPay = arrPay
                        break
                    }
                }
            } else {
                return@setOnClickListener
            }
            // If no item is selected, the listener is not called, but the dialog is still
            // dismissed.
            if (chooseArrPay != null) {
                listener?.onChannelSelected(chooseArrPay)
            }
            dismiss()
        }
        view.findViewById<ImageView>(R.id.iv_cancel).setOnClickListener {
            dismiss()
        }
        val tvValue = view.findViewById<TextView>(R.id.tv_value)
        // Builds one styled text: the amount bold, colored and large, then two spaces and the unit
        // in a smaller size.
        SpanUtils.with(tvValue)
            .append(amount.toString())
            .setBold()
            .setForegroundColor(ColorUtils.getColor(R.color.color_200E32))
            .setFontSize(40, true)
            .append("  ").append("元").setFontSize(15, true)
            .create()
        // initRecycler reads view, which is set once onCreateView has returned, so this call has
        // to stay here rather than move into onCreateView.
        initRecycler()
    }

    private fun initRecycler() {
        view!!.findViewById<RecyclerView>(R.id.rcv_pay).run {
            layoutManager = LinearLayoutManager(this@PayChannelDialog.context)
            addItemDecoration(ItemSpacingDecoration())
            payArrAdapter = PayArrAdapter(channelData)
            adapter = payArrAdapter
            payArrAdapter.setOnItemClickListener { adapter, view, position ->
                val data = payArrAdapter.data
                if (CollectionUtils.isEmpty(data)) {
                    return@setOnItemClickListener
                }
                // 取消所有已选中的项
                var index = 0
                val size = data.size
                while (index < size) {
                    val arrPay = data[index]
                    if (arrPay.isSelect) {
                        arrPay.isSelect = false
                        payArrAdapter.notifyItemChanged(index)
                    }
                    index++
                }
                val arrPay = data[position]
                if (arrPay == null) {
                    return@setOnItemClickListener
                }
                arrPay.isSelect = true
                payArrAdapter.notifyItemChanged(position)
            }
        }
    }

    /**
     * Only stores the values, which are read when the view is created, so calling this after the
     * dialog is shown does not change what it displays.
     */
    fun setChannelData(amount: Int, channelData: List<ArrPay>) {
        this.amount = amount
        this.channelData = channelData
    }

    fun setListener(listener: OnPayChannelListener) {
        this.listener = listener
    }

    interface OnPayChannelListener {
        fun onChannelSelected(arrPay: ArrPay?)
    }
}
