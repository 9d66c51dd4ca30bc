/*
 * Shows a user's profile page: a collapsing header with the avatar, name, age, region and
 * counters, plus a four-tab pager of profile, gift, headwear and car fragments. Opening the page
 * creates the pager and listeners, and a cached user object is read, but the header and fragments
 * are only filled by bindUserInfo. bindUserInfo runs when an IUserClient event delivers a UserInfo
 * whose uid equals userId. Follow, room lookup and blacklist actions start calls on CoreManager
 * cores, and their results come back through the @CoreEvent methods, which close the progress
 * dialog and update the shared liked and roomInfo state.
 */
package com.talvevex.myyw.ui.me.user.activity

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.support.design.widget.AppBarLayout
import android.support.v4.app.Fragment
import android.text.TextUtils
import android.view.View

import com.blankj.utilcode.util.ColorUtils
import com.blankj.utilcode.util.ResourceUtils
import com.talvevex.myyw.R
import com.talvevex.myyw.base.activity.BaseMvpActivity
import com.talvevex.myyw.base.adapter.FragmentListAdapter
import com.talvevex.myyw.profile.ProfileDetailPresenter
import com.talvevex.myyw.profile.ProfileView
import com.talvevex.myyw.room.AVRoomActivity
import com.talvevex.myyw.room.avroom.other.RoomReportHelper
import com.talvevex.myyw.ui.common.widget.dialog.ConfirmDialog
import com.talvevex.myyw.ui.dynamic.fragment.DynamicFragment
import com.talvevex.myyw.ui.me.user.headwear.CarPageFragment
import com.talvevex.myyw.ui.me.user.headwear.GiftWallFragment
import com.talvevex.myyw.ui.me.user.headwear.HeadwearFragment
import com.talvevex.myyw.ui.me.user.headwear.ProfileFragment
import com.talvevex.myyw.ui.me.user.headwear.UserProfileFragment
import com.talvevex.myyw.ui.widget.magicindicator.ViewPagerHelper
import com.talvevex.myyw.ui.widget.magicindicator.buildins.commonnavigator.CommonNavigator
import com.talvevex.myyw.ui.widget.tab.ScaleTitleNavigatorAdapter
import com.talvevex.myyw.ui.widget.tab.TitleNavigatorAdapter
import com.talvevex.myyw.utils.AppLinkUtils
import com.talvevex.myyw.utils.ChatUtils
import com.talvevex.myyw.utils.ImageLoader2
import com.talvevex.myyw.utils.pay.WxViewHelper
import com.pelridor.erban.libcommon.utils.CollectionUtils
import com.pelridor.erban.libcommon.base.presenter.PresenterBinding
import com.pelridor.erban.libcommon.menu.MenuItem
import com.pelridor.xchat_core.auth.IAuthCore
import com.pelridor.xchat_core.home.TabInfo
import com.pelridor.xchat_core.im.friend.IIMFriendCore
import com.pelridor.xchat_core.im.friend.IIMFriendCoreClient
import com.pelridor.xchat_core.manager.AvRoomDataManager
import com.pelridor.xchat_core.praise.IPraiseClient
import com.pelridor.xchat_core.praise.IPraiseCore
import com.pelridor.xchat_core.room.IRoomCore
import com.pelridor.xchat_core.room.IRoomCoreClient
import com.pelridor.xchat_core.room.bean.RoomInfo
import com.pelridor.xchat_core.room.publicchatroom.PublicChatRoomController
import com.pelridor.xchat_core.user.IUserClient
import com.pelridor.xchat_core.user.IUserCore
import com.pelridor.xchat_core.user.bean.UserInfo
import com.pelridor.xchat_core.user.bean.UserPhoto
import com.pelridor.xchat_framework.coremanager.CoreEvent
import com.pelridor.xchat_framework.coremanager.CoreManager
import com.pelridor.xchat_framework.util.config.BasicConfig
import com.pelridor.xchat_framework.util.util.AgeUtil
import com.pelridor.xchat_framework.util.util.NetworkUtils2

import kotlinx.android.synthetic.main.activity_user_info.*

import me.jessyan.autosize.utils.AutoSizeUtils

/**
 * UserInfoActivity，介绍：用户信息页面
 */
@PresenterBinding(ProfileDetailPresenter::class)
class UserInfoActivity : BaseMvpActivity<ProfileView, ProfileDetailPresenter>(), View.OnClickListener, ProfileView {

