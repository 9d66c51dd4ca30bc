/*
 * Shows a user's profile page, either another user's or the viewer's own. onCreate reads the
 * "userId" extra, fixes isSelf, and builds the listeners and the two-tab pager. Every onResume
 * refetches the profile over HTTP, and showUserInfo then fills the header, level view, order
 * buttons and both fragments. Follow state and the room shortcut arrive asynchronously: core calls
 * such as isPraised, praise, cancelPraise and getUserRoom answer through the @CoreEvent methods,
 * which close the progress dialog and redraw the buttons. roomInfo comes in through the
 * presenter's onRoomInfo callback and is read when the room label is tapped.
 */
package com.talvevex.myyw.ui.me.user.activity

import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.content.ContextCompat
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.TextView

import com.blankj.utilcode.util.ToastUtils
import com.talvevex.myyw.R
import com.talvevex.myyw.base.activity.BaseMvpActivity
import com.talvevex.myyw.base.adapter.FragmentListAdapter
import com.talvevex.myyw.profile.ProfileDetailPresenter
import com.talvevex.myyw.profile.ProfileView
import com.talvevex.myyw.room.AVRoomActivity
import com.talvevex.myyw.room.call.callUserWithMode
import com.talvevex.myyw.ui.common.widget.dialog.ConfirmDialog
import com.talvevex.myyw.ui.me.user.headwear.GiftWallFragment
import com.talvevex.myyw.ui.me.user.headwear.UserProfileFragment
import com.talvevex.myyw.ui.widget.magicindicator.ViewPagerHelper
import com.talvevex.myyw.ui.widget.magicindicator.buildins.commonnavigator.CommonNavigator
import com.talvevex.myyw.ui.widget.tab.ScaleTitleNavigatorAdapter
import com.talvevex.myyw.ui.widget.tab.TabTitleNavigatorAdapter
import com.talvevex.myyw.utils.AppLinkUtils
import com.talvevex.myyw.utils.ChatUtils
import com.talvevex.myyw.utils.ImageLoader2
import com.talvevex.myyw.utils.pay.WxViewHelper
import com.netease.nim.uikit.NimUIKit
import com.netease.nim.uikit.glide.GlideApp
import com.pelridor.erban.libcommon.base.factory.CreatePresenter
import com.pelridor.erban.libcommon.net.http.HttpClient
import com.pelridor.erban.libcommon.utils.LogUtils
import com.pelridor.erban.libcommon.utils.ToastUtil
import com.pelridor.xchat_core.UriProvider
import com.pelridor.xchat_core.auth.IAuthCore
import com.pelridor.xchat_core.home.TabInfo
import com.pelridor.xchat_core.im.friend.IIMFriendCore
import com.pelridor.xchat_core.manager.AvRoomDataManager
import com.pelridor.xchat_core.praise.IPraiseClient
import com.pelridor.xchat_core.praise.IPraiseCore
import com.pelridor.xchat_core.room.IRoomCore
import com.pelridor.xchat_core.room.IRoomCoreClient
import com.pelridor.xchat_core.room.bean.RoomInfo
import com.pelridor.xchat_core.room.publicchatroom.PublicChatRoomController
import com.pelridor.xchat_core.user.IUserCore
import com.pelridor.xchat_core.user.bean.UserInfo
import com.pelridor.xchat_framework.coremanager.CoreEvent
import com.pelridor.xchat_framework.coremanager.CoreManager
import com.pelridor.xchat_framework.http_image.request.DefaultParams
import com.pelridor.xchat_framework.http_image.result.ServiceResult
import com.pelridor.xchat_framework.util.config.BasicConfig
import com.pelridor.xchat_framework.util.util.AgeUtil

import kotlinx.android.synthetic.main.activity_user_info_xyy.*

import me.jessyan.autosize.utils.AutoSizeUtils

/**
 * 用户主页
 */
@CreatePresenter(ProfileDetailPresenter::class)
class UserInfoMHActivity : BaseMvpActivity<ProfileView, ProfileDetailPresenter>(), View.OnClickListener, ProfileView {

