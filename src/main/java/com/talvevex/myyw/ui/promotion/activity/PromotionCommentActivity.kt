/*
 * Bottom-sheet style screen that lists an activity's comments page by page and lets the user post
 * a new one. The activity id arrives through the intent built by start. onCreate loads page 0,
 * pull-to-refresh resets to page 0, and load-more asks for the current pageIndex; the presenter
 * answers through requestGetCommentListSuccessView or requestGetCommentListFailView. pageIndex is
 * shared state: the success callback moves it on only after a full page of 20, and a successful
 * post resets it and reloads. The detail and sign-up callbacks of the shared view interface are
 * left empty.
 */
package com.talvevex.myyw.ui.promotion.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import com.blankj.utilcode.util.KeyboardUtils
import com.hjq.toast.ToastUtils
import com.talvevex.myyw.R
import com.talvevex.myyw.base.activity.BaseMvpActivity
import com.talvevex.myyw.ui.me.user.activity.UserInfoActivity
import com.talvevex.myyw.ui.promotion.adapter.PromotionDetailCommentAdapter
import com.talvevex.myyw.utils.InputChecker
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import com.pelridor.erban.libcommon.base.annotation.PresenterBinding
import com.pelridor.xchat_core.promotion.bean.PromotionDetailApplyBean
import com.pelridor.xchat_core.promotion.bean.PromotionDetailBean
import com.pelridor.xchat_core.promotion.bean.PromotionDetailCommentBean
import com.pelridor.xchat_core.promotion.presenter.ActPromotionDetailPresenter
import com.pelridor.xchat_core.promotion.view.IActPromotionDetailView
import com.pelridor.xchat_framework.coremanager.CoreManager
import com.pelridor.xchat_framework.coremanager.IAppInfoCore
import com.pelridor.xchat_framework.util.util.ToastMessageUtils
import kotlinx.android.synthetic.main.activity_promotion_detail_comment_dialog.*

@PresenterBinding(ActPromotionDetailPresenter::class)
class PromotionCommentActivity : BaseMvpActivity<IActPromotionDetailView, ActPromotionDetailPresenter>(), IActPromotionDetailView {

    companion object {
        /**
         * The id is stored under "actionId", the key onCreate reads back.
         */
        fun start(act: Activity, actionId: Long) {
            val intent = Intent(act, PromotionCommentActivity::class.java)
            intent.putExtra("actionId", actionId)
            act.startActivity(intent)
        }
    }

