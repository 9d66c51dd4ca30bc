/*
 * Shows the signed-in user's profile page: it fills the header from a UserInfo, sends taps to
 * other screens or web pages, and reacts to presenter results about hall and family membership.
 * Profile data is requested in onResume, in onHiddenChanged and after praise events, and arrives
 * through the @CoreEvent callbacks. Those callbacks go into updateUserInfo, which caches the
 * profile for the click handlers and asks the presenter for the family check. The hall button asks
 * the presenter to check the user's hall; the answer comes back through showHallInfo or showData,
 * and showLoadError opens a WeChat ID dialog.
 */
package com.talvevex.myyw.ui.me

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.support.v7.app.AlertDialog
import android.view.View
import android.view.WindowManager
import android.widget.EditText
import android.widget.TextView

import com.blankj.utilcode.util.ActivityUtils
import com.talvevex.myyw.R
import com.talvevex.myyw.base.fragment.BaseMvpFragment
import com.talvevex.myyw.ui.me.authenticate.RealNameActivity
import com.talvevex.myyw.ui.me.mvp.view.MeView
import com.talvevex.myyw.ui.me.shopping.activity.ShoppingMallActivity
import com.talvevex.myyw.ui.me.user.activity.AnchorCenterActivity
import com.talvevex.myyw.ui.me.user.dialog.WeChatInputDialog
import com.talvevex.myyw.ui.message.activity.AttentionListActivity
import com.talvevex.myyw.ui.message.activity.FansListActivity
import com.talvevex.myyw.ui.sign.TaskCenterActivity
import com.talvevex.myyw.ui.union.HallDetailsActivity
import com.talvevex.myyw.ui.union.UnionSortActivity
import com.talvevex.myyw.ui.web.CommonWebViewActivity
import com.talvevex.myyw.utils.AppLinkUtils
import com.talvevex.myyw.utils.ClickUtils
import com.talvevex.myyw.utils.ImageLoader2
import com.pelridor.erban.libcommon.utils.LogUtils
import com.pelridor.erban.libcommon.base.factory.PresenterBinding
import com.pelridor.xchat_core.WebUrl
import com.pelridor.xchat_core.auth.IAuthCore
import com.pelridor.xchat_core.praise.IPraiseClient
import com.pelridor.xchat_core.union.bean.HallInfoBean
import com.pelridor.xchat_core.union.bean.UnionListBean
import com.pelridor.xchat_core.user.IUserClient
import com.pelridor.xchat_core.user.IUserCore
import com.pelridor.xchat_core.user.bean.UserInfo
import com.pelridor.xchat_framework.coremanager.CoreEvent
import com.pelridor.xchat_framework.coremanager.CoreManager
import kotlinx.android.synthetic.main.fragment_me.*

@PresenterBinding(AnchorCenterPresenter::class)
class MeFragment : BaseMvpFragment<MeView, AnchorCenterPresenter>(), View.OnClickListener, MeView {

    // Last profile passed to updateUserInfo; it stays null until the first one arrives, so until
    // then the level, avatar and more-info taps do nothing and copyUserId shows its failure toast.
    private var userInfo: UserInfo? = null
    // Assigned only in initiate, and copyUserId dereferences it with !!, so initiate must run
    // before the ID can be tapped.
    private var clipboardManager: ClipboardManager? = null

    override fun initiate() {
        // activity!! throws if the fragment is not attached when this runs.
        clipboardManager = activity!!.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
    }

