/*
 * Shows a centered, non-cancelable dialog that lets the current user pick one other mic occupant
 * and reports that user's uid. When the view is created, it reads the room's mic queue from
 * AvRoomDataManager. It turns each occupied mic, other than the current user's, into a UserInfo
 * and hands the list to a three-column grid adapter. Tapping a cell stores its position in the
 * adapter, and confirm reads that position back to find the user, calls the OnSendClickListener,
 * then dismisses. The listener must be set through setSendListener before confirm is pressed, or
 * the choice is dropped.
 */
package com.talvevex.myyw.room.avroom.widget.dialog

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.hncxco.library_ui.widget.DrawableTextView
import com.talvevex.myyw.R
import com.talvevex.myyw.base.fragment.BaseDialogFragment
import com.talvevex.myyw.room.avroom.adapter.BlindDateHeartSelectAdapter
import com.pelridor.erban.libcommon.utils.ToastUtil
import com.pelridor.xchat_core.auth.IAuthCore
import com.pelridor.xchat_core.manager.AvRoomDataManager
import com.pelridor.xchat_core.user.bean.UserInfo
import com.pelridor.xchat_framework.coremanager.CoreManager

class BlindDateHeartSelectDialog : BaseDialogFragment() {

    /**
     * Receives the chosen user's uid on confirm; it stays null until setSendListener is called.
     */
    private var sendListener: OnSendClickListener? = null

    /**
     * Starts with no data; it is filled once in onViewCreated and also holds the selected position
     * that confirm reads.
     */
    private val adapter = BlindDateHeartSelectAdapter(null)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.dialog)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val window = dialog.window
        val view = inflater.inflate(R.layout.dialog_blind_date_heart_select, window.findViewById<ViewGroup>(android.R.id.content), false)
        // Back presses and outside taps do not dismiss the dialog, so the dismiss() after a
        // confirmed choice is its only exit in this class.
        isCancelable = false
        window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        window.setWindowAnimations(R.style.ErbanCommonWindowAnimationStyle)
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        window.setGravity(Gravity.CENTER)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val rvUser = view.findViewById<RecyclerView>(com.pelridor.erban.R.id.rv_user)
        rvUser.layoutManager = GridLayoutManager(context, 3)
        rvUser.adapter = adapter

        // Everyone on the mic except the current user
        val list = mutableListOf<UserInfo>()
        val memberCount = AvRoomDataManager.get().mMicQueueMemberMap.size()
        // Looks up mic positions 0 through the member count, inclusive; positions with no entry
        // return null and are skipped.
        for (i in 0..memberCount) {
            val micMemberInfo = AvRoomDataManager.get().mMicQueueMemberMap[i]
            if (micMemberInfo != null) {
                // Only a mic with both a chat-room member and mic info becomes a list entry.
                if (micMemberInfo.mChatRoomMember != null && micMemberInfo.mRoomMicInfo != null) {
                    // Compares as strings: the current uid 1001 becomes "1001" and matches account
                    // "1001", so the user never appears in their own list.
                    if (CoreManager.getCore(IAuthCore::class.java).currentUid.toString() != micMemberInfo.mChatRoomMember.account) {
                        val userInfo = UserInfo()
                        userInfo.setAvatar(micMemberInfo.mChatRoomMember.avatar)
                        // The account must be numeric text, since toLong() throws on anything
                        // else.
                        userInfo.setUid(micMemberInfo.mChatRoomMember.account.toLong())
                        userInfo.setNick(micMemberInfo.mChatRoomMember.nick)
                        userInfo.setGender(micMemberInfo.mChatRoomMember.gender)
                        list.add(userInfo)
                    }
                }
            }
        }

        adapter.setNewData(list)

        adapter.setOnItemClickListener { adapter, view, position ->
            this.adapter.selectedPosition = position
            this.adapter.notifyDataSetChanged()
        }

        view.findViewById<DrawableTextView>(com.pelridor.erban.R.id.tv_confirm).setOnClickListener {
            // A position of -1 means nothing has been picked; a toast is shown and the dialog
            // stays open.
            if (adapter.selectedPosition == -1) {
                ToastUtil.show("未选择心动对象")
                return@setOnClickListener
            }
            // The stored position indexes the list built above, so position 2 gives the third mic
            // occupant.
            val userInfo = adapter.data[adapter.selectedPosition]
            // Without a listener, nothing is reported, but the dialog still closes.
            sendListener?.onSendClick(userInfo.uid)
            dismiss()
        }
    }


    /**
     * Returns the dialog so it can be chained straight into showing it.
     */
    fun setSendListener(sendOnclick: OnSendClickListener): BlindDateHeartSelectDialog {
        sendListener = sendOnclick
        return this
    }

    interface OnSendClickListener {
        fun onSendClick(recvUid: Long)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
