/*
 * Shows another user's WeChat ids on request. Chained calls on the shared Builder store a target
 * id, nick and Context, and show() checks them and builds a helper that copies them. The helper
 * first asks the server for a viewing state, whose value decides the path: send a canned private
 * message, list the ids at once, offer a paid view, or fetch the ids with a second request.
 * pendingAction and pendingContent carry the price from the pay dialog's confirm, through the
 * asynchronous fetch, to the error handler.
 */
package com.talvevex.myyw.utils.pay

import android.content.Context
import android.support.v7.app.AppCompatActivity
import android.util.Log
import android.view.View
import android.widget.LinearLayout
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.ColorUtils
import com.blankj.utilcode.util.SpanUtils
import com.blankj.utilcode.util.ToastUtils
import com.talvevex.myyw.R
import com.talvevex.myyw.room.call.RoomRequests
import com.talvevex.myyw.room.call.ToastErrorCallback
import com.talvevex.myyw.ui.common.widget.dialog.ConfirmDialog
import com.talvevex.myyw.ui.me.user.dialog.VipOrGoldDialog
import com.talvevex.myyw.ui.me.user.dialog.WeChatDialog
import com.talvevex.myyw.ui.me.user.dialog.WxListDialog
import com.talvevex.myyw.ui.me.wallet.activity.ChargeActivity
import com.talvevex.myyw.ui.web.CommonWebViewActivity
import com.talvevex.myyw.utils.ChatUtils
import com.netease.nimlib.sdk.NIMClient
import com.netease.nimlib.sdk.msg.MessageBuilder
import com.netease.nimlib.sdk.msg.MsgService
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum
import com.netease.nimlib.sdk.msg.model.CustomMessageConfig
import com.pelridor.erban.libcommon.net.http.HttpClient
import com.pelridor.xchat_core.UriProvider
import com.pelridor.xchat_core.WebUrl
import com.pelridor.xchat_core.auth.IAuthCore
import com.pelridor.xchat_core.im.custom.bean.nim.NimWxAttachment
import com.pelridor.xchat_core.im.friend.IIMFriendCore
import com.pelridor.xchat_core.user.IUserCore
import com.pelridor.xchat_core.user.bean.UserInfo
import com.pelridor.xchat_core.user.bean.WeChatStateBean
import com.pelridor.xchat_core.user.bean.WxOrPaidBean
import com.pelridor.xchat_framework.coremanager.CoreManager
import com.pelridor.xchat_framework.http_image.request.DefaultParams
import com.pelridor.xchat_framework.http_image.result.ServiceResult
import me.jessyan.autosize.utils.AutoSizeUtils

/**
 * 查看对方微信号：先查询查看状态，再根据状态发私信、展示微信号或弹出付费弹框
 */
@Suppress(
    "UNUSED", "ComplexCondition", "MagicNumber", "NestedBlockDepth", "ReturnCount",
    "ControlFlowWithEmptyBody"
)
class WxViewHelper private constructor(builder: Builder) {
    /**
     * 被查看人的uid
     */
    val targetUid: String?
    private var nick: String?
    val context: Context?
    private var pendingAction = -1 //默认值-1
    /**
     * Price text from the pay dialog, kept so the VIP/gold dialog can show it if the fetch that
     * follows comes back with 2103.
     */
    private var pendingContent: String = ""

    /**
     * Builder is the companion object, so its values are shared by every caller. The id and nick
     * stay set after show(), and a later show() that skips their setters reuses them; the context
     * is let go once the helper has its own copy, so a closed screen isn't kept.
     */
    companion object Builder {

        /**
         * 被查看微信号的用户id
         */
        var observedId: String? = null
            private set
        /**
         * 被查看微信号的用户昵称
         */
        var observedNick: String? = null
            private set
        /**
         * 上下文
         */
        var context: Context? = null
            private set

        /** Set context.  */
        fun setContext(context: Context): Builder {
            // Only stores the reference. Nothing is checked until show().
            applyContext(context)
            return this
        }

        /** Set context (the name the chat's WeChat-id card uses).  */
        fun setAppContext(context: Context): Builder = setContext(context)

        /** Set observed id.  */
        fun setObservedIdValue(observedId: String): Builder {
            applyObservedId(observedId)
            return this
        }

        private fun applyContext(context: Context) {
            this.context = context
        }

        /** Set observed nick.  */
        fun setObservedNickValue(observedNick: String): Builder {
            applyObservedNick(observedNick)
            return this
        }

        /** Show.  */
        fun show() {
            // If a check fails, the method returns without clearing anything, so the values set so
            // far remain for the next call.
            if (!checkParamsValid()) {
                return
            }
            // The helper is passed the companion itself and reads the three values in init. The
            // HTTP request starts before context is cleared, and the helper keeps its own
            // reference.
            WxViewHelper(Builder).requestWxCheckState()
            context = null
        }

        private fun applyObservedId(observedId: String) {
            this.observedId = observedId
        }

        private fun applyObservedNick(observedNick: String) {
            this.observedNick = observedNick
        }

        /**
         * 判断参数是否合法
         *
         * @return true:合法  false:不合法
         */
        private fun checkParamsValid(): Boolean {
            // All three values are required. An empty id or nick fails just like null, so show()
            // does nothing but log.
            if (context == null) {
                Log.i("SeeWeChat", "checkParamsValid: context为null")
                return false
            }
            if (observedId == null || observedId?.length == 0) {
                Log.i("SeeWeChat", "checkParamsValid: observedId为null或者空字符串")
                return false
            }
            if (observedNick == null || observedNick?.length == 0) {
                Log.i("SeeWeChat", "checkParamsValid: observedNick为null或者空字符串")
                return false
            }
            return true
        }
    }