    /**
     * Launches this page for one user; the "userId" extra key must match the key onCreate reads
     * back.
     */
    companion object {
        fun start(context: Context, userId: Long) {
            val intent = Intent(context, UserInfoActivity::class.java)
            intent.putExtra("userId", userId)
            context.startActivity(intent)
        }
    }

    /**
     * Uid of the shown profile; it stays 0 when the launching intent has no "userId" extra.
     */
    var userId: Long = 0
        private set
    /**
     * Latest known data for userId; it is replaced only by user events whose uid matches, and most
     * actions do nothing or show a toast while it is null.
     */
    var userInfo: UserInfo? = null
        private set
    private var clipboardManager: ClipboardManager? = null
    /**
     * Room found for this user by onRoomInfo; tv_user_room opens it only while it is non-null and
     * valid.
     */
    private var roomInfo: RoomInfo? = null
    /**
     * Whether the viewer follows this user; changed only by praise events and drawn by
     * updateAttentionButton.
     */
    private var liked = false
    private lateinit var profileFragment: ProfileFragment
    private lateinit var mDatumPageFragment: UserProfileFragment
    private lateinit var mGiftPageFragment: GiftWallFragment
    private lateinit var mHeadWearPageFragment: HeadwearFragment
    private lateinit var mCarPageFragment: CarPageFragment
    private lateinit var dynamicFragment: DynamicFragment
    /**
     * Title shown in tv_title once the header is half collapsed; it stays empty until bindUserInfo
     * picks the own-space or other-space text.
     */
    private var spaceTitle = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_user_info)
        // Reads the target uid before setupListeners, because setupPager passes it to every
        // fragment factory.
        userId = intent.getLongExtra("userId", 0)
        setupListeners()
        clipboardManager = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // Only fills the field from the cache; the views stay empty until a matching user event
        // calls bindUserInfo.
        userInfo = CoreManager.getCore(IUserCore::class.java).getCacheUserInfoByUid(userId, true)
    }

    private fun setupListeners() {
        app_bar_layout.addOnOffsetChangedListener(object : AppBarLayout.OnOffsetChangedListener {
            override fun onOffsetChanged(appBarLayout: AppBarLayout, offset: Int) {
                // Safe cast so that an indicator background of another drawable type just skips
                // the corner change.
                val background = indicator.background as? GradientDrawable
                // AppBarLayout offsets are 0 when fully expanded and grow more negative while
                // collapsing. For example, with a 400px header, any offset at or below -200
                // switches to the collapsed style with dark icons and the title.
                if (offset <= -rl_head_layout.height / 2) {
                    tv_title.setText(spaceTitle)
                    iv_go_back.setImageResource(R.drawable.sy_ic_common_login_back)
                    iv_more.setImageResource(R.drawable.sy_ic_user_info_more_black)
                    iv_edit.setImageResource(R.drawable.sy_ic_user_act_edit_info)
                    // Eight radii are x/y pairs for top-left, top-right, bottom-right and
                    // bottom-left, so zeros make the collapsed indicator fully square.
                    background?.cornerRadii = floatArrayOf(0f, 0f, 0f, 0f, 0f, 0f, 0f, 0f)
                    tv_report.setTextColor(ColorUtils.getColor(R.color.color_000000))
                } else {
                    tv_title.setText("")
                    iv_go_back.setImageResource(R.drawable.sy_ic_common_back_white)
                    iv_more.setImageResource(R.drawable.sy_ic_user_act_info_more_white)
                    iv_edit.setImageResource(R.drawable.sy_ic_user_act_edit_info_white)
                    // While expanded, only the two top corners are rounded by 16dp; the last four
                    // zeros keep the bottom corners square.
                    background?.cornerRadii = floatArrayOf(AutoSizeUtils.dp2px(appBarLayout.context, 16f).toFloat(), AutoSizeUtils.dp2px(appBarLayout.context, 16f).toFloat(), AutoSizeUtils.dp2px(appBarLayout.context, 16f).toFloat(), AutoSizeUtils.dp2px(appBarLayout.context, 16f).toFloat(), 0f, 0f, 0f, 0f)
                    tv_report.setTextColor(ColorUtils.getColor(R.color.color_white))
                }
            }
        })
        // Must run before any bindUserInfo call, since refreshFragments uses the lateinit fragment
        // fields set here and would throw if they were still unset.
        setupPager()
        iv_go_back.setOnClickListener(this)
        iv_more.setOnClickListener(this)
        tv_user_id.setOnClickListener(this)
        tv_find_ta.setOnClickListener(this)
        tv_user_room.setOnClickListener(this)
        tv_contact.setOnClickListener(this)
        llt_attention.setOnClickListener(this)
        iv_edit.setOnClickListener(this)
        tv_report.setOnClickListener(this)
        tv_wechat.setOnClickListener(this)
    }

    private fun setupPager() {
        mDatumPageFragment = UserProfileFragment.factory.newInstance(userId)
        profileFragment = ProfileFragment.factory.newInstance(userId)
        mGiftPageFragment = GiftWallFragment.factory.newInstance(userId)
        mHeadWearPageFragment = HeadwearFragment.factory.newInstance(userId)
        mCarPageFragment = CarPageFragment.factory.newInstance(userId)
        // profileFragment and dynamicFragment are created here, but only the four fragments added
        // below are given to the pager.
        dynamicFragment = DynamicFragment.factory.newInstance(2, userId, false)

        val fragments = ArrayList<Fragment>(5)
        fragments.add(mDatumPageFragment)
        fragments.add(mGiftPageFragment)
        fragments.add(mHeadWearPageFragment)
        fragments.add(mCarPageFragment)

        // Tab order must match the fragments list, because a tab's index is used directly as the
        // pager page.
        val tabInfoList = arrayListOf(
                TabInfo(1, "资料"),
                TabInfo(2, "礼物"),
                TabInfo(3, "头饰"),
                TabInfo(4, "座驾")
        )

        val tabAdapter = ScaleTitleNavigatorAdapter(this, tabInfoList)
        tabAdapter.setTextSize(15)
        tabAdapter.setOnItemSelectListener(object : TitleNavigatorAdapter.OnItemSelectListener {
            override fun onItemSelect(i: Int) {
                // Tab clicks move the pager; the bind call at the end of this method keeps the
                // indicator in step when the user swipes instead.
                viewPager.currentItem = i
            }
        })

        val commonNavigator = CommonNavigator(this)
        commonNavigator.adjustMode = false
        commonNavigator.adapter = tabAdapter

        indicator.navigator = commonNavigator

        viewPager.adapter = FragmentListAdapter(supportFragmentManager, fragments)
        // With four pages, a limit of 4 keeps every page alive, so no fragment is destroyed while
        // switching tabs.
        viewPager.offscreenPageLimit = 4

        ViewPagerHelper.bind(indicator, viewPager)
    }

    private fun bindUserInfo() {
        // Local copy allows smart casts; later code uses this snapshot even if the field changes.
        val userInfo = userInfo
        if (userInfo != null) {
            val userPhotos = ArrayList<UserPhoto>()
            // The avatar, if present, goes first with id -1, followed by the private photos.
            if (!TextUtils.isEmpty(userInfo.avatar)) {
                userPhotos.add(UserPhoto(-1, userInfo.avatar))
            }
            val photos = userInfo.privatePhoto
            if (!CollectionUtils.isEmpty(photos)) {
                if (userPhotos.size >= 5) {
                    userPhotos.addAll(photos.subList(0, 5))
                } else {
                    userPhotos.addAll(photos)
                }
            }
            val size = userPhotos.size
            ImageLoader2.loadImage(this, userInfo.avatar, iv_avatar)
            tv_user_name.text = userInfo.nick
            // Only gender 1 gets the boy icon and blue badge; any other value falls back to the
            // girl style.
            if (userInfo.gender == 1) {
                iv_sex.setImageResource(R.drawable.sy_ic_common_boy_info)
                llt_age_sex.setBackgroundResource(R.drawable.shape_s1_r10_4189ff_rect)
            } else {
                iv_sex.setImageResource(R.drawable.sy_ic_common_girl_info)
                llt_age_sex.setBackgroundResource(R.drawable.shape_s1_r10_fd93b5_rect)
            }
            // The age is computed from the birth field and followed by the "years" suffix
            // character.
            tv_age.setText(AgeUtil.getAge(userInfo.birth).toString() + "岁")

            val userRegion = userInfo.region
            if (userRegion.isNullOrBlank()) {
                // INVISIBLE rather than GONE keeps the row's space, so the header layout does not
                // shift when no region is set.
                llt_address.visibility = View.INVISIBLE
            } else {
                llt_address.visibility = View.VISIBLE
                tv_address.text = userRegion
            }

            iv_review_state.setImageResource(R.drawable.sy_ic_user_act_attestation)

            tv_user_id.text = "ID:" + userInfo.erbanNo

            tv_desc.text = if (TextUtils.isEmpty(userInfo.userDesc)) "还没有编辑个性签名哦~" else userInfo.userDesc
            tv_attentions_num.text = userInfo.followNum.toString()
            tv_fans_num.text = userInfo.fansNum.toString()
            tv_liveness.text = userInfo.liveness.toString()



            // Another user's page shows contact and follow controls plus the more menu; one's own
            // page shows the edit button instead.
            if (CoreManager.getCore(IAuthCore::class.java).currentUid != userId) {
                spaceTitle = "Ta的空间"
                tv_contact.visibility = View.VISIBLE
                clt_other.visibility = View.VISIBLE
                // Asks for the follow state of the viewer toward this user; the answer arrives
                // later in onIsLiked, which redraws the follow button.
                CoreManager.getCore(IPraiseCore::class.java).isPraised(CoreManager.getCore(IAuthCore::class.java).currentUid, userInfo.uid)
                iv_more.visibility = View.VISIBLE
                iv_edit.visibility = View.INVISIBLE
            } else {
                spaceTitle = "我的空间"
                tv_contact.visibility = View.GONE
                clt_other.visibility = View.GONE
                iv_more.visibility = View.INVISIBLE
                iv_edit.visibility = View.VISIBLE
            }

            // Offline, the contact button is hidden even on another user's page, which also
            // removes the bottom padding set below.
            if (!NetworkUtils2.isNetworkConnected(this)) {
                tv_contact.visibility = View.GONE
            }

            presenter.requestRoomInfo(userInfo, "2")

            // Reloads all four tabs with userId every time new user data is bound.
            refreshFragments()

            // Reserves 60dp at the bottom of the pager only while the contact button is visible.
            if (tv_contact.visibility == View.VISIBLE) {
                viewPager.setPadding(0, 0, 0, AutoSizeUtils.dp2px(this, 60f))
            } else {
                viewPager.setPadding(0, 0, 0, 0)
            }
        }
    }

    private fun refreshFragments() {
        mDatumPageFragment.loadUserInfo(userId)
        mGiftPageFragment.loadGiftWall(userId)
        mHeadWearPageFragment.loadHeadwear(userId)
        mCarPageFragment.loadCars(userId)
    }

    override fun onClick(v: View?) {
        // Non-null assertion: a null view would throw here; every registered listener passes its
        // own view.
        when (v!!.id) {
            R.id.iv_go_back -> finish()
            R.id.iv_more -> showMoreMenu()
            R.id.iv_edit -> AppLinkUtils.openEditInfo(this, userId)
            R.id.tv_user_id -> copyUserId()
            // A room is opened only when onRoomInfo has stored one and it reports itself valid;
            // otherwise a "room invalid" toast is shown.
            R.id.tv_user_room -> if (roomInfo != null && roomInfo!!.isValid) {
                AVRoomActivity.start(this, roomInfo!!.uid)
            } else {
                toast("房间无效")
            }
            R.id.tv_contact -> openContact()
            R.id.llt_attention -> {
                if (userInfo == null) return
                toggleAttention()
            }
            R.id.tv_find_ta -> {
                // The progress dialog is closed by onGetUserRoom or onGetUserRoomFail once the
                // room lookup answers.
                dialogManager.showProgressDialog(this, "请稍后...")
                CoreManager.getCore(IRoomCore::class.java).getUserRoom(userId)
            }
            R.id.tv_report -> showReportMenu()
            R.id.tv_wechat->{
                // Passes the uid as text and the nickname, or an empty string while no user data
                // has arrived yet.
                WxViewHelper.setContext(this).setObservedIdValue(userId.toString())
                        .setObservedNickValue(userInfo?.nick?:"")
                        .show()
            }
        }
    }

    private fun openContact() {
        if (userInfo == null) return
        // The friend check uses the uid from userInfo, while the chat is opened with userId.
        val isMyFriend = CoreManager.getCore(IIMFriendCore::class.java).isMyFriend(userInfo!!.uid.toString())
        ChatUtils.openChat(this, isMyFriend, userId)
    }

    private fun copyUserId() {
        val userInfo = userInfo
        // Without user data there is no display number to copy, so only a failure toast is shown.
        if (userInfo == null) {
            toast("复制用户ID失败")
            return
        }
        // The copied text is erbanNo, the number shown after "ID:" in the header, not the uid.
        val clipData = ClipData.newPlainText("用户ID复制成功!", userInfo.erbanNo.toString())
        clipboardManager!!.setPrimaryClip(clipData)
        toast("用户ID复制成功!")
    }

    private fun toggleAttention() {
        // Unfollowing needs confirmation, and the prompt warns that a mutual friendship ends when
        // the two users are friends; following starts at once.
        if (liked) {
            val friend = CoreManager.getCore(IIMFriendCore::class.java).isMyFriend(userInfo!!.uid.toString())
            val cancelAttentionTips = if (friend) "取消关注将不再是好友关系，确定取消关注？" else "确定取消关注？"
            dialogManager.showOkCancelDialog(cancelAttentionTips, true, object : ConfirmDialog.ConfirmCallback {
                override fun onCancel() = dialogManager.dismissDialog()

                override fun onOk() {
                    dialogManager.dismissDialog()
                    dialogManager.showProgressDialog(this@UserInfoActivity, "请稍后...")
                    // The progress dialog shown here is closed by onCanceledPraise or
                    // onCanceledPraiseFaith.
                    CoreManager.getCore(IPraiseCore::class.java).cancelPraise(userInfo!!.uid, true)
                }

            })
        } else {
            dialogManager.showProgressDialog(this, "请稍后...")
            // The progress dialog shown here is closed by onPraise or onPraiseFaith.
            CoreManager.getCore(IPraiseCore::class.java).praise(userInfo!!.uid)
        }
    }

    private fun showMoreMenu() = showMenu(null)

    /**
     * Builds the popup with the report item first, then the blacklist item, then customMenu when
     * one is given; the more button passes null.
     */
    private fun showMenu(customMenu: MenuItem?) {
        if (userInfo != null) {
            val menus = ArrayList<MenuItem>()
            // The label is chosen from the blacklist state at build time, so it reads "unblock"
            // when the user is already blocked.
            val blackListItem = RoomReportHelper.createItem(
                    if (!CoreManager.getCore(IIMFriendCore::class.java).isUserInBlackList(userId.toString())) "拉黑" else "取消拉黑",
                    object : RoomReportHelper.Callback{
                        override fun onAction() {
                            showBlackListDialog()
                        }

                    }
            )
            menus.add(RoomReportHelper.createReportItem(this, "举报", 1, userInfo!!.uid,
                    userInfo!!.avatar, presenter.getPhotoIds(userInfo)))
            menus.add(blackListItem)
            if (customMenu != null) menus.add(customMenu)
            dialogManager.showCommonPopupDialog(menus, getString(R.string.cancel))
        } else {
            toast("数据异常，请稍后再试!")
        }
    }

    private fun showReportMenu(){
        if (userInfo != null) {
            val menus = ArrayList<MenuItem>()
            menus.add(RoomReportHelper.createReportItem(this, "举报", 1, userInfo!!.uid,
                    userInfo!!.avatar, presenter.getPhotoIds(userInfo)))
            dialogManager.showCommonPopupDialog(menus, getString(R.string.cancel))
        }
    }

    /**
     * Checks the blacklist again when the item is tapped and asks for confirmation before removing
     * or adding the user; the results are shown by removeBlackListSuccess and addBlackListSuccess.
     */
    private fun showBlackListDialog() {
        //将其拉黑
        if (CoreManager.getCore(IIMFriendCore::class.java).isUserInBlackList("" + userId.toString())) {
            dialogManager.showOkCancelDialog("是否取消拉黑", true, object : ConfirmDialog.ConfirmListener() {
                override fun onOk() {
                    CoreManager.getCore(IIMFriendCore::class.java).removeFromBlackList("" + userId)
                }
            })
        } else {
            dialogManager.showOkCancelDialog("加入黑名单后，将不再收到对方信息", true, object : ConfirmDialog.ConfirmListener() {
                override fun onOk() {
                    CoreManager.getCore(IIMFriendCore::class.java).addToBlackList("" + userId)
                }
            })
        }
    }


    /**
     * The followed state shows text only; the unfollowed state adds a 9dp square plus icon on the
     * left.
     */
    private fun updateAttentionButton() {
        if (liked) {
            tv_attention.text = "已关注"
            tv_attention.setCompoundDrawables(null, null, null, null)
        } else {
            tv_attention.text = "关注"
            val drawable = ResourceUtils.getDrawable(R.drawable.sy_ic_user_act_add_info)
            val wh = AutoSizeUtils.dp2px(this, 9f)
            // setCompoundDrawables draws using the drawable's own bounds, so without these bounds
            // the icon would not show at the intended size.
            drawable.setBounds(0, 0, wh, wh)
            tv_attention.setCompoundDrawables(drawable, null, null, null)
        }
    }

    /**
     * Delivered for any user request; the uid check keeps data for other users from replacing this
     * page's data.
     */
    @CoreEvent(coreClientClass = IUserClient::class)
    fun onRequestUserInfo(info: UserInfo) {
        if (info.uid == this.userId) {
            this.userInfo = info
            bindUserInfo()
        }
    }

    /**
     * Same filter as onRequestUserInfo, so an update to the signed-in user's data redraws this
     * page only when it is their own page.
     */
    @CoreEvent(coreClientClass = IUserClient::class)
    fun onCurrentUserInfoUpdate(info: UserInfo) {
        if (info.uid == this.userId) {
            this.userInfo = info
            bindUserInfo()
        }
    }

    /**
     * Stores the first room received and afterwards accepts only updates for the same roomId. For
     * example, with room 10 stored, a report for room 10 replaces it, a report for room 20 is
     * ignored, and a null leaves it unchanged.
     */
    override fun onRoomInfo(roomInfo: RoomInfo?) {
        if (this.roomInfo != null && roomInfo != null &&
                this.roomInfo!!.roomId == roomInfo.roomId) {
            this.roomInfo = roomInfo
        } else if (this.roomInfo == null) {
            this.roomInfo = roomInfo
        }
    }


    @CoreEvent(coreClientClass = IPraiseClient::class)
    fun onIsLiked(isLiked: Boolean, targetUid: Long) {
        // Answers for other target uids are ignored, so only this profile's follow state changes
        // the button.
        if (targetUid != userId) return
        liked = isLiked
        updateAttentionButton()

    }

    @CoreEvent(coreClientClass = IPraiseClient::class)
    fun onIsLikedFail(error: String) {
        dialogManager.dismissDialog()
        toast(error)
    }


    @CoreEvent(coreClientClass = IPraiseClient::class)
    fun onCanceledPraise(uid: Long, success: Boolean) {
        dialogManager.dismissDialog()
        if (success) {
            toast("取消关注成功")
        }
        liked = false
        updateAttentionButton()
    }

    @CoreEvent(coreClientClass = IPraiseClient::class)
    fun onCanceledPraiseFaith(error: String) {
        dialogManager.dismissDialog()
        toast(error)
    }

    @CoreEvent(coreClientClass = IPraiseClient::class)
    fun onPraise(uid: Long) {
        dialogManager.dismissDialog()
        toast("关注成功，相互关注可成为好友哦！")

        liked = true
        updateAttentionButton()
    }

    @CoreEvent(coreClientClass = IPraiseClient::class)
    fun onPraiseFaith(error: String) {
        dialogManager.dismissDialog()
        toast(error)
    }

    @CoreEvent(coreClientClass = IRoomCoreClient::class)
    fun onGetUserRoom(roomInfo: RoomInfo?) {
        dialogManager.dismissDialog()
        val publicRoomId: Long
        // Debug builds compare against the dev public chat room and release builds against the
        // formal one.
        if (BasicConfig.isDebuggable()) {
            publicRoomId = PublicChatRoomController.devRoomId
        } else {
            publicRoomId = PublicChatRoomController.formalRoomId
        }
        // The user counts as being in a room only when a room exists, its owner uid is positive
        // and it is not the public chat room; otherwise the "not in a room" toast is shown.
        if (roomInfo != null && roomInfo.uid > 0 && roomInfo.roomId != publicRoomId) {
            // When the viewer is already in a room owned by the same uid, a toast says so and no
            // new room page is opened.
            if (AvRoomDataManager.get().mCurrentRoomInfo != null &&
                    AvRoomDataManager.get().mCurrentRoomInfo.uid == roomInfo.uid) {
                toast("已经和对方在同一个房间")
            } else {
                AVRoomActivity.start(this@UserInfoActivity, roomInfo.uid)
            }
        } else {
            toast("对方不在房间内")
        }
    }

    @CoreEvent(coreClientClass = IRoomCoreClient::class)
    fun onGetUserRoomFail(msg: String) {
        dialogManager.dismissDialog()
        toast(msg)
    }

    @CoreEvent(coreClientClass = IIMFriendCoreClient::class)
    fun removeBlackListSuccess() {
        toast("已取消拉黑")
    }

    @CoreEvent(coreClientClass = IIMFriendCoreClient::class)
    fun addBlackListSuccess() {
        toast("已拉黑")
    }

}
