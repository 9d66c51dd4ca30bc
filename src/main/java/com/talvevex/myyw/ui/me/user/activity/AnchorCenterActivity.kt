/*
 * Shows the current user's anchor income figures and profile header. Each time the screen resumes,
 * it asks the presenter for the anchor center figures and reads the current user from the user
 * core's cache. The MeView callback showAnchorCenterInfo fills the income text views. The
 * IUserClient event onCurrentUserInfoUpdate repaints the nick, avatar and auth badges whenever new
 * user info arrives. Three text views open the billing details web page, the withdraw screen or
 * the personal settings web page.
 */
package com.talvevex.myyw.ui.me.user.activity

import android.os.Bundle
import android.view.View
import com.blankj.utilcode.util.ActivityUtils
import com.talvevex.myyw.R
import com.talvevex.myyw.base.activity.BaseMvpActivity
import com.talvevex.myyw.ui.me.AnchorCenterPresenter
import com.talvevex.myyw.ui.me.mvp.view.MeView
import com.talvevex.myyw.ui.me.withdraw.WithdrawActivity
import com.talvevex.myyw.ui.web.CommonWebViewActivity
import com.talvevex.myyw.utils.ImageLoader2
import com.pelridor.erban.libcommon.base.annotation.PresenterBinding
import com.pelridor.xchat_core.WebUrl
import com.pelridor.xchat_core.auth.IAuthCore
import com.pelridor.xchat_core.user.IUserClient
import com.pelridor.xchat_core.user.IUserCore
import com.pelridor.xchat_core.user.bean.UserAnchorCenterInfo
import com.pelridor.xchat_core.user.bean.UserInfo
import com.pelridor.xchat_framework.coremanager.CoreEvent
import com.pelridor.xchat_framework.coremanager.CoreManager
import kotlinx.android.synthetic.main.activity_anchor_center.*

@PresenterBinding(AnchorCenterPresenter::class)
class AnchorCenterActivity : BaseMvpActivity<MeView, AnchorCenterPresenter>(), View.OnClickListener, MeView {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_anchor_center)
        // Listeners are attached only after setContentView, because the synthetic view accessors
        // need the inflated layout.
        initListeners()
    }

    // Refreshing here rather than in onCreate re-reads the figures and profile each time the user
    // returns, for example from the withdraw or web pages.
    override fun onResume() {
        super.onResume()
        refreshData()
    }

    private fun initListeners() {
        title_bar_layout.setOnBackBtnListener { finish() }
        tv_anchor_withdrawal_exchange.setOnClickListener(this)
        tv_anchor_billing_details.setOnClickListener(this)
        tv_self_settings.setOnClickListener(this)
    }

    // Delivered through the CoreEvent mechanism for IUserClient, so the profile header follows
    // user info changes made elsewhere without waiting for the next resume.
    @CoreEvent(coreClientClass = IUserClient::class)
    fun onCurrentUserInfoUpdate(userInfo: UserInfo) {
        showUserInfo(userInfo)
    }

    override fun showAnchorCenterInfo(userAnchorCenterInfo: UserAnchorCenterInfo?) {
        // A null result leaves the previously shown figures in place.
        if (userAnchorCenterInfo == null) return
        tv_anchor_total_revenue.text = "${userAnchorCenterInfo.totalIncome}"
        tv_anchor_audio_revenue.text = "${userAnchorCenterInfo.audioIncome}"
        tv_anchor_video_revenue.text = "${userAnchorCenterInfo.videoIncome}"
        tv_anchor_gift_revenue.text = "${userAnchorCenterInfo.giftIncome}"
        // The guard and today rows get a " + " prefix, so fans = 12 shows as " + 12". The guard
        // row shows the fans field.
        tv_anchor_guard_revenue.text = " + ${userAnchorCenterInfo.fans}"
        tv_anchor_today_revenue.text = " + ${userAnchorCenterInfo.todayIncome}"

        tv_anchor_heart_revenue.text = "${userAnchorCenterInfo.heartImcome}"
        tv_anchor_wx_revenue.text = "${userAnchorCenterInfo.wxImcome}"
        tv_anchor_recharge_revenue.text = "${userAnchorCenterInfo.inviteIncome}"
        // The balance row shows the diamond count, not a sum of the incomes above.
        tv_anchor_balance.text = "${userAnchorCenterInfo.diamondNum}"
    }

    /**
     * 显示用户信息
     */
    fun showUserInfo(userInfo: UserInfo?) {
        // A cache miss yields null here, which leaves the header unchanged.
        if (userInfo == null) return
        // Each badge shows only when its flag is exactly 1. Any other value hides it.
        iv_anchor_real_name.visibility = if (userInfo.nameAuth == 1) View.VISIBLE else View.GONE
        iv_anchor_real_anchor.visibility = if (userInfo.realAuth == 1) View.VISIBLE else View.GONE

        tv_anchor_nick.text = userInfo.nick
        ImageLoader2.loadAvatar(this, userInfo.avatar, iv_anchor_avatar)
    }

    private fun refreshData() {
        getMvpPresenter().getAnchorCenterInfo()
        // The profile header comes from the local cache, separately from the presenter request for
        // the income figures.
        showUserInfo(getCurrentUserInfo())
    }

    private fun getCurrentUserInfo(): UserInfo? {
        // The !! throws if either core is not registered. The uid is the logged-in account's.
        val uid = CoreManager.getCore(IAuthCore::class.java)!!.currentAccount.uid
        return CoreManager.getCore(IUserCore::class.java)!!.getCacheUserInfoByUid(uid, true)
    }

    override fun onClick(v: View?) {
        // Dispatch is by view id. A null view or an unlisted id does nothing.
        when (v?.id) {
            tv_anchor_billing_details.id -> {
                CommonWebViewActivity.start(this, WebUrl.getBillingDetails_MH())
            }

            tv_anchor_withdrawal_exchange.id -> {
                ActivityUtils.startActivity(WithdrawActivity::class.java)
            }
            tv_self_settings.id -> {
                CommonWebViewActivity.start(this, WebUrl.getPersonalSetting())
            }
        }
    }

}
