/*
 * Shows the detail screen of a single promotion, identified by the "actionId" extra. On creation
 * it builds the views and fires three presenter requests: the detail, the sign-up list and the
 * first comment page. Each success callback fills its own part of the screen, so the requests may
 * finish in any order. The detail callback stores the bean and the author uid, then asks
 * IPraiseCore whether the current user follows the author. The answer, and the results of follow
 * and unfollow, come back through the @CoreEvent handlers, which update isLiked and redraw the
 * follow button.
 */
package com.talvevex.myyw.ui.promotion.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Space
import android.widget.TextView

import com.blankj.utilcode.util.SpanUtils
import com.blankj.utilcode.util.TimeUtils
import com.blankj.utilcode.util.KeyboardUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.hjq.toast.ToastUtils
import com.hncxco.library_ui.widget.AppToolBar
import com.hncxco.library_ui.widget.DrawableTextView
import com.talvevex.myyw.R
import com.talvevex.myyw.base.activity.BaseMvpActivity
import com.talvevex.myyw.ui.common.widget.CircleImageView
import com.talvevex.myyw.ui.common.widget.dialog.DialogManager
import com.talvevex.myyw.ui.market.adapter.CommodityBannerAdapter
import com.talvevex.myyw.ui.me.user.activity.UserInfoActivity
import com.talvevex.myyw.ui.promotion.adapter.PromotionDetailApplyAdapter
import com.talvevex.myyw.ui.promotion.adapter.PromotionDetailCommentAdapter
import com.talvevex.myyw.ui.promotion.adapter.PromotionDetailMorePromotionAdapter
import com.talvevex.myyw.ui.widget.Banner
import com.talvevex.myyw.utils.ImageLoader2
import com.talvevex.myyw.utils.TimeFormatter
import com.talvevex.myyw.utils.InputChecker
import com.pelridor.erban.libcommon.utils.LogUtils
import com.pelridor.erban.libcommon.base.factory.CreatePresenter
import com.pelridor.xchat_core.auth.IAuthCore
import com.pelridor.xchat_core.home.BannerInfo
import com.pelridor.xchat_core.im.friend.IIMFriendCore
import com.pelridor.xchat_core.praise.IPraiseClient
import com.pelridor.xchat_core.praise.IPraiseCore
import com.pelridor.xchat_core.promotion.bean.PromotionDetailApplyBean
import com.pelridor.xchat_core.promotion.bean.PromotionDetailBean
import com.pelridor.xchat_core.promotion.bean.PromotionDetailCommentBean
import com.pelridor.xchat_core.promotion.presenter.ActPromotionDetailPresenter
import com.pelridor.xchat_core.promotion.view.IActPromotionDetailView
import com.pelridor.xchat_framework.coremanager.IAppInfoCore
import com.pelridor.xchat_framework.coremanager.CoreEvent
import com.pelridor.xchat_framework.coremanager.CoreManager
import com.pelridor.xchat_framework.util.util.ToastMessageUtils

@CreatePresenter(ActPromotionDetailPresenter::class)
class PromotionDetailActivity : BaseMvpActivity<IActPromotionDetailView, ActPromotionDetailPresenter>(), View.OnClickListener, IActPromotionDetailView {
    /**
     * Puts the id under the "actionId" key that onCreate reads back. The more-promotions list also
     * uses it, which stacks another detail screen on top of this one.
     */
    companion object Launcher {
        fun start(act: Activity, actionId: Long) {
            val intent = Intent(act, PromotionDetailActivity::class.java)
            intent.putExtra("actionId", actionId)
            act.startActivity(intent)
        }
    }

    /**
     * Stays -1 when there is no intent. The read in onCreate also falls back to -1 when the extra
     * is missing. Requests then go out with "-1" as the id.
     */
    var actionId: Long = -1L
        private set
    /**
     * Stays 0 until requestGetActionDetailSuccessView stores the author's uid. Avatar clicks and
     * follow actions use whatever value it holds. onIsLiked ignores events for any other uid.
     */
    var authorUid: Long = 0
        private set