    /**
     * Read once from the "userId" extra. It defaults to 0 when the extra is missing, and then
     * loadUserInfo sends no request.
     */
    private var userId: Long = 0
    /**
     * Written only by showUserInfo, so it stays null until the first successful fetch. The follow
     * handlers dereference it with !!, so they expect a loaded profile.
     */
    private var userInfo: UserInfo? = null
    private lateinit var clipboardManager: ClipboardManager
    /**
     * Whether the viewer follows this user. It starts false and changes only in onIsLiked,
     * onPraise and onCanceledPraise.
     */
    private var isAttention = false
    /** 是否为自己 */
    private var isSelf = false
    //资料
    private lateinit var mDatumPageFragment: UserProfileFragment
    //礼物
    private lateinit var mGiftPageFragment: GiftWallFragment

    /**
     * Filled by onRoomInfo and read when tv_user_room is clicked. It stays null until the
     * presenter answers.
     */
    private var roomInfo: RoomInfo? = null

    /**
     * Page uid used by the edit entry and by the block and report actions of the popup.
     */
    fun getPageUserId() = userId

    fun getUserInfo() = userInfo

    /**
     * userId and isSelf must be set before initListeners, because that method picks icons from
     * isSelf and initViewPager creates the fragments with userId. No data is fetched here;
     * onResume does that.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_user_info_xyy)
        userId = intent.getLongExtra("userId", 0)
        isSelf = (userId == CoreManager.getCore(IAuthCore::class.java).currentUid)
        initListeners()
        clipboardManager = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
    }

    private fun initListeners() {
        title_bar_layout.setOnBackBtnListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                finish()
            }
        })
        // On the user's own page the more button gets the edit icon but is made INVISIBLE, so it
        // keeps its space, and iv_edit becomes the visible edit entry. On other pages the button
        // opens the block/report popup.
        ImageLoader2.loadDrawable(this, if (isSelf) R.drawable.sy_ic_user_act_edit_info else R.drawable.sy_ic_msg_act_more, iv_msg_act_more_btn)
        iv_msg_act_more_btn.setVisibility(if (isSelf) View.INVISIBLE else View.VISIBLE)
        iv_edit.setVisibility(if (isSelf) View.VISIBLE else View.GONE)
        iv_msg_act_more_btn.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                if (isSelf) {
                    AppLinkUtils.startUserInfoEdit(this@UserInfoMHActivity,getPageUserId())
                } else {
                    initMoreDialog(iv_msg_act_more_btn)
                }
            }
        })
        iv_edit.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                AppLinkUtils.startUserInfoEdit(this@UserInfoMHActivity,getPageUserId())
            }
        })
        initViewPager()
        iv_video_order.setOnClickListener(this)
        iv_audio_order.setOnClickListener(this)
        iv_see_wx.setOnClickListener(this)
        tv_user_info_chat.setOnClickListener(this)
        tv_user_info_attention.setOnClickListener(this)
        tv_user_info_already_attention.setOnClickListener(this)
        iv_user_info_guard_border.setOnClickListener(this)
        iv_user_info_guard.setOnClickListener(this)
    }

    /**
     * 其他用户信息
     */
    private fun loadUserInfo() {
        // A missing or non-positive uid skips the request entirely, so the page keeps its layout
        // defaults.
        if (userId <= 0) {
            return
        }
        val params = DefaultParams.create()
        params.put("queryUid", userId.toString())
        // The viewer's uid and ticket are sent together with queryUid, the uid being viewed.
        params.put("uid", "" + CoreManager.getCore<IAuthCore>(IAuthCore::class.java).getCurrentUid())
        params.put("ticket", CoreManager.getCore<IAuthCore>(IAuthCore::class.java).getTicket())
        HttpClient.getInstance().request(UriProvider.getUserInfo(), params,
                object : HttpClient.ResponseCallback<ServiceResult<UserInfo>>() {
                    override fun onResponse(result: ServiceResult<UserInfo>?) {
                        // A null result is ignored without feedback. A failed or empty result
                        // toasts the server message. Only a successful result with data reaches
                        // showUserInfo.
                        if (result != null) {
                            if (result.isSuccess() && result.data != null) {
                                showUserInfo(result.data!!)
                            } else {
                                ToastUtils.showShort(result.message)
                            }
                        }
                    }

                    override fun onError(e: Exception) {
                        ToastUtils.showShort(e.toString())
                    }
                }
        )
    }