    // Every view here shares onClick as its listener; a view missing from this list never reaches
    // its branch in the when.
    override fun setClickListeners() {
        iv_task.setOnClickListener(this)
        iv_more_info.setOnClickListener(this)
        iv_avatar.setOnClickListener(this)
        tv_user_id.setOnClickListener(this)
        ll_attentions.setOnClickListener(this)
        ll_fans.setOnClickListener(this)
        llt_mall.setOnClickListener(this)
        llt_room.setOnClickListener(this)
        llt_wallet.setOnClickListener(this)
        llt_level.setOnClickListener(this)
        ll_my_authentication.setOnClickListener(this)
        ll_feedback.setOnClickListener(this)
        ll_set.setOnClickListener(this)
        //我的公会
        ll_my_union.setOnClickListener(this)
        //我的家族
        ll_my_hall.setOnClickListener(this)
        //客服
        ll_kefu.setOnClickListener(this)
        ll_headwear_center.setOnClickListener(this)
        //隐私设置
        ll_my_privacy_set.setOnClickListener(this)
        //我的等级
        ll_my_level.setOnClickListener(this)
        //商务合作
        ll_my_cooperation.setOnClickListener(this)
        ll_my_anchor.setOnClickListener(this)
        tv_me_invite_new_user.setOnClickListener(this)
        tv_me_anchor_center.setOnClickListener(this)
        iv_me_wallet.setOnClickListener(this)
    }

    @CoreEvent(coreClientClass = IUserClient::class)
    fun onRequestUserInfo(info: UserInfo) {
        LogUtils.d("info.uid  = ${info.getUid()}")
        // User info events can carry any user's profile, so only the current uid updates this
        // page; other users' data is ignored.
        if (info.getUid() == CoreManager.getCore(IAuthCore::class.java).getCurrentUid()) {
            updateUserInfo(info)
        }
    }


    override fun onResume() {
        super.onResume()
        // onResume also runs while the fragment is hidden in its container, so the request is
        // skipped then; onHiddenChanged requests it once the fragment is shown again.
        if (!isHidden) {
            val uid = CoreManager.getCore(IAuthCore::class.java).getCurrentUid()
            CoreManager.getCore(IUserCore::class.java)
                    .requestUserInfo(uid);
            LogUtils.d(" onResume 的刷新 ")
        }
    }

