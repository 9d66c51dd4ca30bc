/*
 * Shows a full-screen dialog with one UserInfo's avatar and nick, and returns that same UserInfo
 * to a listener when the root view is tapped. setData must be called before the view is created,
 * because onViewCreated reads both lateinit fields. If the user field is unset, the dialog logs
 * and dismisses itself instead. A tap calls onSend first and then dismisses.
 */
package com.talvevex.myyw.ui.sign.dialog

import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import com.talvevex.myyw.R
import com.talvevex.myyw.base.dialog.BaseDialogFragment
import com.talvevex.myyw.utils.ImageLoader2
import com.pelridor.erban.libcommon.utils.LogUtils
import com.pelridor.xchat_core.user.bean.UserInfo
import kotlinx.android.synthetic.main.dialog_recommend_room.*

class RecommendRoomDialog : BaseDialogFragment() {

    private lateinit var mRoomInfo: UserInfo
    private lateinit var sendOnclick: OnSendClickListener

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The full-screen style lets the MATCH_PARENT layout set in onCreateView actually cover
        // the screen.
        setStyle(STYLE_NORMAL, R.style.DialogFullScreen)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val window = dialog.window

        val view = inflater.inflate(R.layout.dialog_recommend_room, window.findViewById(android.R.id.content), false)

        // Color 0 gives the window a fully transparent background, so only the inflated layout
        // draws.
        window!!.setBackgroundDrawable(ColorDrawable(0))
        window.setWindowAnimations(R.style.ErbanCommonWindowAnimationStyle)
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT)
        window.setGravity(Gravity.CENTER)

        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Reading an unset lateinit field would throw, so a dialog shown without setData closes
        // right away.
        if (!::mRoomInfo.isInitialized) {
            LogUtils.log("mRoomInfo  未初始化")
            dismiss()
            return
        }
        ImageLoader2.loadImageWithPlaceholder(context, mRoomInfo.avatar, iv_recommend_room, R.drawable.sy_ic_logo_default_img_square, R.drawable.sy_ic_logo_default_img_square)
        tv_recommend_room_hint.text = mRoomInfo.nick

        root_rlt.setOnClickListener {
            sendOnclick.onSend(mRoomInfo)
            dismiss()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    // Both values are read in onViewCreated, so this must be called before the dialog is shown.
    fun setData(sendOnclick: OnSendClickListener, mBean: UserInfo) {
        this.sendOnclick = sendOnclick
        this.mRoomInfo = mBean
    }

    interface OnSendClickListener {
        fun onSend(t: UserInfo)
    }

}