    /**
     * Stores the profile first and draws it only if its uid equals userId. A response for another
     * uid is therefore kept in userInfo but not shown.
     */
    private fun showUserInfo(info: UserInfo) {
        userInfo = info
        userInfo ?: return
        if (userInfo?.getUid() == this.userId) {
            tv_user_info_nick.setText(userInfo?.getNick().toString())
            ImageLoader2.loadAvatar(this, info.getAvatar(), civ_user_img)
            tv_age.setText(AgeUtil.getAge(info.getBirth()).toString())
            // 年龄颜色
            tv_age.setTextColor(ContextCompat.getColor(this, if (info.getGender() == 1) R.color.mj_main_text_hint_color_boy else R.color.mj_main_text_hint_color_girl))
            // Gender 1 gets the boy icon and background. Every other value, including unset ones,
            // falls through to the girl styling.
            if (info.getGender() == 1) { //男
                ImageLoader2.loadDrawable(this, R.drawable.sy_ic_common_sex_select_boy, iv_gender)
                ll_gender.setBackground(ContextCompat.getDrawable(this, R.drawable.bg_home_tab_3))
            } else {
                ImageLoader2.loadDrawable(this, R.drawable.sy_ic_common_sex_select_girl, iv_gender)
                ll_gender.setBackground(ContextCompat.getDrawable(this, R.drawable.bg_home_tab))
            }
            // The region row is hidden when the region is null or empty.
            if (!info.getRegion().isNullOrEmpty()) {
                ll_region.setVisibility(View.VISIBLE)
                tv_region.setText(info.getRegion())
            } else {
                ll_region.setVisibility(View.GONE)
            }
            iv_nameAuth.setVisibility(if (info.getRealAuth() == 1) View.VISIBLE else View.GONE)
            GlideApp.with(iv_user_info_avatar.getContext().getApplicationContext()).load(info.getAvatar()).centerCrop().into(iv_user_info_avatar)
            // On the user's own page the bottom action bar and the chat entry are hidden. The
            // later padding check depends on this.
            if (isSelf) {
                llt_bottom_layout.setVisibility(View.GONE)
                tv_user_info_chat.setVisibility(View.INVISIBLE)
            }
            userInfo?.let {
                view_level.setLevels(it.getIdentity(), it.getExperLevel(), it.getCharmLevel())
                // Runs here because it needs the loaded userInfo. It also starts the isPraised
                // query that sets the follow buttons.
                checkOrderButtons()
                if (CoreManager.getCore(IAuthCore::class.java).getCurrentUid() == userId) {
                    tv_find_ta.setVisibility(View.GONE)
                } else {
                    tv_find_ta.setVisibility(View.VISIBLE)
                    tv_find_ta.setOnClickListener(this)
                }
                tv_user_room.setOnClickListener(this)
                // The presenter answers through onRoomInfo; "2" is passed through unchanged.
                getMvpPresenter().requestRoomInfo(it, "2")
            }
            // Both tabs reload on every successful fetch, which means on every resume.
            loadFragmentsData()
            // Visibility is read after the isSelf branch above. For example, on another user's
            // page the bar stays visible and the pager gets 60dp of bottom padding, so its content
            // does not sit under the bar; on the user's own page the padding is 0.
            if (llt_bottom_layout.getVisibility() == View.VISIBLE) {
                viewPager.setPadding(0, 0, 0, AutoSizeUtils.dp2px(this, 60f))
            } else {
                viewPager.setPadding(0, 0, 0, 0)
            }
        }
    }

