/*
 * Shows a centered dialog that asks for a password, with an eye icon that toggles between masked
 * and visible input. The hidden state is kept in passwordHidden. Each toggle flips it, swaps the
 * icon through ImageLoader2 and sets the EditText input type to match, and onViewCreated loads the
 * starting icon from the same flag. On confirm, the trimmed entry goes to the
 * PasswordConfirmListener registered with setListener. setListener returns the dialog, so it can
 * be chained after construction. A separate link opens ConfirmPhoneActivity.
 */
package com.talvevex.myyw.ui.me.user.dialog

import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.InputType
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.hncxco.library_ui.widget.DrawableTextView
import com.talvevex.myyw.R
import com.talvevex.myyw.base.fragment.BaseDialogFragment
import com.talvevex.myyw.ui.me.wallet.activity.ConfirmPhoneActivity
import com.talvevex.myyw.utils.ImageLoader2
import com.pelridor.xchat_framework.util.util.ToastMessageUtils
import com.pelridor.erban.R as ErbanR

class PasswordConfirmDialog : BaseDialogFragment() {

    private var listener: PasswordConfirmListener? = null
    /**
     * Starts true, so the first tap on the eye icon shows the password; the value is not saved, so
     * a recreated dialog starts from true again.
     */
    private var passwordHidden: Boolean = true

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val window = dialog!!.window
        val view = inflater.inflate(
            R.layout.dialog_password_confirm,
            window!!.findViewById<View>(android.R.id.content) as ViewGroup,
            false
        )
        isCancelable = true
        window.setBackgroundDrawable(ColorDrawable(0))
        window.setLayout(
            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT
        )
        window.setGravity(Gravity.CENTER)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val passwordStr = requireView().findViewById<EditText>(ErbanR.id.et_password).text.toString()
        requireView().findViewById<ImageView>(ErbanR.id.iv_hide).setOnClickListener {
            passwordHidden = !passwordHidden
            // The icon follows the new state: hidden loads ic_hide_password and visible loads
            // ic_show_password.
            ImageLoader2.loadImage(context,
                if (passwordHidden) {
                    R.drawable.ic_hide_password
                } else {
                    R.drawable.ic_show_password
                },
                requireView().findViewById(ErbanR.id.iv_hide)
            )
            // Switch between masked and plain-text password input
            if (passwordHidden) {
                requireView().findViewById<EditText>(ErbanR.id.et_password).inputType =
                    InputType.TYPE_TEXT_VARIATION_PASSWORD or
                            InputType.TYPE_CLASS_TEXT
            } else {
                requireView().findViewById<EditText>(ErbanR.id.et_password).inputType =
                    InputType.TYPE_CLASS_TEXT or
                            InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
            }
        }
        // Sets the starting icon from the current flag before any tap; on a fresh dialog the flag
        // is true.
        ImageLoader2.loadImage(context,
            if (passwordHidden) {
                R.drawable.ic_hide_password
            } else {
                R.drawable.ic_show_password
            },
            requireView().findViewById(ErbanR.id.iv_hide)
        )
        // With no listener, nothing is checked. An empty entry shows a toast and keeps the
        // dialog open; in every other case the dialog is dismissed.
        requireView().findViewById<DrawableTextView>(ErbanR.id.tv_confirm).setOnClickListener {
            listener?.let {
                // Trimming first means an entry of only spaces counts as empty, and the listener
                // receives the trimmed value.
                val passwordInput = requireView().findViewById<EditText>(ErbanR.id.et_password).text.toString().trim()
                if (passwordInput.isEmpty()) {
                    ToastMessageUtils.showToast("请输入二级密码")
                    return@setOnClickListener
                } else {
                    it.onConfirm(passwordInput)
                }
            }
            dismiss()
        }
        requireView().findViewById<TextView>(ErbanR.id.tv_go_setting).setOnClickListener {
            // Does nothing when the fragment has no context; in both cases the dialog stays open.
            context?.let { it1 -> ConfirmPhoneActivity.Launcher.launch(it1, true) }
        }
    }

    /**
     * Returns this, so a caller can create the dialog and set the listener in one expression.
     */
    fun setListener(listener: PasswordConfirmListener): PasswordConfirmDialog {
        this.listener = listener
        return this
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    interface PasswordConfirmListener {

        fun onConfirm(password: String)
    }
}
