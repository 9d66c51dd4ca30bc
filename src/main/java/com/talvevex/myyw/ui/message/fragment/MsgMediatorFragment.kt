/*
 * Hosts the NIM UIKit recent-contacts list under a header with three actions. initView registers
 * this fragment as the list's callback and then adds the list into flt_fragment through the child
 * fragment manager. Contact taps therefore come back to onItemClick, which opens a team or P2P
 * chat depending on the session type. One debouncing click listener, attached in initListeners,
 * sends the greeting icon to a dialog, the more icon to MsgEntranceActivity, and the fast-read
 * text to clearing every unread count.
 */
package com.talvevex.myyw.ui.message.fragment

import android.view.View
import com.blankj.utilcode.util.FragmentUtils
import com.blankj.utilcode.util.ClickUtils
import com.talvevex.myyw.R
import com.talvevex.myyw.base.fragment.BaseFragment
import com.talvevex.myyw.ui.message.activity.MsgEntranceActivity
import com.talvevex.myyw.ui.message.dialog.MsgHiDialog
import com.talvevex.myyw.utils.ChatHelper
import com.netease.nim.uikit.NimUIKit
import com.netease.nim.uikit.recent.RecentContactsCallback
import com.netease.nim.uikit.recent.RecentContactsFragment
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum
import com.netease.nimlib.sdk.msg.model.RecentContact
import com.pelridor.erban.libcommon.utils.LogUtil
import com.pelridor.xchat_core.im.message.IIMMessageCore
import com.pelridor.xchat_framework.coremanager.CoreManager
import kotlinx.android.synthetic.main.fragment_msg_mediator.*

/**
 * @descibe 消息
 */
class MsgMediatorFragment : BaseFragment(), RecentContactsCallback {
    // The list fragment is created together with this fragment object, and initView adds that same
    // instance.
    private val recentFragment = RecentContactsFragment()

    override fun getRootLayoutId(): Int {
        return R.layout.fragment_msg_mediator
    }

    override fun initListeners() {
        iv_more.setOnClickListener(clickListener)
        iv_hi.setOnClickListener(clickListener)
        tv_fast_read.setOnClickListener(clickListener)
    }

    override fun initView() {
        // The callback is set before the transaction commits, so the list's events reach this
        // fragment from its first load.
        recentFragment.setCallback(this)
        childFragmentManager.beginTransaction().add(R.id.flt_fragment, recentFragment).commit()
    }

    // A single shared listener serves all three views. It tells them apart by comparing the
    // clicked view to each synthetic view reference, and any other view does nothing.
    private var clickListener: ClickUtils.OnDebouncingClickListener = object : ClickUtils.OnDebouncingClickListener() {
        override fun onDebouncingClick(v: View?) {
            if (v == null) {
                return
            }
            if (v == iv_hi) {
                showOptionsDialog()
            }
            else if(v == iv_more){
                LogUtil.log(" iv_more ")
                // Opens the four-tab list screen with the type "fan". That screen always starts on
                // its first tab.
                MsgEntranceActivity.launch("fan")
            }
            else if(v == tv_fast_read){
                clearAllUnread()
            }
        }
    }

    private fun showOptionsDialog() {
        val messageDialog = MsgHiDialog()
        // The dialog is shown through the fragmentManager that holds this fragment, under the tag
        // "dialog".
        messageDialog.show(fragmentManager, "dialog")
    }

    private fun clearAllUnread() {
        // Unread counts are cleared through the IIMMessageCore fetched from CoreManager, not
        // through the list fragment.
        CoreManager.getCore(IIMMessageCore::class.java).clearAllUnreadMsg()
    }

    // A null contact is ignored. Session types other than Team and P2P also fall through and do
    // nothing.
    override fun onItemClick(recentContact: RecentContact?) {
        if (recentContact == null) return

        if (recentContact.sessionType == SessionTypeEnum.Team) {
            NimUIKit.startTeamSession(activity, recentContact.contactId)
        } else if (recentContact.sessionType == SessionTypeEnum.P2P) {
            ChatHelper.openP2P(activity, recentContact.contactId)
        }
    }

    // Returns null for every attachment, and the tip-message hook below does the same.
    override fun getDigestOfAttachment(recentContact: RecentContact, msgAttachment: MsgAttachment): String? {
        return null
    }

    override fun getDigestOfTipMsg(recentContact: RecentContact): String? {
        return null
    }

    override fun onRecentContactsLoaded() {}

    override fun onUnreadCountChange(unreadCount: Int) {}

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object
}
