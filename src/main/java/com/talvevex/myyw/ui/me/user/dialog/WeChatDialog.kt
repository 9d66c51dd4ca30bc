/*
 * Collects a contact ID in a centered, cancelable dialog and passes any non-empty entry to a
 * WeChatListener given earlier through setListener. onCreateView inflates the layout and styles
 * the window, and onViewCreated fills in the prompt texts and wires the two clickable views.
 * onClick then sends the button to submitWeChat and the close icon to dismiss. Without a listener,
 * a valid entry is quietly dropped.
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
import com.talvevex.myyw.base.dialog.BaseDialogFragment

class WeChatDialog : BaseDialogFragment(), View.OnClickListener {
    private lateinit var etWeChat: EditText

    private var listener: WeChatListener? = null

    fun setListener(listener: WeChatListener) {
        this.listener = listener
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // setStyle only takes effect when called before the dialog is created, which is why it
        // sits in onCreate rather than onCreateView.
        setStyle(STYLE_NORMAL, R.style.dialog)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val window = dialog.window
        val view = inflater.inflate(R.layout.dialog_view_we_chat,
            window.findViewById(android.R.id.content), false)
        setCancelable(true)
        if (window != null) {
            window.setBackgroundDrawable(ColorDrawable(0))
            window.setWindowAnimations(R.style.ErbanCommonWindowAnimationStyle)
            // WRAP_CONTENT in both directions sizes the window to the inflated layout, and
            // Gravity.CENTER then places it in the middle of the screen.
            window.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            window.setGravity(Gravity.CENTER)
        }
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val tvContent = view.findViewById<TextView>(R.id.tv_content)
        val tvBtn = view.findViewById<TextView>(R.id.tv_btn)
        val ivCancel = view.findViewById<ImageView>(R.id.iv_cancel)
        etWeChat = view.findViewById<EditText>(R.id.et_we_chat)

        tvContent.text = "小主，填写微信号后才能查看对方微信哦"
        tvBtn.text = "立即填写"
        // The input field is made visible here explicitly rather than relying on the layout's own
        // visibility setting.
        etWeChat.visibility = View.VISIBLE
        tvBtn.setOnClickListener(this)
        ivCancel.setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.tv_btn -> submitWeChat()
            R.id.iv_cancel -> dismiss()
        }
    }

    private fun submitWeChat() {
        // The text is not trimmed, so an entry made only of spaces passes the emptiness check.
        val weChat = etWeChat.text.toString()
        if (weChat.isEmpty()) {
            ToastUtils.showShort("小主，请输入微信号！")
            return
        }
        // The dialog stays open after a submit; closing it is left to the listener's owner or the
        // close icon.
        listener?.onWeChatSubmit(weChat)
    }

    fun interface WeChatListener {
        fun onWeChatSubmit(weChat: String)
    }
}