    // Together with onResume, this refreshes the profile each time the page becomes visible after
    // being hidden.
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {
            val uid = CoreManager.getCore(IAuthCore::class.java).getCurrentUid()
            CoreManager.getCore(IUserCore::class.java)
                    .requestUserInfo(uid);
            LogUtils.d(" onHiddenChanged  的刷新 ")
        }
    }

    override fun onClick(view: View) {
        // Taps that isFastClick reports as too quick are dropped before any navigation, which
        // stops the same screen from opening twice.
        if (ClickUtils.isFastClick()) {
            return
        }
        when (view.id) {
            R.id.iv_task -> {
                TaskCenterActivity.start(context)
            }
            R.id.ll_my_anchor -> {
                CommonWebViewActivity.start(mContext, WebUrl.getApplyForAnchor())
            }

            //商务合作
            R.id.ll_my_cooperation -> {
                CommonWebViewActivity.start(mContext, WebUrl.getBusinessCooperationg_MH())

            }
            //我的等级
            R.id.ll_my_level -> {
                // The page depends on identity: 1 opens the host level page and any other value
                // opens the wealth level page. Nothing opens while userInfo is still null.
                userInfo?.let {
                    //主播
                    if (it.identity == 1) {
                        CommonWebViewActivity.start(context, WebUrl.getTheHostLevel_MH())
                    } else {//普通用户
                        CommonWebViewActivity.start(context, WebUrl.getLevelOfWealth_MH())
                    }
                }

            }
            R.id.ll_kefu -> {
                CommonWebViewActivity.start(mContext, WebUrl.getKefuH5())
            }
            // Both views open the profile of the cached uid and do nothing before the first
            // profile arrives.
            R.id.iv_more_info, R.id.iv_avatar -> {
                userInfo?.let {
                    AppLinkUtils.toUserInfo(context, it.getUid())
                }
            }
            R.id.ll_attentions -> {
                //跳转到 关注列表
                startActivity(Intent(context, AttentionListActivity::class.java))
            }
            R.id.ll_fans -> {
                //跳转到 粉丝列表
                startActivity(Intent(context, FansListActivity::class.java))
            }
            R.id.llt_mall -> {
                CommonWebViewActivity.start(mContext, WebUrl.getMarketUrl())
            }
            R.id.llt_room -> {
                openMyRoom()
            }

            R.id.llt_wallet -> {//钱包
                AppLinkUtils.toWallet(context)
            }
            R.id.ll_my_authentication -> { //实名认证
                ActivityUtils.startActivity(RealNameActivity::class.java)

            }
            R.id.ll_feedback -> { //意见反馈
                CommonWebViewActivity.start(context, WebUrl.getFeedback_MH())
            }
            R.id.llt_level -> {
                CommonWebViewActivity.start(context, WebUrl.getMyLevel())
            }
            R.id.ll_set -> { //设置
                AppLinkUtils.toSetting(context)
            }
            //申请公会
            R.id.ll_my_union -> {
                ActivityUtils.startActivity(UnionSortActivity::class.java)
            }
            R.id.ll_my_hall -> {

                //检测用户是否已加入厅
                mvpPresenter.checkMyHall()


            }
            R.id.ll_headwear_center -> {
                ShoppingMallActivity.start(context)
            }
            //隐私设置
            R.id.ll_my_privacy_set -> {
                CommonWebViewActivity.start(mContext, WebUrl.getPrivacySetting_MH())
            }
            R.id.tv_me_invite_new_user -> {
                CommonWebViewActivity.start(mContext, WebUrl.getInviteRewards_MH())
            }

            R.id.tv_me_anchor_center -> {
                ActivityUtils.startActivity(AnchorCenterActivity::class.java)
            }
            R.id.iv_me_wallet -> {
                AppLinkUtils.toWallet(mContext)
            }
            R.id.tv_user_id -> {//复制id
                copyUserId()

            }
        }


    }

    // Copies erbanNo, the number shown in tv_user_id, and not the internal uid.
    private fun copyUserId() {
        if (userInfo == null) {
            toast("复制用户ID失败")
        } else {
            //创建ClipData对象
            val clipData = ClipData.newPlainText("用户ID复制成功!", userInfo!!.erbanNo.toString())
            //添加ClipData对象到剪切板中
            clipboardManager!!.primaryClip = clipData
            toast("用户ID复制成功!")
        }
    }


    @CoreEvent(coreClientClass = IPraiseClient::class)
    fun onPraise(uid: Long) {
        CoreManager.getCore(IUserCore::class.java)
                .requestUserInfo(CoreManager.getCore(IAuthCore::class.java).getCurrentUid());
    }

    @CoreEvent(coreClientClass = IPraiseClient::class)
    fun onCanceledPraise(uid: Long, isSuccess: Boolean) {
        CoreManager.getCore(IUserCore::class.java)
                .requestUserInfo(CoreManager.getCore(IAuthCore::class.java).getCurrentUid());
    }


    companion object

    @CoreEvent(coreClientClass = IUserClient::class)
    fun onCurrentUserInfoUpdate(userInfo: UserInfo) {
        updateUserInfo(userInfo)
    }

    // A non-null profile is cached and drawn, and then checkMyFamily is called, whose result
    // toggles ll_my_anchor. A null profile resets only the avatar, nickname, ID and counts to
    // placeholders; it leaves userInfo, gender, level and the other views as they were.
    fun updateUserInfo(aUserInfo: UserInfo?) {
        if (aUserInfo != null) {
            userInfo = aUserInfo
            val avatar = aUserInfo.getAvatar()
            ImageLoader2.loadAvatar(mContext, avatar, iv_avatar)
            tv_nick.text = aUserInfo.getNick()

            // Only gender 1 gets the boy icon; 0, 2 or any other value shows the girl icon.
            if (aUserInfo.gender == 1) {
                iv_gender.setImageResource(R.drawable.sy_ic_msg_view_boy)
            } else {
                iv_gender.setImageResource(R.drawable.sy_ic_msg_view_girl)
            }

            if (aUserInfo.identity == 1) {
                tv_me_anchor_center.visibility = View.VISIBLE
            } else {
                // INVISIBLE, not GONE, so the layout keeps the button's space when the user is not
                // identity 1.
                tv_me_anchor_center.visibility = View.INVISIBLE
            }
            tv_user_id.text = "ID " + aUserInfo.erbanNo.toString()
            tv_attentions_num.text = aUserInfo.followNum.toString()
            tv_fans_num.text = aUserInfo.fansNum.toString()
            tv_liveness.text = aUserInfo.liveness.toString()

            view_level.setLevels(
                    aUserInfo.identity,
                    aUserInfo.experLevel,
                    aUserInfo.charmLevel
            )

            //检测是否有家族
            mvpPresenter.checkMyFamily()

        } else {
            iv_avatar.setImageResource(R.drawable.sy_ic_logo_default_img_square)
            tv_nick.text = "昵称"
            tv_user_id.text = getString(R.string.me_user_id_null)
            tv_attentions_num.text = "0"
            tv_fans_num.text = "0"
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_me
    }

    override fun onDestroyView() {
        super.onDestroyView()


    }

    // A null hall is ignored and nothing opens.
    override fun showHallInfo(hallInfoBean: HallInfoBean?) {
        if (hallInfoBean != null) {
            HallDetailsActivity.start(hallInfoBean.uid)
        }
    }

    // Called when the user has no hall: it shows a toast and then offers the join dialog.
    override fun showData(data: Any?) {
        toast("还未加入厅")
        showJoinFamilyDialog()
    }

    override fun showErrorMessage(message: String?) {
        toast(message)
    }


    /**申请加入厅弹窗*/
    private fun showJoinFamilyDialog() {
        val dialog = AlertDialog.Builder(context!!, R.style.MyAlertDialogStyle).create()
        // show() runs before setContentView, so the custom layout replaces the content the dialog
        // sets up when it is shown.
        dialog.show()
        val window = dialog.window

        if (window != null) {
            window.setContentView(R.layout.layout_pic_login_dialog)
        }
        // The unsafe cast throws if the window is null or the view is missing from the layout.
        val pic_login_title = window?.findViewById<View>(R.id.pic_login_title) as TextView
        val pic_login_input = window?.findViewById<View>(R.id.pic_login_input) as EditText
        val btn_confirm = window.findViewById<View>(R.id.btn_confirm) as TextView
        val btn_cancel = window.findViewById<View>(R.id.btn_cancel) as TextView
        // Back presses and outside taps do not close the dialog; only the two buttons dismiss it.
        dialog.setCancelable(false)
        dialog.setCanceledOnTouchOutside(false)
        //清除Flag，来显示软键盘
        window?.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM)
        //设置输入法显示模式
        window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE)
        pic_login_title.text = "申请入厅"
        btn_cancel.text = "取消"
        btn_confirm.text = "加入"
        pic_login_input.hint = "输入申请的厅id"
        btn_confirm.setOnClickListener {
            val hallIdInput = pic_login_input.text.toString()
            // Blank or all-space input closes the dialog without a request; non-blank input goes
            // to the presenter untrimmed, so " 12 " is sent as " 12 ".
            if (hallIdInput.trim().isNotEmpty()) {
                mvpPresenter.applyJoinHall(hallIdInput)
            }
            dialog.dismiss()
        }
        btn_cancel.setOnClickListener { dialog.dismiss() }


    }

    // Shows the message and then opens the WeChat ID input dialog.
    override fun showLoadError(message: String?) {
        toast(message)
        showWechatIdDialog()
    }

    override fun showError(message: Any?) {
        // Shows the join-success toast; the message argument is not used.
        toast("加入厅成功")
    }

    override fun showLoadingMessage(message: String?) {
        toast(message)

    }

    /**显示设置微信弹窗*/
    private fun showWechatIdDialog() {
        val tipDialog = WeChatInputDialog()
        // The listener keeps the dialog so it can dismiss it after submitting.
        tipDialog.setListener(WechatIdInputListener(tipDialog))
        tipDialog.show(childFragmentManager, "ViewWeChatDialog")
    }

    override fun showFamilyList(familyListInfo: UnionListBean.FamilyListBean?) {
        // The family check result decides this: the row shows only when a family bean is returned
        // and stays hidden when the result is null or showWarning runs.
        ll_my_anchor.visibility = if (familyListInfo == null) View.GONE else View.VISIBLE
    }

    override fun showWarning(message: String?) {
        ll_my_anchor.visibility = View.GONE
    }

}