    /**
     * The three adapters are created in initRecyclerViews with null data. Callbacks reach them
     * through safe calls.
     */
    private var commentAdapter: PromotionDetailCommentAdapter? = null;
    private var applyAdapter: PromotionDetailApplyAdapter? = null;
    private var morePromotionAdapter: PromotionDetailMorePromotionAdapter? = null;
    /**
     * Sent as the page number of the comment request. Only 0 is ever assigned here, and it is
     * reset to 0 after a comment is posted.
     */
    private var commentPage = 0;

    /**
     * The layout must be set first because every later step looks views up by id. initTitleBar
     * also creates the adapters, so they exist before loadData's callbacks call setNewData on
     * them.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_promotion_detail)
        // A null intent leaves actionId at -1.
        val intent = intent
        intent?.let {
            actionId = it.getLongExtra("actionId", -1L)
        }
        initTitleBar()
        bindClickListeners()
        loadData()
        activity = this
    }

    /**
     * The three requests are independent and are not chained. The second argument of
     * getActionDetail is the current user's uid as a string. The sign-up list is requested with
     * "0".
     */
    private fun loadData() {
        getMvpPresenter().getActionDetail(actionId.toString(), CoreManager.getCore(IAuthCore::class.java).currentUid.toString() + "")
        getMvpPresenter().getBaoList(actionId.toString(), "0")
        getMvpPresenter().getCommentList(actionId.toString(), commentPage.toString());
    }

    /**
     * Every view registered here routes its click to onClick below, which tells them apart by view
     * id.
     */
    private fun bindClickListeners() {
        findViewById<TextView>(com.pelridor.erban.R.id.tv_promotion_detail_apply_num).setOnClickListener(this);
        findViewById<TextView>(com.pelridor.erban.R.id.tv_promotion_detail_confirm).setOnClickListener(this);
        findViewById<DrawableTextView>(com.pelridor.erban.R.id.tv_promotion_detail_release_follow).setOnClickListener(this)
        findViewById<DrawableTextView>(com.pelridor.erban.R.id.tv_promotion_detail_comment_input).setOnClickListener(this);
        findViewById<DrawableTextView>(com.pelridor.erban.R.id.tv_promotion_detail_comment_input_confirm).setOnClickListener(this);
        findViewById<TextView>(com.pelridor.erban.R.id.tv_promotion_detail_comment_more).setOnClickListener(this);
        findViewById<CircleImageView>(com.pelridor.erban.R.id.iv_promotion_detail_release_image).setOnClickListener(this);
        // Shows the comment input bar above the soft keyboard while it is open
        KeyboardUtils.registerSoftInputChangedListener(this, object : KeyboardUtils.OnSoftInputChangedListener {
            // A positive height shows the input bar and 0 hides it. Any other value leaves its
            // visibility alone. The spacer always takes the reported height, which lifts the bar
            // above the keyboard. Assigning layoutParams again makes the spacer lay out with the
            // new height.
            override fun onSoftInputChanged(height: Int) {
                LogUtils.log("height   " + height);
                if (height > 0) {
                    findViewById<LinearLayout>(com.pelridor.erban.R.id.ll_promotion_detail_comment_input_layout).visibility = View.VISIBLE;
                } else if (height == 0) {
                    findViewById<LinearLayout>(com.pelridor.erban.R.id.ll_promotion_detail_comment_input_layout).visibility = View.GONE;
                }
                val space = findViewById<Space>(com.pelridor.erban.R.id.space_promotion_detail_comment_input);
                val layoutParams = space.layoutParams;
                layoutParams.height = height;
                findViewById<Space>(com.pelridor.erban.R.id.space_promotion_detail_comment_input).layoutParams = layoutParams;
            }
        })
    }

