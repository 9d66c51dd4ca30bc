/*
 * Confirms an exchange by showing a price and a balance, each followed by "元". Callers must call
 * setPrices and setListener before show, because onViewCreated reads the prices once when the view
 * is built; prices never set display as -1. The confirm button reports onConfirm(1) to the
 * listener and then dismisses, while cancel only dismisses.
 */
package com.talvevex.myyw.ui.market.exchange

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.TextView

import com.talvevex.myyw.R
import com.talvevex.myyw.base.dialog.BaseDialogFragment

class ExchangeConfirmDialog : BaseDialogFragment() {
    private var listener: ConfirmListener? = null
    private var exchangePrice: Int = -1
    private var balance: Int = -1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.dialog)
    }

    override fun onCreateView(inflater: LayoutInflater,
                              container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        // The window is styled after inflation: transparent background, full width, wrapped
        // height, centered, with a custom animation.
        val window = dialog!!.window

        val view = inflater.inflate(R.layout.dialog_market_exchange_confirm, window?.findViewById<ViewGroup>(
                android.R.id.content), false)
        isCancelable = true
        window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        window.setWindowAnimations(R.style.ErbanCommonWindowAnimationStyle)
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
        window.setGravity(Gravity.CENTER)

        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        view.findViewById<TextView>(R.id.tv_market_exchange_confirm).setOnClickListener(View.OnClickListener {
            // The listener is notified before dismissing; with no listener set, confirm acts like
            // cancel.
            listener?.onConfirm(1)
            dismiss()
        })
        view.findViewById<TextView>(R.id.tv_market_exchange_confirm_cancel).setOnClickListener(View.OnClickListener {
            dismiss()
        })
        val exchange_value = view.findViewById<TextView>(R.id.tv_market_exchange_confirm_value)
        exchange_value.setText("兑换 " + exchangePrice.toString() + "元")
        val balance_value = view.findViewById<TextView>(R.id.tv_market_exchange_confirm_balance)
        balance_value.setText(balance.toString() + "元")
    }

    /**
     * Only stores the values; the text views are filled in onViewCreated, so a call after the view
     * exists does not change what is shown.
     */
    fun setPrices(exPrice: Int, blance: Int) {
        this.exchangePrice = exPrice
        this.balance = blance
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    fun setListener(sendOnclick: ConfirmListener) {
        this.listener = sendOnclick
    }

    interface ConfirmListener {
        fun onConfirm(type: Int)
    }
}
