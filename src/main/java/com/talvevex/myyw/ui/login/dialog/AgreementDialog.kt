/*
 * Shows a consent dialog whose text links to the user service agreement and the privacy policy.
 * convertView wires the buttons and builds the text from SpannableTextUtil items, whose clickable
 * parts are UserAgreementSpan and PrivacyPolicySpan. onStart sizes the window. Tapping OK reports
 * consent to the listener set through setOnAgreeListener before dismissing, while cancel only
 * dismisses.
 */
package com.talvevex.myyw.ui.login.dialog

import android.graphics.drawable.ColorDrawable
import android.support.v4.content.ContextCompat
import android.text.method.LinkMovementMethod
import android.view.ViewGroup
import android.widget.TextView
import com.hncxco.library_ui.widget.DialogViewHolder
import com.hncxco.library_ui.widget.dialog.BaseDialogFragment
import com.talvevex.myyw.R
import com.pelridor.xchat_framework.util.util.SpannableTextUtil
import me.jessyan.autosize.utils.AutoSizeUtils

/**
 * 温馨提示
 */
class AgreementDialog : BaseDialogFragment() {

    /**
     * This listener is optional; when it is null, OK simply dismisses.
     */
    private var listener: OnAgreeListener? = null

    fun setOnAgreeListener(listener: OnAgreeListener?) {
        this.listener = listener
    }

    override fun getLayoutId(): Int {
        return R.layout.dialog_open_tip
    }

    /**
     * Runs each time the dialog starts, fixing the width at 303dp with wrapped height. Nothing is
     * applied when the fragment has no context.
     */
    override fun onStart() {
        super.onStart()
        dialog?.run {
            window?.run {
                this@AgreementDialog.context?.let {
                    //设置dialog白色背景，替换系统默认背景
                    setBackgroundDrawable(
                        ColorDrawable(
                            ContextCompat.getColor(
                                it,
                                android.R.color.white
                            )
                        )
                    )
                    window?.setLayout(AutoSizeUtils.dp2px(context, 303f), ViewGroup.LayoutParams.WRAP_CONTENT)
                }
            }
        }
    }

    override fun convertView(viewHolder: DialogViewHolder?) {
        val tvDesc = viewHolder!!.getView(R.id.tv_desc) as TextView
        val tvCancel = viewHolder.getView(R.id.tv_cancel) as TextView
        val tvOk = viewHolder.getView(R.id.tv_ok) as TextView
        tvCancel.setOnClickListener {
            dismiss()
        }
        tvOk.setOnClickListener {
            // Only true is ever sent from this dialog, and cancel never calls the listener.
            listener?.onAgreed(true)
            dismiss()
        }
        //拼接带协议链接的提示文字
        val list = ArrayList<HashMap<String, Any>>()
        // Items are added in reading order. Each context!! requires the fragment to be attached
        // while this runs.
        list.add(SpannableTextUtil.createTextItem("是否同意", ContextCompat.getColor(context!!, R.color.text_secondary)))
        list.add(
            SpannableTextUtil.createClickableItem(
                "《用户服务协议》",
                ContextCompat.getColor(context!!, R.color.blue),
                UserAgreementSpan(Any(), this, list)
            )
        )
        list.add(SpannableTextUtil.createTextItem("和", ContextCompat.getColor(context!!, R.color.text_secondary)))
        list.add(
            SpannableTextUtil.createClickableItem(
                "《隐私政策》",
                ContextCompat.getColor(context!!, R.color.blue),
                PrivacyPolicySpan(Any(), this, list)
            )
        )
        list.add(SpannableTextUtil.createTextItem("", ContextCompat.getColor(context!!, R.color.text_secondary)))
        tvDesc.text = SpannableTextUtil.buildText(list)
        // LinkMovementMethod lets taps on the clickable items reach their spans; without it, the
        // links would not respond.
        tvDesc.movementMethod = LinkMovementMethod.getInstance()
        // A transparent highlight keeps a tapped link from showing a coloured press background.
        tvDesc.setHighlightColor(ContextCompat.getColor(context!!, R.color.transparent))

    }


    interface OnAgreeListener {
        fun onAgreed(boolean: Boolean)
    }
}