    override fun onClick(v: View?) {
        // A null view gives a null id, which matches no branch, so the click is ignored.
        val viewtId = v?.id;
        when (viewtId) {
            findViewById<CircleImageView>(com.pelridor.erban.R.id.iv_promotion_detail_release_image).id -> {
                UserInfoActivity.start(this, authorUid)
            }
            findViewById<TextView>(com.pelridor.erban.R.id.tv_promotion_detail_apply_num).id -> {
                // Does nothing until the detail has arrived, because the author's avatar, nick and
                // gender come from actionDetail.
                actionDetail?.let {
                    ApplyNumberActivity.start(this, actionId, it.actionDesc.avatar, it.actionDesc.nick, it.actionDesc.gender)

                }
            }
            findViewById<TextView>(com.pelridor.erban.R.id.tv_promotion_detail_comment_more).id -> {
                PromotionCommentActivity.start(this, actionId);
            }
            findViewById<DrawableTextView>(com.pelridor.erban.R.id.tv_promotion_detail_release_follow).id -> {
                toggleFollow();
            }
            findViewById<TextView>(com.pelridor.erban.R.id.tv_promotion_detail_confirm).id -> {
                signUp();
            }
            findViewById<DrawableTextView>(com.pelridor.erban.R.id.tv_promotion_detail_comment_input).id -> {
                // Opening the keyboard triggers the soft-input listener, and that listener is what
                // makes the input bar visible.
                KeyboardUtils.showSoftInput(findViewById<EditText>(com.pelridor.erban.R.id.et_promotion_detail_comment_input))
            }
            findViewById<DrawableTextView>(com.pelridor.erban.R.id.tv_promotion_detail_comment_input_confirm).id -> {
                val comment = findViewById<EditText>(com.pelridor.erban.R.id.et_promotion_detail_comment_input).text.toString();
                // The click stops whenever checkInput returns null for the typed text.
                if (InputChecker.checkInput(comment, "请输入评论") == null) {
                    return
                }
                // The keyboard is hidden before the sensitive-word check, so it closes even when
                // the comment is then refused.
                KeyboardUtils.hideSoftInput(this)
                var core = CoreManager.getCore(IAppInfoCore::class.java);
                // The configured pattern must match the whole comment, because Kotlin's matches
                // anchors both ends. For pattern "abc", the comment "abc" is refused but "xabc" is
                // sent. With no pattern configured, the check is skipped.
                core.sensitiveWord?.let {
                    if (comment.matches(Regex(it))) {
                        ToastMessageUtils.show("发送失败，小萌妹提醒您文明用语~")
                        return;
                    }
                }
                // The text is read again from the EditText instead of reusing the comment value
                // checked above.
                getMvpPresenter().postAddComment(actionId.toString(), findViewById<EditText>(com.pelridor.erban.R.id.et_promotion_detail_comment_input).text.toString());
            }
        }
    }

    /**
     * Besides the title styling and the back button, this also sets up all three lists. onCreate
     * relies on that.
     */
    private fun initTitleBar() {
        findViewById<AppToolBar>(com.pelridor.erban.R.id.title_bar_layout).tvTitle.paint.setFakeBoldText(true)
        findViewById<AppToolBar>(com.pelridor.erban.R.id.title_bar_layout).ivLeft.setOnClickListener { finish() }
        initRecyclerViews()
    }

    /**
     * Set at the end of onCreate and cleared in onDestroy.
     */
    private var activity: Activity? = null;
    override fun onDestroy() {
        super.onDestroy()
        activity = null
    }

    /**
     * Null until the detail request succeeds. onClick's sign-up-list branch and refreshFollowState
     * both do nothing while it is null.
     */
    private var actionDetail: PromotionDetailBean? = null;

