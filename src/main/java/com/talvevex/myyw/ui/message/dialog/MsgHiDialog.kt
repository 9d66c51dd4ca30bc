/*
 * Shows a dialog where the current user picks people from a paged grid of hot users and sends each
 * chosen person a greeting as a peer-to-peer IM text message. onViewCreated wires the clicks and
 * grids, then starts two HTTP requests: one loads the user's own profile to build the greeting
 * list and preset its first entry, the other fills the user grid and switches between the grid and
 * an empty view. The greeting text view holds the chosen greeting, and each adapter's item data
 * holds the selection state that sendGreetings reads. Messages go out only after the appear
 * request succeeds with data, and then the dialog closes.
 */
package com.talvevex.myyw.ui.message.dialog

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.support.v7.widget.RecyclerView
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout

import com.blankj.utilcode.util.ToastUtils
import com.gcssloop.widget.PagerGridLayoutManager
import com.hncxco.library_ui.widget.DrawableTextView
import com.talvevex.myyw.R
import com.talvevex.myyw.base.dialog.BaseDialogFragment
import com.talvevex.myyw.ui.message.adapter.MsgHiDialogAdapter
import com.talvevex.myyw.ui.message.adapter.MsgHiDialogCallTextAdapter
import com.talvevex.myyw.utils.InputChecker
import com.netease.nimlib.sdk.NIMClient
import com.netease.nimlib.sdk.msg.MessageBuilder
import com.netease.nimlib.sdk.msg.MsgService
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum
import com.netease.nimlib.sdk.msg.model.IMMessage
import com.pelridor.erban.R as ErbanR
import com.pelridor.erban.libcommon.utils.LogUtils
import com.pelridor.erban.libcommon.utils.ToastUtil
import com.pelridor.erban.libcommon.net.http.HttpClient
import com.pelridor.xchat_core.UriProvider
import com.pelridor.xchat_core.auth.IAuthCore
import com.pelridor.xchat_core.user.bean.UserInfo
import com.pelridor.xchat_framework.coremanager.CoreManager
import com.pelridor.xchat_framework.http_image.util.DefaultParams
import com.pelridor.xchat_framework.http_image.result.ServiceResult

/**
 * The adapters are fields, so the click handlers, the HTTP callbacks and sendGreetings all work on
 * the same data.
 */
class MsgHiDialog : BaseDialogFragment() {

    /**
     * Grid of UserInfo items. Each item's isSelect flag is toggled by taps, and sendGreetings
     * sends a message to every item whose flag is set.
     */
    private val hiAdapter = MsgHiDialogAdapter(null)

