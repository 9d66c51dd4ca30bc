/*
 * Shows queued gift-notice banners one at a time, each sliding across this view from right to
 * left. Gift attachments arrive through a CoreManager event, which is registered only while the
 * view is attached, and are appended to noticeQueue. Each arrival sends message 0 to
 * RoomNoticeHandler. The handler calls showNext only when the queue is non-empty and no animation
 * is running; showNext builds the banner with createNoticeView, swaps it into fr_main and starts a
 * 6-second translation. When the animation ends, NoticeAnimatorListener clears animating and
 * currentInfo and sends message 0 again, so the queue drains in FIFO order.
 */
package com.talvevex.myyw.room.avroom.widget

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.animation.TimeInterpolator
import android.content.Context
import android.os.Handler
import android.os.Message
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView

import com.talvevex.myyw.R
import com.talvevex.myyw.room.AVRoomActivity
import com.talvevex.myyw.ui.widget.MarqueeTextView
import com.talvevex.myyw.ui.widget.magicindicator.buildins.UIUtil
import com.pelridor.xchat_core.im.custom.bean.IMCustomAttachment
import com.pelridor.xchat_core.im.custom.bean.RoomNoticeSendGiftAttachment
import com.pelridor.xchat_core.room.IRoomCoreClient
import com.pelridor.xchat_framework.coremanager.CoreEvent
import com.pelridor.xchat_framework.coremanager.CoreManager
import com.pelridor.xchat_framework.util.util.LogUtil2

import java.lang.ref.WeakReference
import java.util.ArrayList
import java.util.HashMap

class RoomNoticeView2 : FrameLayout, View.OnClickListener {

    /**
     * Holds the value from UIUtil.getScreenWidth, set in initView, and is used as the starting
     * translationX so each banner begins just past the right edge.
     */
    private var statusBarHeight =0
    /**
     * True from showNext until onAnimationEnd; while it is set, message 0 leaves the queue
     * untouched.
     */
    private var animating = false

    private val tag = "RoomNoticeView"
    private var currentView: View? = null
    /**
     * Info of the banner on screen; onClick reads it and onAnimationEnd resets it to null, so a
     * click after a banner finishes opens nothing.
     */
    private var currentInfo: RoomNoticeSendGiftAttachment.SendGiftInfo? = null
    /**
     * The add check is size > maxQueueSize, so the queue stops accepting new entries once it holds
     * 31.
     */
    private val maxQueueSize = 30
    /**
     * 显示队列
     * fifo
     */
    private val noticeQueue = ArrayList<RoomNoticeSendGiftAttachment.SendGiftInfo>()

    // handler
    private var handler: RoomNoticeHandler? = null

    /**
     * One listener instance is reused by every banner animation.
     */
    private val animatorListener = NoticeAnimatorListener(this)

    constructor(context: Context) : super(context) {
        initView(context)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initView(context)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initView(context)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Registers for @CoreEvent callbacks such as onGetRoomNoticeMessage; the registration is
        // removed again on detach.
        CoreManager.addClient(this)

    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        CoreManager.removeClient(this)
        // Drops pending next-banner messages and delayed marquee starts; with handler null, later
        // onAnimationEnd and onGetRoomNoticeMessage calls send nothing.
        handler?.removeCallbacksAndMessages(null)
        handler = null
    }


