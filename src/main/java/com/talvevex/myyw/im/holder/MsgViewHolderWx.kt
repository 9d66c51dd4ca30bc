/*
 * Renders a chat message row whose attachment is a NimWxAttachment: a line of text plus an
 * underlined link that only the receiver sees, and tapping the link opens WxViewHelper with the
 * sender's account and nickname. inflateContentView looks up both text views and must run before
 * bindContentView, which dereferences them with !!. The holder registers itself with CoreManager
 * the first time getContentResId runs. After that, registration follows the row's attach and
 * detach events.
 */
package com.talvevex.myyw.im.holder

import android.graphics.Color
import android.graphics.Paint
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import com.blankj.utilcode.util.StringUtils
import com.talvevex.myyw.R
import com.talvevex.myyw.utils.pay.WxViewHelper
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter
import com.netease.nim.uikit.session.viewholder.MsgViewHolderBase
import com.pelridor.xchat_core.auth.IAuthCore
import com.pelridor.xchat_core.im.custom.bean.nim.NimWxAttachment
import com.pelridor.xchat_framework.coremanager.CoreManager
import me.jessyan.autosize.utils.AutoSizeUtils

class MsgViewHolderWx(adapter: BaseMultiItemFetchLoadAdapter<*, *>?) :
    MsgViewHolderBase(adapter) {

    /**
     * Both views are null until inflateContentView runs.
     */
    private var tvContent: TextView? = null
    private var tvClick: TextView? = null
    /**
     * Registration with CoreManager happens once per holder instance, no matter how often
     * getContentResId is called; after that it follows the row's attach state.
     */
    private var addClientFlag = false
    override fun getContentResId(): Int {
        if (!addClientFlag){
            addClientFlag = true
            CoreManager.addClient(this)
        }
        return R.layout.layout_msg_view_holder_wx
    }

    override fun inflateContentView() {
        tvContent = findViewById(R.id.tv_content)
        tvClick = findViewById(R.id.tv_click)
        // The holder stays registered only while its row is on screen, so rows scrolled away or
        // a closed chat leave no holder in CoreManager.
        view.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(v: View) = CoreManager.addClient(this@MsgViewHolderWx)
            override fun onViewDetachedFromWindow(v: View) = CoreManager.removeClient(this@MsgViewHolderWx)
        })
    }

    override fun bindContentView() {
        // The cast throws ClassCastException for any other attachment type, so this holder must
        // only be used for NimWxAttachment messages.
        val attachment = message.attachment as NimWxAttachment
        val content = attachment.wxContent
        val click = attachment.wxClickContent
        tvContent!!.text = content
        // Received messages draw both views in white and sent messages draw them in black.
        tvContent!!.setTextColor(if (isReceivedMessage) Color.WHITE else Color.BLACK)
        tvClick!!.setTextColor(if (isReceivedMessage) Color.WHITE else Color.BLACK)
        val authCore = CoreManager.getCore(IAuthCore::class.java)
        val uid = authCore.currentUid
        // The current uid is turned into a string before comparing, so uid 1024 matches
        // fromAccount "1024". A match means this device's user sent the message.
        if (StringUtils.equals(message.fromAccount, uid.toString() + "")) { //自己
            tvClick!!.visibility = View.GONE
            try {
                // The margin is set on the existing params object without calling setLayoutParams.
                // If the parent is not a RelativeLayout, the cast throws and the exception is only
                // printed.
                val rllp = tvContent!!.layoutParams as RelativeLayout.LayoutParams
                rllp.bottomMargin = AutoSizeUtils.dp2px(tvClick!!.context, 11f)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } else {
            tvClick!!.visibility = View.VISIBLE
            val paint = tvClick!!.paint
            // 获取到TextView上的画笔,为画笔设置flag
            paint.flags = Paint.UNDERLINE_TEXT_FLAG
            tvClick!!.text = click
            // The listener is replaced on every bind and reads message when clicked, so it always
            // uses the message currently bound to this holder.
            tvClick!!.setOnClickListener(object : View.OnClickListener{
                override fun onClick(v: View?) {
                    WxViewHelper.setAppContext(context)
                        .setObservedIdValue(message.fromAccount)
                        .setObservedNickValue(message.fromNick)
                        .show()
                }
            })
        }
    }


}