    // Stays null only when there is no intent, and is -1 when the extra is missing. It is put into
    // request strings, so null would be sent as "null".
    private var actionId: Long? = null
    private var commentAdapter: PromotionDetailCommentAdapter? = null
    // Zero-based index of the next page to request.
    private var pageIndex: Int = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The same animation pair is applied on finish, so the screen enters and leaves like a
        // bottom dialog.
        overridePendingTransition(R.anim.anim_common_bottom_dialog_in, R.anim.anim_common_bottom_dialog_out)
        intent?.let {
            actionId = it.getLongExtra("actionId", -1)
        }
        setContentView(R.layout.activity_promotion_detail_comment_dialog)
        initViews()
        // Starting at 0 makes the first response replace the adapter data rather than append to
        // it.
        pageIndex = 0
        mPresenter.getCommentList("$actionId", "$pageIndex")
    }

    override fun finish() {
        super.finish()
        overridePendingTransition(R.anim.anim_common_bottom_dialog_in, R.anim.anim_common_bottom_dialog_out)
    }

    private fun initViews() {
        iv_promotion_detail_dialog_cancel.setOnClickListener {
            finish()
        }
        // Sets the spacer under the input row to the keyboard height, which keeps the input above
        // the soft keyboard; a height of 0 collapses it again.
        KeyboardUtils.registerSoftInputChangedListener(this, object : KeyboardUtils.OnSoftInputChangedListener {
            override fun onSoftInputChanged(height: Int) {
                val layoutParams = space_promotion_detail_comment_input.layoutParams
                layoutParams.height = height
                space_promotion_detail_comment_input.layoutParams = layoutParams
            }
        })
        rv_promotion_detail_comment.layoutManager = LinearLayoutManager(this)
        commentAdapter = PromotionDetailCommentAdapter(null).apply {
            // A child click on any row opens that commenter's profile by uid. A null item at that
            // position does nothing.
            setOnItemChildClickListener { adapter, view, position ->
                getData()?.let {
                    val item = it[position]
                    item?.let {
                        val uid = it.uid
                        UserInfoActivity.start(this@PromotionCommentActivity, uid)
                    }
                }
            }
        }
        rv_promotion_detail_comment.adapter = commentAdapter

        srl_promotion_detail_comment.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                // Back to page 0 so the response replaces the list instead of appending to it.
                pageIndex = 0
                srl_promotion_detail_comment.b(true)
                mPresenter.getCommentList("$actionId", "$pageIndex")
            }
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // pageIndex is not advanced here. If the last page was short or the request
                // failed, the same index is asked for again.
                mPresenter.getCommentList("$actionId", "$pageIndex")
            }
        })

        tv_promotion_detail_comment_input_confirm.setOnClickListener {
            val inputText = et_promotion_detail_comment_input.text.toString()
            // A null result from InputChecker.checkInput ends the click handler before anything is
            // sent.
            val inputValid = InputChecker.checkInput(inputText, "请输入评论") ?: return@setOnClickListener
            KeyboardUtils.hideSoftInput(this)

            // The sensitive-word setting is compiled as a regex, and matches needs the whole input
            // to match. With pattern "a|b", "a" is rejected but "abc" is sent.
            val sensitiveWord = CoreManager.getCore(IAppInfoCore::class.java).sensitiveWord
            sensitiveWord?.let {
                val regex = Regex(sensitiveWord)
                if (regex.matches(inputText)) {
                    ToastMessageUtils.show("发送失败，小萌妹提醒您文明用语~")
                    return@setOnClickListener
                }
            }
            // The editor text is read again here. A null actionId gives a null id.
            mPresenter.postAddComment(actionId?.toString(), "${et_promotion_detail_comment_input.text}")
        }
    }

    override fun requestGetCommentListSuccessView(bean: PromotionDetailCommentBean?) {
        // A null bean is ignored completely, so the list and the refresh indicators stay as they
        // are.
        bean?.let {
            tv_promotion_detail_dialog_title.text = "活动评论"
            // Page 0 means a fresh load (first open, refresh or after posting), so the data is
            // replaced; any later page is appended.
            if(pageIndex == 0) {
                commentAdapter?.setNewData(it.commentList)
            } else {
                commentAdapter?.addData(it.commentList)
            }
            // A full page of 20 means more may follow. For example, 20 items on page 0 make the
            // next load-more ask for page 1. With 7 items the index stays where it is and b(false)
            // is called on the refresh layout.
            if (it.commentList.size == 20) {
                pageIndex ++
            } else {
                srl_promotion_detail_comment.b(false)
            }
            srl_promotion_detail_comment.d()
            srl_promotion_detail_comment.c()

            updateEmptyState()
        }
    }

    // A failure leaves pageIndex and the current data unchanged, so the next load asks for the
    // same page again.
    override fun requestGetCommentListFailView(error: String?) {
        ToastUtils.show(error)
        srl_promotion_detail_comment.d()
        srl_promotion_detail_comment.c()
        updateEmptyState()
    }

    override fun requestPostAddCommentFailView(error: String?) {
        ToastUtils.show(error)
    }

    override fun requestPostAddCommentSuccessView(result: Any?) {
        // After posting, the input is cleared and the list is reloaded from page 0 so the new
        // comment appears.
        ToastUtils.show("评论发布成功")
        et_promotion_detail_comment_input.text.clear()
        pageIndex = 0
        mPresenter.getCommentList("$actionId", "$pageIndex")
    }

    private fun updateEmptyState() {
        // A null adapter or null data compares as null, not 0, so in that case the status view is
        // hidden rather than showing the empty view.
        if (commentAdapter?.data?.size == 0) {
            showEmptyView()
        } else {
            hideStatusView()
        }
    }

    // 无用方法，忽略
    override fun requestGetActionDetailSuccessView(bean: PromotionDetailBean?) { }
    override fun requestGetActionDetailFailView(error: String?) { }
    override fun requestGetBaoListSuccessView(bean: PromotionDetailApplyBean?) { }
    override fun requestGetBaoListFailView(error: String?) { }
    override fun requestPostBaomingSuccessView(result: Any?) { }
    override fun requestPostBaomingFailView(error: String?) { }
}