    private fun initRecyclerViews() {
        commentAdapter = PromotionDetailCommentAdapter(null)
        commentAdapter?.setOnItemChildClickListener(object : BaseQuickAdapter.OnItemChildClickListener {
            // Opens the profile of the comment's author, looked up by position in the adapter's
            // current data.
            override fun onItemChildClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>, view: View, position: Int) {
                commentAdapter?.let {
                    it.data?.get(position)?.let {
                        UserInfoActivity.start(this@PromotionDetailActivity, it.uid)
                    }
                }
            }
        })
        applyAdapter = PromotionDetailApplyAdapter(null)
        applyAdapter?.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {
            // Opens the profile of the user whose sign-up entry was tapped.
            override fun onItemClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>, view: View, position: Int) {
                applyAdapter?.let {
                    it.data?.get(position)?.let {
                        UserInfoActivity.start(this@PromotionDetailActivity, it.uid)
                    }
                }
            }
        })
        morePromotionAdapter = PromotionDetailMorePromotionAdapter(null)
        morePromotionAdapter?.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>, view: View, position: Int) {
                morePromotionAdapter?.let {
                    it.data?.get(position)?.let {
                        // Tapping the promotion already on screen does nothing. Any other one
                        // opens a new detail screen.
                        if (it.actionId == this@PromotionDetailActivity.actionId) {
                            return;
                        }
                        Launcher.start(this@PromotionDetailActivity, it.actionId)
                    }
                }
            }
        })
        // Six columns, which fits the six-entry cap in requestGetBaoListSuccessView.
        findViewById<RecyclerView>(com.pelridor.erban.R.id.rv_promotion_detail_apply).layoutManager = GridLayoutManager(this, 6, GridLayoutManager.VERTICAL, false);
        findViewById<RecyclerView>(com.pelridor.erban.R.id.rv_promotion_detail_comment).layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        findViewById<RecyclerView>(com.pelridor.erban.R.id.rv_promotion_detail_more_promotion).layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);

        findViewById<RecyclerView>(com.pelridor.erban.R.id.rv_promotion_detail_apply).adapter = applyAdapter;
        findViewById<RecyclerView>(com.pelridor.erban.R.id.rv_promotion_detail_comment).adapter = commentAdapter;
        findViewById<RecyclerView>(com.pelridor.erban.R.id.rv_promotion_detail_more_promotion).adapter = morePromotionAdapter;
    }

    /**
     * Shows at most the first six sign-ups. With 10 entries, six are shown. With 4, all four are
     * shown. The count label is replaced by fixed text whatever the count.
     */
    override fun requestGetBaoListSuccessView(data: PromotionDetailApplyBean?) {
        data?.let {
            var displayData = arrayListOf<PromotionDetailApplyBean.BaoListDTO>();
            if (it.baoList.size >= 6) {
                displayData.addAll(it.baoList.subList(0, 6));
            } else {
                displayData.addAll(it.baoList);
            }
            applyAdapter?.setNewData(displayData)
            findViewById<TextView>(com.pelridor.erban.R.id.tv_promotion_detail_apply_num).text = "更多报名信息"
        }
    }

    override fun requestGetActionDetailSuccessView(data: PromotionDetailBean?) {
        data ?: return;
        actionDetail = data
        LogUtils.log("data?.hasBao   =  " + data?.hasBao);
        // hasBao 0 means not yet signed up: the button reads "报名", is fully opaque and is enabled.
        // Any other value shows "已报名", dimmed to half alpha and disabled.
        findViewById<TextView>(com.pelridor.erban.R.id.tv_promotion_detail_confirm).text = if (data.hasBao == 0) "报名" else "已报名"
        findViewById<TextView>(com.pelridor.erban.R.id.tv_promotion_detail_confirm).alpha = if (data.hasBao == 0) 1f else 0.5f;
        findViewById<TextView>(com.pelridor.erban.R.id.tv_promotion_detail_confirm).isEnabled = data.hasBao == 0
        // A time range is shown only for time-limited promotions. Both ends are parsed by
        // TimeUtils.string2Millis with its default pattern. Otherwise the label says "不限".
        if (data.actionDesc.isLimitTime) {
            findViewById<TextView>(com.pelridor.erban.R.id.tv_promotion_detail_time).text = TimeFormatter.formatTimeRange(TimeUtils.string2Millis(data.actionDesc.actionTime), TimeUtils.string2Millis(data.actionDesc.actionEndTime));
        } else {
            findViewById<TextView>(com.pelridor.erban.R.id.tv_promotion_detail_time).text = "不限";
        }
        findViewById<TextView>(com.pelridor.erban.R.id.tv_promotion_detail_address).text = data.actionDesc.address;
        findViewById<TextView>(com.pelridor.erban.R.id.tv_promotion_detail_contact_phone).text = data.actionDesc.contactPhone;
        findViewById<TextView>(com.pelridor.erban.R.id.tv_promotion_detail_contact_name).text = data.actionDesc.contactName;
        // formatFee always returns a string, so the price is always written. A fee of 15.0 shows
        // as "15" followed by " 金币". The grey color and 12dp size apply to the " 金币" span.
        val fee = formatFee(data.actionDesc.fee.toString())
        fee?.let {
            SpanUtils.with(findViewById<TextView>(com.pelridor.erban.R.id.tv_promotion_detail_price)).append(it)
                    .append(" 金币").setForegroundColor(ContextCompat.getColor(this, R.color.color_333333)).setFontSize(12, true)
                    .create()
        }
        findViewById<TextView>(com.pelridor.erban.R.id.tv_promotion_detail_desc).text = data.actionDesc.desc;
        ImageLoader2.loadAvatar(this, data?.actionDesc?.avatar, findViewById<CircleImageView>(com.pelridor.erban.R.id.iv_promotion_detail_release_image));
        // Gender 1 shows the boy icon. Every other value, including a missing one, shows the girl
        // icon.
        if (data?.actionDesc?.gender == 1) {
            findViewById<ImageView>(com.pelridor.erban.R.id.iv_promotion_detail_release_gender).setImageResource(R.drawable.sy_ic_msg_view_boy);
        } else {
            findViewById<ImageView>(com.pelridor.erban.R.id.iv_promotion_detail_release_gender).setImageResource(R.drawable.sy_ic_msg_view_girl);
        }
        findViewById<TextView>(com.pelridor.erban.R.id.iv_promotion_detail_release_name).text = data?.actionDesc?.nick;
        findViewById<TextView>(com.pelridor.erban.R.id.tv_promotion_detail_title).text = data?.actionDesc?.title;
        // split on a non-null string always returns a list, so bannerList is null only when
        // haibao_list itself is null, and only then is the banner hidden. "a.jpg,b.jpg" becomes
        // two BannerInfo entries.
        var bannerList: List<String>?;
        if (data?.actionDesc?.haibao_list?.split(",") == null) {
            bannerList = null
        } else {
            bannerList = data?.actionDesc?.haibao_list?.split(",")
        }
        if (bannerList == null) {
            findViewById<Banner>(com.pelridor.erban.R.id.banner_promotion_home_image).visibility = View.GONE;
        } else {
            findViewById<Banner>(com.pelridor.erban.R.id.banner_promotion_home_image).visibility = View.VISIBLE;
            var bannerInfoList = ArrayList<BannerInfo>()
            for (bannerUrl in bannerList) {
                var bannerInfo = BannerInfo();
                bannerInfo.bannerPic = bannerUrl;
                bannerInfoList.add(bannerInfo);
            }
            var adapter = CommodityBannerAdapter(
                    findViewById<Banner>(com.pelridor.erban.R.id.banner_promotion_home_image), this, bannerInfoList)
            findViewById<Banner>(com.pelridor.erban.R.id.banner_promotion_home_image)?.setAdapter(adapter)
            findViewById<Banner>(com.pelridor.erban.R.id.banner_promotion_home_image)?.setHintView(null);
        }
        // Shows at most four other promotions.
        var displayData = arrayListOf<PromotionDetailBean.MoreAction>();
        if (data.moreActionList.size >= 4) {
            displayData.addAll(data.moreActionList.subList(0, 4));
        } else {
            displayData.addAll(data.moreActionList);
        }
        morePromotionAdapter?.setNewData(displayData)
        // authorUid must be set before isPraised runs, because onIsLiked compares the uid in the
        // event against it. The follow button stays in its layout state until that event arrives.
        authorUid = data.actionDesc.uid
        var core=CoreManager.getCore(IPraiseCore::class.java);
        core.isPraised(CoreManager.getCore(IAuthCore::class.java).currentUid,authorUid);
    }

    /**
     * Shows at most three comments from the returned page. The label counts every comment in that
     * page. The "more" link appears only when the page holds three or more comments: 3 shows the
     * link, 2 hides it.
     */
    override fun requestGetCommentListSuccessView(data: PromotionDetailCommentBean?) {
        data?.let {
            var displayData = arrayListOf<PromotionDetailCommentBean.CommentListDTO>();
            if (it.commentList.size >= 3) {
                displayData.addAll(it.commentList.subList(0, 3));
            } else {
                displayData.addAll(it.commentList);
            }
            commentAdapter?.setNewData(displayData)
            findViewById<TextView>(com.pelridor.erban.R.id.tv_promotion_detail_comment_num).text = "共" + data.commentList?.size + " 条评论"
            findViewById<TextView>(com.pelridor.erban.R.id.tv_promotion_detail_comment_more).visibility = if (data.commentList.size <= 2) View.GONE else View.VISIBLE;
        }
    }

    /**
     * Clears the input and reloads comment page 0, so the new comment shows up in the refreshed
     * list.
     */
    override fun requestPostAddCommentSuccessView(result: Any?) {
        ToastUtils.show("发布评论成功")
        findViewById<EditText>(com.pelridor.erban.R.id.et_promotion_detail_comment_input).text.clear();
        commentPage = 0;
        getMvpPresenter().getCommentList(actionId.toString(), commentPage.toString());
    }

    /**
     * The button is switched to the signed-up state locally without fetching the detail again.
     * Only the sign-up list is reloaded.
     */
    override fun requestPostBaomingSuccessView(result: Any?) {
        com.blankj.utilcode.util.ToastUtils.showShort("报名成功")
        findViewById<TextView>(com.pelridor.erban.R.id.tv_promotion_detail_confirm).text = "已报名"
        findViewById<TextView>(com.pelridor.erban.R.id.tv_promotion_detail_confirm).alpha = 0.5f;
        findViewById<TextView>(com.pelridor.erban.R.id.tv_promotion_detail_confirm).isEnabled = false
        getMvpPresenter().getBaoList(actionId.toString(), "0");
    }

    /**
     * The result arrives in requestPostBaomingSuccessView or requestPostBaomingFailView.
     */
    private fun signUp() {
        getMvpPresenter().getPostBaoming(actionId.toString())
    }

    /**
     * The failure callbacks below only show the message and leave the screen as it was.
     */
    override fun requestPostBaomingFailView(error: String?) {
        com.blankj.utilcode.util.ToastUtils.showShort(error)
    }

    override fun requestGetActionDetailFailView(msg: String) {
        ToastUtils.show(msg)
    }

    override fun requestPostAddCommentFailView(error: String?) {
        ToastUtils.show(error)
    }

    override fun requestGetCommentListFailView(error: String?) {
        ToastUtils.show(error)
    }

    override fun requestGetBaoListFailView(error: String?) {
        ToastUtils.show(error)
    }

    /**
     * False until the first onIsLiked event for the author, then kept in step by the praise
     * events.
     */
    private var isLiked: Boolean = false;

    /**
     * The follow button is hidden on one's own promotion. Otherwise it is hidden once the author
     * is followed, and shown with " + 关注 " while not followed. Nothing is drawn before the detail
     * has loaded.
     */
    private fun refreshFollowState() {
        actionDetail?.let {
            if(it.actionDesc?.uid==CoreManager.getCore(IAuthCore::class.java).currentUid){
                findViewById<DrawableTextView>(com.pelridor.erban.R.id.tv_promotion_detail_release_follow).visibility=View.GONE;
            }else{
                findViewById<DrawableTextView>(com.pelridor.erban.R.id.tv_promotion_detail_release_follow).text = if (isLiked) "已关注" else " + 关注 ";
                findViewById<DrawableTextView>(com.pelridor.erban.R.id.tv_promotion_detail_release_follow).visibility = if (isLiked) View.GONE else View.VISIBLE
            }
        }
    }
    /**
     * Unfollowing asks for confirmation first. The message warns about losing the friend relation
     * when the author is an IM friend. Following starts at once. Both paths show a progress
     * dialog, which the matching praise event dismisses.
     */
    private fun toggleFollow() {
        if (isLiked) {
            val msg = if (CoreManager.getCore(IIMFriendCore::class.java).isMyFriend(authorUid.toString() + "")) "取消关注将不再是好友关系，确定取消关注？" else "确定取消关注？"
            getDialogManager().showOkCancelDialog(msg, true, object : DialogManager.ConfirmCallback {
                override fun onCancel() {
                    getDialogManager().dismissDialog()
                }

                override fun onOk() {
                    getDialogManager().dismissDialog()
                    getDialogManager().showProgressDialog(this@PromotionDetailActivity, "请稍后...")
                    CoreManager.getCore(IPraiseCore::class.java).cancelPraise(authorUid, true)
                }
            })
        } else {
            getDialogManager().showProgressDialog(this@PromotionDetailActivity, "请稍后...")
            CoreManager.getCore(IPraiseCore::class.java).praise(authorUid)
        }
    }
    /**
     * Receives the answer to isPraised from refreshed detail loads and from other praise lookups.
     * Answers about any uid other than the author are dropped.
     */
    @CoreEvent(coreClientClass = IPraiseClient::class)
    fun onIsLiked(isPrise: Boolean, uid: Long) {
        if (uid != authorUid) return
        isLiked = isPrise
        refreshFollowState()
    }
    /**
     * A failure here only dismisses the dialog and shows the error. isLiked is left unchanged.
     */
    @CoreEvent(coreClientClass = IPraiseClient::class)
    fun onIsLikedFail(error: String) {
        getDialogManager().dismissDialog()
        toast(error)
    }

    /**
     * The toast is shown only when the event reports a friend relation. The follow state is reset
     * and the button redrawn either way.
     */
    @CoreEvent(coreClientClass = IPraiseClient::class)
    fun onCanceledPraise(uid: Long, isFriend: Boolean) {
        getDialogManager().dismissDialog()
        if (isFriend) {
            toast("取消关注成功")
        }
        isLiked = false
        refreshFollowState()
    }

    /**
     * Ends the unfollow progress dialog and shows the error. isLiked keeps its previous value.
     */
    @CoreEvent(coreClientClass = IPraiseClient::class)
    fun onCanceledPraiseFaith(error: String) {
        getDialogManager().dismissDialog()
        toast(error)
    }

    /**
     * Marks the author as followed, which hides the follow button through refreshFollowState.
     */
    @CoreEvent(coreClientClass = IPraiseClient::class)
    fun onPraise(uid: Long) {
        getDialogManager().dismissDialog()
        toast("关注成功，相互关注可成为好友哦！")
        isLiked = true
        refreshFollowState()
    }

    /**
     * Ends the follow progress dialog and shows the error without changing isLiked.
     */
    @CoreEvent(coreClientClass = IPraiseClient::class)
    fun onPraiseFaith(error: String) {
        getDialogManager().dismissDialog()
        toast(error)
    }

    // Drops the decimal part when the fee is a whole number
    fun formatFee(string: String): String {
        // Parsing throws NumberFormatException on non-numeric text. "15.0" rounds to 15 with zero
        // difference and returns "15". "15.5" rounds to 16, the difference is 0.5, so it returns
        // "15.5".
        var originalPrice = string.toDouble()
        var roundedPrice = Math.round(originalPrice)
        if (roundedPrice - originalPrice == 0.0) {
            return roundedPrice.toLong().toString()
        } else {
            return originalPrice.toString()
        }
    }
}