    /**
     * The values are copied at construction, so later setter calls on the shared Builder can't
     * change a request that is already running.
     */
    init {
        targetUid = Builder.observedId
        nick = Builder.observedNick
        context = Builder.context
    }

    /**
     * 查询查看对方微信号的状态
     */
    private fun requestWxCheckState() {
        val params = DefaultParams.getParams()
        // The same uid, ticket and targetUid triple is sent again by fetchWxId. Both requests
        // identify the viewer through the auth core, not through the Builder.
        params.put("uid", CoreManager.getCore(IAuthCore::class.java).currentUid.toString())
        params.put("ticket", CoreManager.getCore(IAuthCore::class.java).ticket)
        params.put("targetUid", targetUid)
        HttpClient.getInstance().request(
            UriProvider.ViewWeChat.getWxCheckState(),
            params,
            object : HttpClient.ResponseCallback<Any?>() {
                override fun onResponse(response: Any?) {
                    // An unchecked cast: the callback is typed Any?, and the reply is read as a
                    // ServiceResult holding a WeChatStateBean.
                    handleCheckResult(response as ServiceResult<WeChatStateBean>?)
                }

                private fun handleCheckResult(result: ServiceResult<WeChatStateBean>?) {
                    // A null result is ignored without any message.
                    result?.let {

                        if (it.isSuccess) {
                            handleState(it.data)
                        } else {
                            // Code 1447 opens the dialog for entering one's own WeChat id. Any
                            // other failure shows the server's errorMessage as a toast.
                            if (it.code == 1447) {
                                showWeChatDialog()
                            } else {
                                ToastUtils.showShort(result.errorMessage)
                            }
                        }
                    }
                }

                override fun onError(e: Exception) {
                    ToastUtils.showShort(e.toString())
                }
            })
    }

    private fun handleState(bean: WeChatStateBean) {
        when (bean.state) {
            0 -> {
                //对方未填写微信号：发私信请求并提示
                sendWxMessage()
                // The message is sent before the dialog appears, so it goes out even if the user
                // then closes the dialog.
                createDialog()
                    .setContent("抱歉，对方还未填写微信号，我们已将您的请求发送给对方，请等待回复～",
                        "查看私信", "关闭", object : ConfirmDialog.ConfirmCallback {
                            override fun onOk() {
                                // Friend status is looked up only when the user presses the
                                // button, and it is passed through to ChatUtils.openChat.
                                val isFriend =
                                    CoreManager.getCore(IIMFriendCore::class.java)
                                        .isMyFriend(targetUid)
                                targetUid?.let {
                                    // The id is parsed with toLong, so a non-numeric targetUid
                                    // would throw here.
                                    ChatUtils.openChat(context, isFriend, it.toLong())
                                }
                            }
                        })
            }
            1 -> {
                //可以直接查看微信号
                showWxListDialog(bean.wxId)
            }
            2 -> {
                //按当前用户身份决定发私信还是付费查看
                RoomRequests.queryUserInfo(
                    CoreManager.getCore(IAuthCore::class.java).currentUid,
                    object : ToastErrorCallback<Any?>() {
                        // The current user's own info is fetched, not the target's, because the
                        // choice depends on the viewer.
                        override fun onResponse(response: Any?) {
                            handleUserInfo(response as ServiceResult<UserInfo>?)
                        }

                        private fun handleUserInfo(result: ServiceResult<UserInfo>?) {
                            if (result == null) {
                                return
                            }
                            if (result.isSuccess) {
                                // When data is null nothing happens. When identity is 1 only the
                                // private message is sent, and no dialog or toast confirms it.
                                result.data?.run {
                                    if (identity == 1) {
                                        sendWxMessage()
                                    } else {
                                        showPayDialog(bean)
                                    }
                                }
                            } else {
                                ToastUtils.showShort(result.message)
                            }
                        }
                    })
            }
            4 -> {
                // State 4 skips any dialog and goes straight to fetching the ids.
                fetchWxId()
            }
            5 -> {
                // State 5 shows the price dialog with its shorter text. Its confirm fetches
                // directly and doesn't set pendingAction.
                showPaidDialog(bean)
            }
            else -> {
            }
        }
    }