    // 获取房间信息、用户所在房间信息
    public override fun onRoomInfo(roomInfo: RoomInfo?) {
        // Keeps the first room received and replaces it only with a newer copy of the same room.
        // Example: if the stored roomId is 5, an incoming room 5 replaces it and an incoming room
        // 7 is ignored. While nothing is stored, any value is taken, including null.
        val roomInfoIn = this.roomInfo
        if (roomInfoIn != null) {
            val roomUid = roomInfoIn.getRoomId()
            if ((roomInfo != null && roomUid == roomInfo.getRoomId())) {
                this.roomInfo = roomInfo
                return
            }
        }
        if (this.roomInfo == null) {
            this.roomInfo = roomInfo
        }
    }

    /**
     * 检查并设置下单按钮
     */
    private fun checkOrderButtons() {
        // Shows the audio, video and chat buttons only when the page is not the viewer's own and
        // the viewer's cached profile exists. It also needs both identities to be 0, or the two
        // identities to differ. Example: viewer 0 and page 0 shows them, viewer 1 and page 0 shows
        // them, viewer 1 and page 1 leaves them as the layout set them. isPraised is queried only
        // in the showing case.
        if (userInfo != null) {
            val result = userInfo
            if (result?.getUid() != CoreManager.getCore<IAuthCore>(IAuthCore::class.java).getCurrentUid()) {
                val info: UserInfo? = CoreManager.getCore(IUserCore::class.java).getCacheLoginUserInfo()
                if (info != null) {
                    if (((info.getIdentity() == 0 && result!!.getIdentity() == 0) || (info.getIdentity() != result!!.getIdentity()))) {
                        iv_audio_order.setVisibility(View.VISIBLE)
                        iv_video_order.setVisibility(View.VISIBLE)
                        tv_user_info_chat.setVisibility(View.VISIBLE)
                        CoreManager.getCore(IPraiseCore::class.java).isPraised(CoreManager.getCore(IAuthCore::class.java).getCurrentUid(),
                                userId)
                    }
                }
            }
        }
    }

    /**
     * Dispatches on view id. Synthetic view ids and R.id constants are both used as branch values.
     */
    override fun onClick(v: View?) {
        if (v == null) return
        when (v.getId()) {
            iv_audio_order.getId() ->
                //语音
                callUserWithMode(this, userInfo, 2)

            iv_video_order.getId() ->
                //视频
                callUserWithMode(this, userInfo, 1)

            iv_see_wx.getId() ->
                //查看微信
                WxViewHelper.setContext(this)
                        .setObservedIdValue(userId.toString())
                        .setObservedNickValue(userInfo?.getNick() ?: "")
                        .show()

            tv_user_info_chat.getId() -> {
                //私信
                userInfo?.let {
                    // The friend check is passed to ChatUtils.startChat together with the uid.
                    // Nothing happens before the profile has loaded.
                    val isMyFriend: Boolean = CoreManager.getCore(IIMFriendCore::class.java).isMyFriend(it.getUid().toString())
                    ChatUtils.startChat(this, isMyFriend, it.getUid())
                }
            }

            tv_user_info_attention.getId(), tv_user_info_already_attention.getId() ->
                //关注
                toggleAttention()

            iv_user_info_guard_border.getId(), iv_user_info_guard.getId() -> {
            }

            R.id.tv_user_room -> {
                //跳转房间
                val room = roomInfo
                // Opens the room only if the presenter has delivered a room that reports itself
                // valid. Otherwise it toasts that the room is invalid.
                if (room != null && room.isValid()) {
                    AVRoomActivity.start(this, room.getUid())
                } else {
                    toast("房间无效")
                }
            }

            R.id.tv_find_ta -> {
                // This progress dialog is closed by onGetUserRoom or onGetUserRoomFail.
                getDialogManager().showProgressDialog(this, "请稍后...")
                CoreManager.getCore(IRoomCore::class.java).getUserRoom(userId)
            }
        }
    }

