/*
 * Shows a confirm dialog whose message text, submit label, window gravity and vertical offset come
 * from the arguments Bundle built by Factory.create. onCreate copies those arguments into fields,
 * onCreateView sizes and places the window from them, and onViewCreated fills in the texts and
 * wires the two buttons. The confirm callback is held only in a field set through
 * setOnConfirmClickListener, not in the arguments, so it has to be set on each instance before the
 * submit button is tapped.
 */
package com.talvevex.myyw.ui.me.user.dialog

import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.talvevex.myyw.R
import com.talvevex.myyw.base.fragment.BaseDialogFragment
import com.pelridor.erban.R as ErbanR

class ConfirmDialog : BaseDialogFragment() {

    /**
     * Stays CENTER only when no arguments are set; when arguments exist, onCreate replaces it with
     * the stored value.
     */
    private var gravity = Gravity.CENTER

    private var spacing = 0

    private var content: String = ""

    private var rightStr: String = ""

    var listener: OnConfirmClickListener? = null
        private set

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val arguments = arguments
        if (null != arguments) {
            gravity = arguments.getInt("gravity")
            spacing = arguments.getInt("spacing")
            content = arguments.getString("content") ?: ""
            rightStr = arguments.getString("rightStr") ?: ""
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val window = dialog!!.window
        val view = inflater.inflate(
            R.layout.dialog_best_friend_confirm,
            window!!.findViewById<View>(android.R.id.content) as ViewGroup,
            false
        )
        isCancelable = true
        // A transparent window background lets the inflated layout's own shape and corners show.
        window.setBackgroundDrawable(ColorDrawable(0))
        window.setWindowAnimations(R.style.ErbanCommonWindowAnimationStyle)
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        window.setGravity(gravity)
        // Any positive spacing gives the same fixed y offset of 100 pixels from the gravity
        // position; zero or a negative value leaves the window where gravity puts it.
        if (spacing > 0) {
            val params = window.attributes
            params.y = 100
            window.attributes = params
        }
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // An empty string keeps whatever text the layout defines.
        if (!TextUtils.isEmpty(content)) {
            requireView().findViewById<TextView>(ErbanR.id.tv_content).text = content
        }
        if (!TextUtils.isEmpty(rightStr)) {
            requireView().findViewById<TextView>(ErbanR.id.tv_submit).text = rightStr
        }
        requireView().findViewById<TextView>(ErbanR.id.tv_cancel).setOnClickListener {
            dismiss()
        }
        // Dismisses before calling the listener, so the callback runs after the dismissal has been
        // requested.
        requireView().findViewById<TextView>(ErbanR.id.tv_submit).setOnClickListener {
            dismiss()
            listener!!.onConfirm()
        }
    }

    fun setOnConfirmClickListener(onclickListener: OnConfirmClickListener) {
        listener = onclickListener
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    interface OnConfirmClickListener {
        fun onConfirm()
    }

    companion object Factory {
        /**
         * The values are stored as Serializable; onCreate reads them back with getInt and
         * getString under the same four keys.
         */
        fun create(content: String, rightStr: String, gravity: Int, spacing: Int): ConfirmDialog {
            val dialog = ConfirmDialog()
            val args = Bundle()
            args.apply {
                putSerializable("gravity", gravity)
                putSerializable("spacing", spacing)
                putSerializable("content", content)
                putSerializable("rightStr", rightStr)
            }
            dialog.arguments = args
            return dialog
        }
    }
}