    private fun initView(context: Context) {
        View.inflate(context, R.layout.view_room_notice, this)
        statusBarHeight = UIUtil.getScreenWidth(context)
        // Handler() binds to the looper of the thread constructing the view, so handleMessage runs
        // on that thread.
        handler = RoomNoticeHandler(this)
    }


    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.tv_click -> {
                currentInfo?.let {
                    // Only positive room ids open a room; createNoticeView hides the button
                    // otherwise.
                    if (it.roomUid > 0) {
                        AVRoomActivity.start(context, it.roomUid, true)
                    }
                }
            }
        }
    }

    /**
     * 显示下一个通知
     */
    private fun showNext() {
        animating = true
        currentView?.let {
            it.visibility = View.INVISIBLE
        }
        // Removing index 0 takes the oldest entry; the handler has already checked that the queue
        // is non-empty.
        currentInfo = noticeQueue.removeAt(0)
        currentView = createNoticeView(currentInfo!!)

        (findCachedViewById(com.pelridor.erban.R.id.fr_main) as FrameLayout).apply {
            // Only one banner is kept in fr_main at a time.
            removeAllViews()
            addView(currentView)
        }


        currentView?.run {
            // Posting waits for layout so the width is measured; the animation then runs from the
            // screen width to minus the banner width, taking it fully past the left edge.
            post {
                LogUtil2.d(this@RoomNoticeView2.tag, "contentView-width:${currentView!!.width}")
                ObjectAnimator.ofFloat(currentView!!, "translationX",
                        statusBarHeight.toFloat(), -currentView!!.width.toFloat()).apply {
                    duration = 6000
                    /**
                     * 0-0.16 快速进入屏幕
                     * 0.16-0.87 匀速滚动
                     * 0.87-1 快速滚出屏幕
                     */
                    interpolator = TimeInterpolator {
                        // Piecewise-linear time mapping: at 0.16 the first branch gives 0.48, the
                        // middle branch rises only 0.06 per unit to 0.5226 at 0.87, and the last
                        // branch reaches 0.5226 + 4 × 0.13 = 1.0426 at 1.0.
                        if (it < 0.1600f) {
                            3 * it
                        } else if (it < 0.8700f) {
                            0.4800f + 0.0600f * (it - 0.1600f)
                        } else {
                            0.5226f + 4f * (it - 0.8700f)
                        }
                    }
                    addListener(animatorListener)
                    start()
                }
            }
        }

    }

    /**
     * 添加霸屏消息
     */
    @CoreEvent(coreClientClass = IRoomCoreClient::class)
    fun onGetRoomNoticeMessage(attachment: IMCustomAttachment) {
        // Only second == 1, the gift notice, is handled; other values are ignored.
        when (attachment.second) {
            1 -> {
                LogUtil2.d(tag, "onGetRoomNoticeMessage -- 送礼")
                // 发送礼物通知
                RoomNoticeSendGiftAttachment::class.java.run {
                    // The return inside the inline run exits onGetRoomNoticeMessage, dropping the
                    // notice when the queue is full.
                    if (noticeQueue.size > maxQueueSize) {
                        return
                    }
                    val info = (attachment as RoomNoticeSendGiftAttachment).roomNoticeInfo as RoomNoticeSendGiftAttachment.SendGiftInfo
                    noticeQueue.add(info)
                    // Sent even while a banner runs; the handler ignores it then, and
                    // onAnimationEnd sends another.
                    handler?.sendEmptyMessage(0)
                }
            }
        }


    }


    /**
     * 创建 Notice View
     */
    private fun createNoticeView(info: RoomNoticeSendGiftAttachment.SendGiftInfo): View {
        // Inflated with no parent, so the layout's root params are not applied until showNext adds
        // it to fr_main.
        val contentView = LayoutInflater.from(this.context).inflate(R.layout.view_room_notice_send_gift, null)
        val mTvContent = contentView.findViewById<MarqueeTextView>(R.id.tv_content)
        val tvClick = contentView.findViewById<TextView>(R.id.tv_click)
        tvClick.setOnClickListener(this)

        // Scrolling starts only one second after the slide-in animation begins, via
        // MarqueeStartRunnable.
        mTvContent.setMarquee(false)
        // spannable 拼接文案
        val spannableString = SpannableStringBuilder("")
        // Style ids 1 to 3 pick matching banner and button backgrounds; any other id keeps the
        // layout defaults.
        when (info.bgStyleId) {
            1 -> {
                contentView.setBackgroundResource(R.drawable.room_notice_bg_1)
                tvClick.setBackgroundResource(R.drawable.shape_0060ff_5dp)
            }
            2 -> {
                contentView.setBackgroundResource(R.drawable.room_notice_bg_2)
                tvClick.setBackgroundResource(R.drawable.shape_8421ff_5dp)
            }
            3 -> {
                contentView.setBackgroundResource(R.drawable.room_notice_bg_3)
                tvClick.setBackgroundResource(R.drawable.shape_ff8929_5dp)
            }
            else -> {

            }
        }
        if (info.roomUid > 0) {
            tvClick.visibility = View.VISIBLE
        } else {
            tvClick.visibility = View.INVISIBLE
        }

        //  标题
        val title = info.title
        // A non-empty title is wrapped in brackets, so "Top" becomes "【Top】"; an empty title adds
        // nothing.
        val temp = if (!TextUtils.isEmpty(title)) {
            when {
                title.startsWith("【", true) -> ""
                title.endsWith("】", true) -> ""
                else -> "【$title】"
            }
        } else {
            ""
        }
        spannableString.append(temp)

        var sendNick = info.sendNick
        // Names over six characters are cut to six plus "...", so "abcdefgh" becomes "abcdef...".
        sendNick = if (!TextUtils.isEmpty(sendNick)) {
            if (sendNick.length > 6) {
                sendNick.substring(0, 6) + "..."
            } else {
                sendNick
            }
        } else {
            ""
        }
        // Each colour span covers just the text appended immediately before it, measured back from
        // the current end of the builder.
        spannableString.append(sendNick)
        // 送礼人昵称颜色
        spannableString.setSpan(ForegroundColorSpan(context.resources.getColor(R.color.color_FFE400)),
                spannableString.length - sendNick.length, spannableString.length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        var receiveNick = info.receiveNick
        receiveNick = if (!TextUtils.isEmpty(receiveNick)) {
            if (receiveNick.length > 6) {
                val substring = receiveNick.substring(0, 6) + "..."
                // The count suffix is added only to a truncated name with several receivers; three
                // uids give "abcdef...等3人".
                if (info.receiveUid == null || info.receiveUid.size <= 1) {
                    substring
                } else {
                    "${substring}等${info.receiveUid.size}人"
                }
            } else {
                receiveNick
            }
        } else {
            ""
        }
        // 礼物名称
        var ss = "【" + info.giftName + "】x" + info.count

        spannableString.append(" 送给 ")
        spannableString.append(receiveNick)

        // 收礼人昵称颜色
        spannableString.setSpan(ForegroundColorSpan(context.resources.getColor(R.color.color_FFE400)),
                spannableString.length - receiveNick.length, spannableString.length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        // The gift part, e.g. "【Rose】x5", is appended after the receiver's colour span, so it
        // keeps the default colour.
        spannableString.append(ss)

        mTvContent.text = spannableString
        return contentView
    }


    /**
     * 动画监听
     */
    private class NoticeAnimatorListener(val owner: RoomNoticeView2) : AnimatorListenerAdapter() {

        /**
         * The banner becomes visible only here, once the animation has started and set its
         * position.
         */
        override fun onAnimationStart(animation: Animator) {
            LogUtil2.d(owner.tag, "开始播放")
            owner.currentView?.let {
                it.visibility = View.VISIBLE
                val tvContent = it.findViewById<View>(R.id.tv_content)
                // The marquee start is delayed one second and posted on the owner's handler, so
                // detaching cancels it.
                if (tvContent is MarqueeTextView) {
                    // 开始文字走马灯
                    owner.handler?.postDelayed(MarqueeStartRunnable(tvContent), 1000)
                }
            }
        }

        override fun onAnimationEnd(animation: Animator) {
            LogUtil2.d(owner.tag, "结束，播放下一个")
            // Clearing animating before sending message 0 lets the handler start the next queued
            // banner.
            owner.animating = false
            owner.currentView?.let {
                it.visibility = View.INVISIBLE
            }
            owner.currentInfo = null
            owner.handler?.sendEmptyMessage(0)
        }

        private class MarqueeStartRunnable(val view: View) : Runnable {
            override fun run() {
                (view as MarqueeTextView).setMarquee(true)
            }

        }

    }


    /**
     * 消息处理
     */
    private class RoomNoticeHandler(view: RoomNoticeView2) : Handler() {

        /**
         * A weak reference keeps pending messages from holding a detached view in memory.
         */
        private val viewRef = WeakReference<RoomNoticeView2>(view)

        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            viewRef.get()?.let {
                when (msg.what) {
                    0 -> {
                        // 更新消息
                        if (it.noticeQueue.size > 0) {
                            // Requests arriving mid-animation are dropped rather than deferred;
                            // onAnimationEnd sends the message that starts the next banner.
                            if (it.animating) {
                                return
                            } else {
                                it.showNext()
                            }
                        }

                    }
                }
            }

        }
    }

    /**
     * 缓存View
     */
    private var viewCache: HashMap<Int, View?>? = null

    /**
     * Caches findViewById results by id; a null result is stored but looked up again on the next
     * call, since get returns null for it.
     */
    fun findCachedViewById(id: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        var view = viewCache!![id]
        if (view == null) {
            view = findViewById(id)
            viewCache!![id] = view
        }
        return view
    }
}
