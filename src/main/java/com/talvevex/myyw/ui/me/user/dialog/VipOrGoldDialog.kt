/*
 * Shows a centered dialog that tells the user how many coins it costs to view a WeChat contact. It
 * has buttons to close, to open a customer-service web page, or to go to the charge screen. The
 * price arrives through setData and is kept across recreation by onSaveInstanceState and onCreate;
 * onViewCreated builds the colored message from it. Every button handled in onClick dismisses the
 * dialog, after starting its target screen where there is one.
 */
package com.talvevex.myyw.ui.me.user.dialog

import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.ColorUtils
import com.blankj.utilcode.util.SpanUtils
import com.talvevex.myyw.R
import com.talvevex.myyw.base.fragment.BaseDialogFragment
import com.talvevex.myyw.ui.me.wallet.activity.ChargeActivity
import com.talvevex.myyw.ui.web.CommonWebViewActivity
import com.pelridor.xchat_core.WebUrl

class VipOrGoldDialog : BaseDialogFragment(), View.OnClickListener {

    /**
     * Must hold a value before onViewCreated runs, either from setData or from saved state;
     * reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var price: String

    fun setData(price: String) {
        this.price = price
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.dialog)
        // Overwrites price only when a saved value exists, so a value passed through setData stays
        // in place on first creation.
        savedInstanceState?.getString("price")?.let { price = it }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // The isInitialized check avoids the exception when setData was never called.
        if (::price.isInitialized) outState.putString("price", price)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val window = dialog!!.window
        val view = inflater.inflate(R.layout.dialog_wx_vip_or_glod, window!!.findViewById(android.R.id.content), false)
        isCancelable = true
        window?.run {
            setBackgroundDrawable(ColorDrawable(0))
            setWindowAnimations(R.style.ErbanCommonWindowAnimationStyle)
            setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            setGravity(Gravity.CENTER)
        }
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val tvContent = view.findViewById<TextView>(R.id.tv_content)
        val ivCancel = view.findViewById<ImageView>(R.id.iv_cancel)
        val tvFeedback = view.findViewById<TextView>(R.id.tv_feedback)
        val tvVip = view.findViewById<TextView>(R.id.tv_vip)
        val tvGold = view.findViewById<TextView>(R.id.tv_gold)
        ivCancel.setOnClickListener(this)
        tvVip.setOnClickListener(this)
        tvGold.setOnClickListener(this)
        tvFeedback.setOnClickListener(this)
        // Builds three spans in two colors, with the price in the middle one; a price of "30"
        // shows as 30 followed by the coin text, in the highlight color between two gray segments.
        SpanUtils.with(tvContent).append("查看此微信需要花费")
                .setForegroundColor(ColorUtils.getColor(R.color.color_6E6E6E))
                .append("${price}金币，")
                .setForegroundColor(ColorUtils.getColor(R.color.color_F7B500))
                .append("是否查看微信号？")
                .setForegroundColor(ColorUtils.getColor(R.color.color_6E6E6E))
                .create()
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            // tv_vip only closes the dialog, the same as the cancel icon.
            R.id.tv_vip, R.id.iv_cancel -> {
                dismiss()
            }
            R.id.tv_feedback -> {
                CommonWebViewActivity.start(requireContext(), WebUrl.getWxCustomerService())
                dismiss()
            }
            R.id.tv_gold -> {
                ActivityUtils.startActivity(ChargeActivity::class.java)
                dismiss()
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