    private fun showPayDialog(bean: WeChatStateBean) {
        val dialog = createDialog()
        dialog.setContent("", "查看微信号", "关闭", object : ConfirmDialog.ConfirmCallback {
            override fun onOk() {
                // Marks the fetch as coming from this dialog, so that a 2103 reply shows the
                // VIP/gold dialog with this price instead of the charge screen.
                pendingAction = 2
                pendingContent = bean.price.toString()
                fetchWxId()
            }
        })
        // The message is built as spans: grey text, the price plus "金币" in yellow, grey text, a
        // line break, then a clickable customer-service link.
        SpanUtils.with(dialog.tvMsg)
            .append("查看此微信需要花费").setForegroundColor(ColorUtils.getColor(R.color.color_6E6E6E))
            .append(bean.price.toString() + "金币，").setForegroundColor(ColorUtils.getColor(R.color.color_F7B500))
            .append("是否点击查看微信号？").setForegroundColor(ColorUtils.getColor(R.color.color_6E6E6E)).appendLine()
            .append("联系客服")
            .setClickSpan(ColorUtils.getColor(R.color.color_ff7550FF), true,
                object : View.OnClickListener {
                    override fun onClick(v: View) {
                        // context was checked non-null before this helper was built and is never
                        // reassigned, so the assertion holds.
                        CommonWebViewActivity.start(context!!, WebUrl.getWxCustomerService())
                        // Closes the pay dialog once the customer-service page is opened.
                        if (dialog.isShowing) dialog.dismiss()
                    }
                })
            .create() // 最后一步必须调用
        try {
            // The cast works only when tvMsg sits in a LinearLayout. Otherwise the exception is
            // swallowed and the text area keeps its default height (150dp here, 130dp in the paid
            // dialog).
            val lay = dialog.tvMsg.layoutParams as LinearLayout.LayoutParams
            lay.height = AutoSizeUtils.dp2px(dialog.tvMsg.context, 150f)
        } catch (e: Exception) {
        }
    }

    fun sendWxMessage() {
        // NimWxAttachment is built from the two shown numbers, and the two text fields set below
        // are the greeting and its clickable label.
        val attachment = NimWxAttachment(202, 202)
        attachment.wxContent = "你好，看了你的资料，我觉得挺有缘分的，请问能不能加一下你的微信"
        attachment.wxClickContent = " 查看其微信"
        val customMessageConfig =
            CustomMessageConfig()
        customMessageConfig.enablePush = false // 设置消息不推送
        // A P2P custom message to targetUid with empty text. Its content is carried by the
        // attachment.
        val chatMessage = MessageBuilder.createCustomMessage(
            targetUid, SessionTypeEnum.P2P, "",
            attachment, customMessageConfig
        )
        // 发送消息。如果有需要，可以设置 callback 回调发送结果。
        NIMClient.getService(MsgService::class.java)
            .sendMessage(chatMessage, false)
    }

    private fun showPaidDialog(bean: WeChatStateBean) {
        // Same layout as showPayDialog, but with different wording and no pendingAction.
        val dialog = createDialog()
        dialog.setContent(
            "", "查看微信号", "关闭", object : ConfirmDialog.ConfirmCallback {
                override fun onOk() {
                    //尝试获取对方微信号
                    fetchWxId()
                }
            })
        SpanUtils.with(dialog.tvMsg).append("查看此微信需要花费")
            .setForegroundColor(ColorUtils.getColor(R.color.color_6E6E6E))
            .append(bean.price.toString() + "金币，").setForegroundColor(ColorUtils.getColor(R.color.color_F7B500))
            .append("是否查看微信号？").setForegroundColor(ColorUtils.getColor(R.color.color_6E6E6E)).appendLine()
            .append("联系客服")
            .setClickSpan(ColorUtils.getColor(R.color.color_ff7550FF), true,
                object : View.OnClickListener {
                    override fun onClick(v: View) {
                        CommonWebViewActivity.start(context!!, WebUrl.getWxCustomerService())
                        if (dialog.isShowing) dialog.dismiss()
                    }
                })
            .create() // 最后一步必须调用
        try {
            val lay = dialog.tvMsg.layoutParams as LinearLayout.LayoutParams
            lay.height = AutoSizeUtils.dp2px(dialog.tvMsg.context, 130f)
        } catch (e: java.lang.Exception) {
        }
    }