    /**
     * List of greeting strings. Tapping one copies it into the greeting text view, which is where
     * sendGreetings reads the text to send.
     */
    private val callTextAdapter = MsgHiDialogCallTextAdapter(null)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.dialog)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        // Both !! assume the fragment is shown as a dialog. By onCreateView the dialog and its
        // window exist, so the window can be styled before the view is returned.
        val window = dialog!!.window!!
        // The window content view is passed only to supply layout params. attachToRoot is false
        // because the fragment adds the returned view itself.
        val view = inflater.inflate(R.layout.dialog_msg_hi_layout, window.findViewById(android.R.id.content), false)

        isCancelable = true
        // The transparent window background lets the layout's own background show. The window is
        // full width and as tall as its content, centred on screen.
        window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        window.setWindowAnimations(R.style.ErbanCommonWindowAnimationStyle)
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        window.setGravity(Gravity.CENTER)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        view.findViewById<DrawableTextView>(ErbanR.id.tv_msg_dg_hi_confirm).setOnClickListener {
            sendGreetings()
        }

        view.findViewById<ImageView>(ErbanR.id.iv_msg_dg_hi_close).setOnClickListener {
            dismiss()
        }

        // A grid of 3 rows and 3 columns per page, so one page shows up to 9 users.
        val userListManager = PagerGridLayoutManager(3, 3, 0)
        view.findViewById<RecyclerView>(ErbanR.id.rv_msg_dg_hi_user_list).run {
            layoutManager = userListManager
        }
        view.findViewById<RecyclerView>(ErbanR.id.rv_msg_dg_hi_user_list).run {
            adapter = hiAdapter
        }
        // Several users can be selected at once. A tap flips only that item's flag, and the whole
        // grid is redrawn so its selected look matches.
        hiAdapter.setOnItemClickListener { _, _, position ->
            hiAdapter?.data?.get(position)?.let {
                it.isSelect = !it.isSelect
                hiAdapter.notifyDataSetChanged()
            }
        }
        // The grid starts with no data until loadHotUsers replaces it.
        hiAdapter.setNewData(null)

        // Tapping the greeting text shows or hides the greeting list below it.
        view.findViewById<DrawableTextView>(ErbanR.id.tv_msg_dg_hi_home_call_text).setOnClickListener {
            view.findViewById<RecyclerView>(ErbanR.id.rv_msg_dg_hi_home_call_list).run {
                visibility = if (visibility == View.VISIBLE) View.GONE else View.VISIBLE
            }
        }
        // One column of 3 rows per page for the greeting strings.
        val callTextManager = PagerGridLayoutManager(3, 1, 0)
        view.findViewById<RecyclerView>(ErbanR.id.rv_msg_dg_hi_home_call_list).run {
            layoutManager = callTextManager
        }
        view.findViewById<RecyclerView>(ErbanR.id.rv_msg_dg_hi_home_call_list).run {
            adapter = callTextAdapter
        }

        // Picking a greeting writes it into the text view and collapses the list. The text view,
        // not the adapter, holds the choice that will be sent.
        callTextAdapter.setOnItemClickListener { _, _, position ->
            callTextAdapter?.data?.get(position)?.let {
                view.findViewById<DrawableTextView>(ErbanR.id.tv_msg_dg_hi_home_call_text).setText(it)
                view.findViewById<RecyclerView>(ErbanR.id.rv_msg_dg_hi_home_call_list).visibility = View.GONE
            }
        }

        loadUserInfo()

        loadHotUsers()
    }

    /**
     * Asks for the current user's own profile: the same uid is sent as both queryUid and uid,
     * together with the auth ticket.
     */
    private fun loadUserInfo() {
        //拉去用户资料
        val uid = CoreManager.getCore(IAuthCore::class.java).currentAccount.uid
        val params = DefaultParams.getDefaultParams()
        params.put("queryUid", uid.toString())
        params.put("uid", uid.toString())
        params.put("ticket", CoreManager.getCore(IAuthCore::class.java).ticket)
        HttpClient.getInstance().getRequest(UriProvider.getUserInfo(), params,
                object : HttpClient.ResponseCallback<ServiceResult<UserInfo>?>() {
                    override fun onResponse(response: ServiceResult<UserInfo>?) {
                        handleResult(response)
                    }

                    override fun onError(e: Exception) {
                        ToastUtils.showLong(e.toString())
                    }

                    fun handleResult(result: ServiceResult<UserInfo>?) {
                        if (result != null) {
                            if (result.isSuccess) {
                                val userInfo: UserInfo? = result.data
                                userInfo?.let {
                                    val callTextList = mutableListOf<String>()
                                    // A gender value of 2 selects the first set of 7 greetings.
                                    // Any other value, including 0, selects the set of 8.
                                    if (it.gender == 2) {
                                        callTextList.add(" 小哥哥，想我了吗？")
                                        callTextList.add(" 嗨,小哥哥，请问去你心里的路怎么走？")
                                        callTextList.add(" 嗨,小哥哥，想和你一起看钻石看月亮呢～")
                                        callTextList.add(" 小哥哥，想和你聊聊天呢...")
                                        callTextList.add(" 小哥哥，好想认识一下你哦...")
                                        callTextList.add(" 小哥哥，一起来聊天吧～")
                                        callTextList.add(" 小哥哥，想你了呢...")
                                    } else {
                                        callTextList.add(" 嗨！")
                                        callTextList.add(" 嗨,美女，请问去你心里的路怎么走？")
                                        callTextList.add(" 美女你好，你今天累吗？你在我脑子里跑了一整天了...")
                                        callTextList.add(" 美女，你好漂亮呀！")
                                        callTextList.add(" 美女，你猜猜我的心脏在哪边？是在你那边呢...")
                                        callTextList.add(" 美女，你真好看，想和你聊聊天。")
                                        callTextList.add(" 美女，处对象吗？")
                                        callTextList.add(" hi，能认识一下你吗？")
                                    }
                                    callTextAdapter.setNewData(callTextList)
                                    // Presets the first greeting so that confirm has text even if
                                    // the list is never opened. Both sets are non-empty, so index
                                    // 0 always exists.
                                    this@MsgHiDialog.view?.findViewById<DrawableTextView>(ErbanR.id.tv_msg_dg_hi_home_call_text)?.setText(callTextList[0])
                                }
                            } else {
                                ToastUtils.showLong(result.message)
                            }
                        } else {
                            ToastUtils.showLong((result as ServiceResult<*>?)?.message)
                        }
                    }
                })
    }

    /**
     * Loads the hot-user list for the current uid into the selectable grid.
     */
    private fun loadHotUsers() {
        val params = DefaultParams.getDefaultParams()
        params.put("uid", CoreManager.getCore(IAuthCore::class.java).currentUid.toString())
        HttpClient.getInstance().getRequest(UriProvider.MH.getUserHotList(), params,
                object : HttpClient.ResponseCallback<ServiceResult<List<UserInfo>>?>() {
                    override fun onResponse(response: ServiceResult<List<UserInfo>>?) {
                        handleResult(response)
                    }

                    override fun onError(e: Exception) {
                        ToastUtil.show(e.message)
                        // After a network error, the empty view is shown only if the grid has no
                        // items. Users loaded by an earlier reply stay visible.
                        if (hiAdapter.data.size == 0) {
                            this@MsgHiDialog.view?.findViewById<RecyclerView>(ErbanR.id.rv_msg_dg_hi_user_list)?.visibility = View.GONE
                            this@MsgHiDialog.view?.findViewById<LinearLayout>(ErbanR.id.rv_msg_dg_hi_user_empty)?.visibility = View.VISIBLE
                        } else {
                            this@MsgHiDialog.view?.findViewById<RecyclerView>(ErbanR.id.rv_msg_dg_hi_user_list)?.visibility = View.VISIBLE
                            this@MsgHiDialog.view?.findViewById<LinearLayout>(ErbanR.id.rv_msg_dg_hi_user_empty)?.visibility = View.GONE
                        }
                    }

                    fun handleResult(result: ServiceResult<List<UserInfo>>?) {
                        if (result != null) {
                            // A success flag without data counts as a failure. In that case the
                            // grid keeps its previous items and the error text is shown.
                            if (result.isSuccess && result.data != null) {
                                hiAdapter.setNewData(result.data)
                            } else {
                                ToastUtil.show(result.errorMessage)
                            }
                        } else {
                            ToastUtil.show((result as ServiceResult<*>?)?.errorMessage)
                        }
                        // Runs after every reply, successful or not. Example: a reply with 0 users
                        // hides the grid and shows the empty layout.
                        if (hiAdapter.data.size == 0) {
                            this@MsgHiDialog.view?.findViewById<RecyclerView>(ErbanR.id.rv_msg_dg_hi_user_list)?.visibility = View.GONE
                            this@MsgHiDialog.view?.findViewById<LinearLayout>(ErbanR.id.rv_msg_dg_hi_user_empty)?.visibility = View.VISIBLE
                        } else {
                            this@MsgHiDialog.view?.findViewById<RecyclerView>(ErbanR.id.rv_msg_dg_hi_user_list)?.visibility = View.VISIBLE
                            this@MsgHiDialog.view?.findViewById<LinearLayout>(ErbanR.id.rv_msg_dg_hi_user_empty)?.visibility = View.GONE
                        }
                    }
                })
    }

    /**
     * Reads the greeting when confirm is tapped, before the request. Changing the selection while
     * the request is in flight does not change the text that is sent.
     */
    private fun sendGreetings() {
        val callText = requireView().findViewById<DrawableTextView>(ErbanR.id.tv_msg_dg_hi_home_call_text).text.toString()
        val params = DefaultParams.getDefaultParams()
        params.put("uid", CoreManager.getCore(IAuthCore::class.java).currentUid.toString())
        // Posts the appear request first. Messages are sent only from its success callback.
        HttpClient.getInstance().postRequest(UriProvider.MH.postAppear(), params,
                object : HttpClient.ResponseCallback<ServiceResult<Any>?>() {
                    override fun onResponse(response: ServiceResult<Any>?) {
                        handleResult(response)
                    }

                    override fun onError(e: Exception) {
                        ToastUtil.show(e.message)
                    }

                    fun handleResult(result: ServiceResult<Any>?) {
                        if (result != null) {
                            if (result.isSuccess && result.data != null) {
                                // If the adapter data is null or empty, the nested lets return
                                // from handleResult before dismiss, so the dialog stays open.
                                // Example: with 9 users and 2 selected, two messages go out and
                                // then the dialog closes. With users present but none selected,
                                // nothing is sent and the dialog still closes.
                                hiAdapter?.data?.let { list ->
                                    if (list.size > 0) {
                                        list.firstOrNull()?.let {
                                            list.forEachIndexed { index, item ->
                                                if (item.isSelect) {
                                                    LogUtils.d(" $index uid = ${item.uid}")
                                                    LogUtils.d(" $index nick = ${item.nick}")
                                                    val textMsg = callText
                                                    // When check returns null, the return leaves
                                                    // handleResult itself, because let and
                                                    // forEachIndexed are inline. Later selected users
                                                    // get no message and the dialog stays open, while
                                                    // earlier ones have already been messaged.
                                                    InputChecker.check(textMsg, "获取不到打招呼文案")
                                                            ?: return
                                                    // The recipient account is the selected user's uid
                                                    // as a string, and each recipient gets a separate
                                                    // text message.
                                                    val account = item.uid.toString()
                                                    //聊天类型为点对点
                                                    val sessionType = SessionTypeEnum.P2P
                                                    //创建文本消息
                                                    val message: IMMessage = MessageBuilder.createTextMessage(
                                                            account, sessionType,
                                                            textMsg)

                                                    NIMClient.getService(MsgService::class.java)
                                                            .sendMessage(message, false)
                                                }

                                            }
                                        } ?: return
                                    }
                                } ?: return
                                // Runs only after the loop has finished sending to every selected
                                // user.
                                this@MsgHiDialog.dismiss()
                            } else {
                                ToastUtil.show(result?.errorMessage)
                            }
                        } else {
                            ToastUtil.show((result as ServiceResult<*>?)?.errorMessage)
                        }
                    }
                })
    }

    /**
     * Only delegates to the superclass. The adapters stay attached to the fragment, and the
     * callbacks look up views through view?, so a reply after this point touches no views.
     */
    override fun onDestroyView() {
        super.onDestroyView()
    }

}
