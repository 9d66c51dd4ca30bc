/*
 * Shows the outcome of grabbing a red packet: either a success layout with the amount or a failure
 * layout. newInstance packs the packet id, the amount text and the fail flag into the arguments,
 * and onCreate reads them back into fields. onViewCreated then switches the views by the flag. The
 * detail row opens RedPacketResultListDialog for the same packet on top of this dialog.
 */
package com.talvevex.myyw.room.game.redpacket.setting

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.hncxco.library_ui.widget.DrawableTextView
import com.talvevex.myyw.R
import com.talvevex.myyw.base.fragment.BaseDialogFragment

class RedPacketResultDialog : BaseDialogFragment() {

    companion object ResultDialogFactory {
        /**
         * Values go through the arguments bundle rather than constructor fields, so they survive
         * the fragment being recreated.
         */
        fun newInstance(redId: String, number: String, isFail: Boolean): RedPacketResultDialog {
            val dialog = RedPacketResultDialog()

            val args = Bundle()
            args.putString("redId", redId)
            args.putString("number", number)
            args.putBoolean("isFail", isFail)


            dialog.arguments = args
            return dialog
        }
    }

    /**
     * These defaults apply when the dialog is created without arguments, which shows the success
     * layout with empty amount text.
     */
    private var redId: String = ""
    private var number: String = ""
    private var fail: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.dialog)

        arguments?.let {
            number = it.getString("number")
            redId = it.getString("redId")
            // A missing isFail key is read as false, which means success.
            fail = it.getBoolean("isFail", false)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val window = dialog.window
        val view = inflater.inflate(R.layout.dialog_red_packet_result, window.findViewById(Window.ID_ANDROID_CONTENT) as ViewGroup, false)
        this.isCancelable = true
        window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        window.setWindowAnimations(R.style.ErbanCommonWindowAnimationStyle)
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
        window.setGravity(Gravity.CENTER)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        view.findViewById<ImageView>(R.id.iv_red_pack_result_close).setOnClickListener { dismiss() }
        // This dialog is not dismissed here, so closing the list returns to the result.
        view.findViewById<LinearLayout>(R.id.ll_red_pack_result_detail).setOnClickListener {
            RedPacketResultListDialog.ResultListDialogFactory.newInstance(redId.toString())
                    .show(fragmentManager, "dialog")
        }
        showResult(fail)
    }

    /**
     * Reads views with requireView, so it must run only after onCreateView has returned a view, as
     * onViewCreated ensures. INVISIBLE rather than GONE keeps the hidden views' space, so the
     * layout keeps the same size for both outcomes.
     */
    private fun showResult(fail: Boolean) {
        requireView().findViewById<DrawableTextView>(R.id.iv_red_pack_result_bg).setBackgroundResource(
                if (fail) {
                    R.drawable.ic_room_red_pack_result_fail_bg
                } else {
                    R.drawable.ic_room_red_pack_result_success_bg
                }
        )

        requireView().findViewById<TextView>(R.id.tv_red_pack_result_fail_1).visibility = if (fail) View.VISIBLE else View.INVISIBLE
        requireView().findViewById<TextView>(R.id.tv_red_pack_result_success_1).visibility = if (fail) View.INVISIBLE else View.VISIBLE
        requireView().findViewById<LinearLayout>(R.id.ll_red_pack_result_success_2).visibility = if (fail) View.INVISIBLE else View.VISIBLE
        requireView().findViewById<TextView>(R.id.tv_red_pack_result_gold_num).visibility = if (fail) View.INVISIBLE else View.VISIBLE



        // The amount text is set in both cases but shows only on success, because the view is
        // hidden on failure; for example, fail true with "50" shows no amount.
        requireView().findViewById<TextView>(R.id.tv_red_pack_result_gold_num).text = number

    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
