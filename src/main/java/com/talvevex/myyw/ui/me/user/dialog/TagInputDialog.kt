/*
 * Shows a full-width input dialog pinned to the bottom of the screen and passes the trimmed text
 * to a TagSendListener when the send button is tapped. The style is set in onCreate, the window is
 * placed in onCreateView, and the input filter and send handler are attached in onViewCreated.
 */
package com.talvevex.myyw.ui.me.user.dialog

import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast
import com.talvevex.myyw.R
import com.talvevex.myyw.base.fragment.BaseDialogFragment
import com.pelridor.xchat_core.utils.StringUtils
import com.pelridor.xchat_framework.ui.toast.ToastCompat
import com.pelridor.erban.R as ErbanR

class TagInputDialog : BaseDialogFragment() {

    private var listener: TagSendListener? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // setStyle has to run here, before the dialog is created, for the style to take effect.
        setStyle(STYLE_NORMAL, R.style.dialog)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val window = dialog!!.window
        val view = inflater.inflate(
            R.layout.dialog_best_friend_tag_input,
            window!!.findViewById<View>(android.R.id.content) as ViewGroup,
            false
        )
        isCancelable = true
        window.setBackgroundDrawable(ColorDrawable(0))
        window.setWindowAnimations(R.style.ErbanCommonWindowAnimationStyle)
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        window.setGravity(Gravity.BOTTOM)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        StringUtils.setEditTextInputSpeChat(requireView().findViewById<EditText>(ErbanR.id.et_title_input))
        requireView().findViewById<TextView>(ErbanR.id.tv_send_title).setOnClickListener {
            // The text is trimmed before the check, so a blank entry shows the toast and leaves
            // the dialog open.
            val sendTitle = requireView().findViewById<EditText>(ErbanR.id.et_title_input).text.toString().trim()
            if (TextUtils.isEmpty(sendTitle)) {
                ToastCompat.show(context, "请输入数量", Toast.LENGTH_LONG)
                return@setOnClickListener
            } else {
                // For non-empty text the dialog is dismissed first. The listener then receives the
                // text, and it must have been set through setListener beforehand.
                dismiss()
                listener!!.onSend(sendTitle)
            }
        }
    }

    fun setListener(sendOnclick: TagSendListener) {
        listener = sendOnclick
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    interface TagSendListener {
        fun onSend(count: String)
    }
}
