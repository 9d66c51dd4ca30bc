/*
 * Shows a centered dialog that asks for a WeChat ID and hands the entry to a WeChatSubmitListener.
 * onViewCreated overrides the layout's title, content and button texts, shows the input field and
 * hides the tip, then routes both clicks to onClick. Submitting does not dismiss the dialog, so
 * closing it after a successful submit is left to the listener or the user.
 */
package com.talvevex.myyw.ui.me.user.dialog

import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.blankj.utilcode.util.ToastUtils
import com.talvevex.myyw.R
import com.talvevex.myyw.base.fragment.BaseDialogFragment

class WeChatInputDialog : BaseDialogFragment(), View.OnClickListener {
    private var listener: WeChatSubmitListener? = null

    /**
     * Assigned in onViewCreated; submitWeChat reads it and can only be reached from a click, after
     * the view exists.
     */
    private lateinit var etWeChat: EditText

    fun setListener(listener: WeChatSubmitListener) {
        this.listener = listener
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.dialog)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val window = dialog!!.window
        val view = inflater.inflate(R.layout.dialog_view_we_chat, window!!.findViewById(android.R.id.content), false)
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
        val tvTitle = view.findViewById<TextView>(R.id.tv_title)
        val tvContent = view.findViewById<TextView>(R.id.tv_content)
        val tvWeChatTip = view.findViewById<TextView>(R.id.tv_we_chat_tip)
        val tvBtn = view.findViewById<TextView>(R.id.tv_btn)
        val ivCancel = view.findViewById<ImageView>(R.id.iv_cancel)
        etWeChat = view.findViewById<EditText>(R.id.et_we_chat)
        tvTitle.text = "填写微信"
        tvContent.text = "填写微信后才能加厅"
        tvBtn.text = "立即填写"
        // The layout holds both an input field and a tip text; this dialog shows only the field.
        etWeChat.visibility = View.VISIBLE
        tvWeChatTip.visibility = View.GONE
        tvBtn.setOnClickListener(this)
        ivCancel.setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.tv_btn -> {
                submitWeChat()
            }
            R.id.iv_cancel -> {
                dismiss()
            }
        }
    }

    private fun submitWeChat() {
        // The entry is not trimmed, so an entry of only spaces passes the empty check.
        val weChatNum = etWeChat.text.toString()
        if (weChatNum.isEmpty()) {
            ToastUtils.showShort("小主，请输入微信号！")
            return
        }
        // With no listener set, a non-empty entry is dropped silently and the dialog stays open.
        listener?.onSubmit(weChatNum)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    interface WeChatSubmitListener {
        fun onSubmit(weChat: String?)
    }
}