    @CoreEvent(IRoomCoreClient::class)
    fun onGetUserRoom(roomInfo: RoomInfo?) {
        getDialogManager().dismissDialog()
        // The public chat room id depends on the build type. A debuggable build compares against
        // devRoomId and other builds against formalRoomId, and a match counts as the user not
        // being in any room.
        val devRoomId: Long = if (BasicConfig.isDebuggable()) PublicChatRoomController.devRoomId
        else PublicChatRoomController.formalRoomId
        if (roomInfo == null || roomInfo.getUid() <= 0 || roomInfo.getRoomId() == devRoomId) {
            toast("对方不在房间内")
        } else {
            //点击跳转的房间和用户已在的房间是同一个
            val room = AvRoomDataManager.get().mCurrentRoomInfo
            // If the viewer is already in this user's room, a toast is shown instead of starting
            // the room again.
            if (room != null && room.getUid() == roomInfo.getUid()) {
                toast("已经和对方在同一个房间")
            } else {
                AVRoomActivity.start(this, roomInfo.getUid())
            }
        }
    }

    @CoreEvent(IRoomCoreClient::class)
    fun onGetUserRoomFail(msg: String) {
        getDialogManager().dismissDialog()
        toast(msg)
    }

    /**
     * 关注或取消关注
     */
    private fun toggleAttention() {
        // Unfollowing needs confirmation, and the warning text is longer when the two users are
        // friends. Following starts at once. Both paths show a progress dialog that the praise
        // events close.
        if (isAttention) {
            val iimFriendCore: IIMFriendCore = CoreManager.getCore(IIMFriendCore::class.java)
            val msg: String = if (iimFriendCore.isMyFriend(userInfo!!.getUid().toString()))
                "取消关注将不再是好友关系，确定取消关注？"
            else
                "确定取消关注？"
            getDialogManager().showOkCancelDialog(msg, true, object : ConfirmDialog.ConfirmCallback {
                override fun onCancel() {
                    getDialogManager().dismissDialog()
                }

                override fun onOk() {
                    getDialogManager().dismissDialog()
                    getDialogManager().showProgressDialog(this@UserInfoMHActivity, "请稍后...")
                    CoreManager.getCore(IPraiseCore::class.java).cancelPraise(getUserInfo()!!.getUid(), true)
                }
            })
        } else {
            getDialogManager().showProgressDialog(this, "请稍后...")
            CoreManager.getCore(IPraiseCore::class.java).praise(userInfo!!.getUid())
        }
    }

    /**
     * 刷新关注
     */
    private fun refreshAttentionButtons() {
        // On the user's own page both follow buttons are hidden. Otherwise exactly one of them is
        // visible, chosen by isAttention.
        if (userId == CoreManager.getCore(IAuthCore::class.java).getCurrentUid()) {
            tv_user_info_attention.setVisibility(View.GONE)
            tv_user_info_already_attention.setVisibility(View.GONE)
        } else {
            if (isAttention) {
                tv_user_info_attention.setVisibility(View.GONE)
                tv_user_info_already_attention.setVisibility(View.VISIBLE)
            } else {
                tv_user_info_attention.setVisibility(View.VISIBLE)
                tv_user_info_already_attention.setVisibility(View.GONE)
            }
        }
    }

    @CoreEvent(IPraiseClient::class)
    fun onIsLiked(isLiked: Boolean, uid: Long) {
        // Praise events are delivered for any uid, so results for other users are dropped here.
        if (uid != userId) return
        isAttention = isLiked
        refreshAttentionButtons()
    }

    @CoreEvent(IPraiseClient::class)
    fun onIsLikedFail(error: String) {
        // The failure handlers leave isAttention unchanged and redraw, so the buttons return to
        // the last known state.
        getDialogManager().dismissDialog()
        toast(error)
        refreshAttentionButtons()
    }

    @CoreEvent(IPraiseClient::class)
    fun onCanceledPraise(uid: Long, isCancel: Boolean) {
        getDialogManager().dismissDialog()
        if (isCancel) {
            toast("取消关注成功")
        }
        // isAttention is set to false whatever isCancel is; isCancel only decides whether the
        // success toast appears.
        isAttention = false
        refreshAttentionButtons()
    }

    @CoreEvent(IPraiseClient::class)
    fun onCanceledPraiseFaith(error: String) {
        getDialogManager().dismissDialog()
        toast(error)
        refreshAttentionButtons()
    }

    @CoreEvent(IPraiseClient::class)
    fun onPraise(uid: Long) {
        getDialogManager().dismissDialog()
        toast("关注成功，相互关注可成为好友哦！")
        isAttention = true
        refreshAttentionButtons()
    }