    /**
     * 请求对方的微信号
     */
    private fun fetchWxId() {
        val params = DefaultParams.getParams()
        params.put("uid", CoreManager.getCore(IAuthCore::class.java).currentUid.toString())
        params.put("ticket", CoreManager.getCore(IAuthCore::class.java).ticket)
        params.put("targetUid", targetUid)
        HttpClient.getInstance()
            .request(UriProvider.ViewWeChat.getWx(), params,
                object : HttpClient.ResponseCallback<Any?>() {
                    override fun onResponse(response: Any?) {

                        // Same unchecked cast pattern as the state request, here to a
                        // WxOrPaidBean.
                        handleWxIdResult(response as ServiceResult<WxOrPaidBean>?)
                    }

                    private fun handleWxIdResult(result: ServiceResult<WxOrPaidBean>?) {
                        result?.let {
                            if (it.isSuccess) {
                                // On success the ids go straight to the list dialog, whichever
                                // path started the fetch.
                                showWxListDialog(it.data.wxId)
                            } else {
                                // Only 1447 and 2103 get their own handling. Every other failure,
                                // and onError, ends in a toast.
                                if (it.code == 1447 || it.code == 2103) {
                                    handleErrorCode(it.code)
                                } else {
                                    ToastUtils.showShort(it.errorMessage)
                                }
                            }
                        }
                    }

                    override fun onError(e: java.lang.Exception?) {
                        ToastUtils.showShort(e.toString())
                    }
                })
    }

    private fun handleErrorCode(code: Int) {
        when (code) {
            1447 -> {
                showWeChatDialog()
            }
            2103 -> {
                //充值
                if (pendingAction == 2) {
                    // Reset before the dialog is shown, so a later 2103 reply goes to the charge
                    // screen unless the pay dialog runs again.
                    pendingAction = -1
                    //查看微信才会调用
                    showVipDialog(pendingContent)
                } else {
                    // ActivityUtils starts the charge screen without this helper's context.
                    ActivityUtils.startActivity(ChargeActivity::class.java)
                }
            }
            else -> {
            }
        }
    }

    private fun showVipDialog(score: String?) {
        val dialog = VipOrGoldDialog()
        // A null score becomes an empty string before it is passed on.
        dialog.setData(score ?: "")
        try {
            // If context isn't an AppCompatActivity, or the fragment manager refuses the show, the
            // exception is swallowed and no dialog appears.
            dialog.show((context as AppCompatActivity).supportFragmentManager, "VipOrGlodDialog")
        } catch (e: java.lang.Exception) {
        }
    }

    /**
     * 未填写微信号
     */
    private fun showWeChatDialog() {
        val dialog = WeChatDialog()
        // The listener sends an update holding only uid and the typed wxId. It doesn't retry the
        // view, so the toast asks the user to tap again.
        dialog.setListener { wxId ->
            val userInfo = UserInfo()
            userInfo.uid = CoreManager.getCore(IAuthCore::class.java).currentUid
            userInfo.wxId = wxId
            CoreManager.getCore(IUserCore::class.java).requestUpdateUserInfo(userInfo)
            ToastUtils.showShort("小主，你已经填写好微信号，请再次点击按钮查看对方微信！")
            dialog.dismiss()
        }
        try {
            dialog.show((context as AppCompatActivity).supportFragmentManager, "ViewWeChatDialog")
        } catch (e: java.lang.Exception) {
        }
    }

    /**
     * 展示拿到的微信号
     */
    private fun showWxListDialog(wxIds: String) {
        //有微信号了
        val wxIds = wxIds.split(",").filter { it.isNotEmpty() }
        // A null nick becomes an empty title.
        val nick = nick ?: ""
        // Example: "a,,b," is split into "a", "", "b" and "", and the filter leaves the list [a,
        // b].
        val dialog = WxListDialog()
        dialog.setTitleAndList(nick, wxIds.toMutableList())
        try {
            // This uses the same tag as the WeChat-id entry dialog, and a failed cast or show is
            // swallowed the same way.
            dialog.show((context as AppCompatActivity).supportFragmentManager, "ViewWeChatDialog")
        } catch (e: java.lang.Exception) {
        }
    }

    private fun createDialog(): ConfirmDialog {
        val dialog = ConfirmDialog(context)
        // Back press and outside touches can't close the dialog, so it closes only through its own
        // buttons or the customer-service link.
        dialog.setCancelable(false)
        return dialog
    }
}