    @CoreEvent(IPraiseClient::class)
    fun onPraiseFaith(error: String) {
        getDialogManager().dismissDialog()
        toast(error)
        refreshAttentionButtons()
    }

    /**
     * 更多的dialog弹窗
     */
    fun initMoreDialog(view: View?) {
        // Inflated with a null root because the PopupWindow sizes the content itself to
        // WRAP_CONTENT.
        val contentView = getLayoutInflater().inflate(R.layout.dialog_msg_act_more_layout, null);
        val blackBtn: TextView = contentView.findViewById(R.id.tv_msg_act_more_black_btn);
        val reportBtn: TextView = contentView.findViewById(R.id.tv_msg_act_more_report_btn);
        // 创建PopupWindow对象
        val popupWindow = PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // 设置popupWindow显示的位置，参数依次是参照View，x轴的偏移量，y轴的偏移量
        popupWindow.showAsDropDown(view, 0, 0);
        blackBtn.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                LogUtils.log(" blackBtn ")
                // Both actions forward to the NimUIKit session listener only when one is
                // registered. The popup closes in either case.
                if (NimUIKit.getSessionListener() != null) {
                    NimUIKit.getSessionListener().onAddBlackList(getPageUserId())
                }
                popupWindow.dismiss()
            }
        });
        reportBtn.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                LogUtils.log(" reportBtn ")
                if (NimUIKit.getSessionListener() != null) {
                    NimUIKit.getSessionListener().onReport(this@UserInfoMHActivity,getPageUserId())
                }
                popupWindow.dismiss()
            }
        });
    }

    /**
     * Refetching on every resume means changes made elsewhere, for example on the edit screen
     * opened from this page, appear on return.
     */
    override fun onResume() {
        super.onResume()
        loadUserInfo()
    }

    /**
     * 初始化viewpager
     */
    private fun initViewPager() {
        // Created once per activity. loadFragmentsData uses these lateinit fields, so it must not
        // run before this method.
        mDatumPageFragment = UserProfileFragment.factory.newInstance(userId)
        mGiftPageFragment = GiftWallFragment.factory.newInstance(userId)

        // 5 is only the initial capacity; the list holds two fragments.
        val fragments = ArrayList<Fragment>(5)
        fragments.add(mDatumPageFragment)
        fragments.add(mGiftPageFragment)

        val list = ArrayList<TabInfo>()
        // Tab order must match the fragment list order, because a tab's position is used directly
        // as the pager index.
        list.add(TabInfo(1, "资料"))
        list.add(TabInfo(2, "礼物"))

        val mtadapter = TabTitleNavigatorAdapter(this, list)
        mtadapter.setTextSize(15)
        mtadapter.setOnItemSelectListener(object : ScaleTitleNavigatorAdapter.OnItemSelectListener {
            override fun onItemSelect(position: Int) {
                // A tab click moves the pager. ViewPagerHelper.bind below keeps the indicator in
                // step when the user swipes.
                viewPager.setCurrentItem(position)
            }
        })
        val commonNavigator = CommonNavigator(this)
        // With adjust mode off, the tabs keep their own widths instead of sharing the indicator
        // width.
        commonNavigator.setAdjustMode(false)
        commonNavigator.setAdapter(mtadapter)
        indicator.setNavigator(commonNavigator)
        viewPager.setAdapter(FragmentListAdapter(this.supportFragmentManager, fragments))
        ViewPagerHelper.bind(indicator, viewPager)
    }

    private fun loadFragmentsData() {
        mDatumPageFragment.loadUserInfo(userId)
        mGiftPageFragment.loadGiftWall(userId)
    }

    companion object {
        fun start(context: Context, uid: Long) {
            // This single uid is rejected with a toast before any intent is built.
            if (uid == 699999999L) {
                ToastUtil.show("客服号没有用户主页")
                return
            }
            val intent = Intent(context, UserInfoMHActivity::class.java)
            intent.putExtra("userId", uid)
            context.startActivity(intent)
        }
    }

}
