/*
 * Shows the applicants for one promotion action, picked by an id from the launch intent, in a
 * six-column grid that loads page by page. start packs the action id and a user's picture, name
 * and gender into extras. onCreate reads them back, fills the header and asks the presenter for
 * page 0. The presenter answers through the success or failure callbacks, which replace or extend
 * the adapter's list, decide whether another page may follow and switch between content and empty
 * states. pageIndex is the only paging state, shared by loadData, the refresh listener and the
 * success callback.
 */
package com.talvevex.myyw.ui.promotion.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.GridLayoutManager
import android.view.View

import com.blankj.utilcode.util.ToastUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.talvevex.myyw.R
import com.talvevex.myyw.base.activity.BaseMvpActivity
import com.talvevex.myyw.ui.me.user.activity.UserInfoActivity
import com.talvevex.myyw.ui.promotion.adapter.ApplyNumberUserAdapter
import com.talvevex.myyw.utils.ImageLoader2
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import com.pelridor.erban.libcommon.base.annotation.PresenterBinding
import com.pelridor.xchat_core.auth.IAuthCore
import com.pelridor.xchat_core.promotion.bean.PromotionDetailApplyBean
import com.pelridor.xchat_core.promotion.presenter.ActApplyNumberPresenter
import com.pelridor.xchat_core.promotion.view.IActApplyNumberView
import com.pelridor.xchat_framework.coremanager.CoreManager
import kotlinx.android.synthetic.main.activity_apply_number.*

@PresenterBinding(presenterClass = ActApplyNumberPresenter::class)
class ApplyNumberActivity : BaseMvpActivity<IActApplyNumberView, ActApplyNumberPresenter>(),
    IActApplyNumberView {
    // -1 stands for a missing id, and loadData still sends it, as the string "-1".
    private var actionId: Long = -1
    private var userImage: String = ""
    private var userName: String = ""
    // Only 1 picks the boy icon in initViews; any other value, including this -1 default, shows
    // the girl icon.
    private var userGender: Int = -1

    // Starts with no data; the presenter callbacks fill it, and its data list feeds both the count
    // label and updateEmptyState.
    private val userAdapter: ApplyNumberUserAdapter = ApplyNumberUserAdapter(null)
    // A response holding exactly this many entries is taken to mean another page may follow.
    private val pageSize = 20
    // Zero-based page number sent with each request; refresh sets it back to 0 and only a full
    // page moves it forward.
    private var pageIndex = 0

    companion object {
        fun start(
            activity: Activity,
            actionId: Long,
            userImage: String,
            userName: String,
            userGender: Int
        ) {
            // These extra keys must match the ones onCreate reads back.
            val intent = Intent(activity, ApplyNumberActivity::class.java)
            intent.putExtra("actionId", actionId)
            intent.putExtra("userImage", userImage)
            intent.putExtra("userName", userName)
            intent.putExtra("userGender", userGender)
            activity.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_apply_number)
        val intent = intent
        if (intent != null) {
            // When an extra is missing, the defaults match the fields' initial values.
            actionId = intent.getLongExtra("actionId", -1)
            userImage = intent.getStringExtra("userImage")
            userName = intent.getStringExtra("userName")
            userGender = intent.getIntExtra("userGender", -1)
        }
        // initViews runs first so the adapter and refresh listener are in place before any result
        // is delivered.
        initViews()
        loadData()
    }

    private fun initViews() {
        title_bar_layout.tvTitle.paint.run { this.isFakeBoldText = true }
        title_bar_layout.ivLeft.setOnClickListener {
            finish()
        }
        tv_apply_number_name.text = userName
        if (userGender == 1) {
            iv_apply_number_gender.setImageResource(R.drawable.sy_ic_msg_view_boy)
        } else {
            iv_apply_number_gender.setImageResource(R.drawable.sy_ic_msg_view_girl)
        }
        ImageLoader2.loadImage(this, userImage, iv_apply_number_image)
        CoreManager.getCore(IAuthCore::class.java).currentAccount

        // Six applicants per row, scrolling vertically.
        rv_apply_number_apply_user.layoutManager = GridLayoutManager(this, 6, GridLayoutManager.VERTICAL, false)
        rv_apply_number_apply_user.adapter = userAdapter
        userAdapter?.onItemClickListener = object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(
                adapter: BaseQuickAdapter<Any, BaseViewHolder>,
                view: View?,
                position: Int
            ) {
                // Opens the profile of the tapped applicant by its uid.
                userAdapter?.data?.get(position)?.run {
                    UserInfoActivity.start(this@ApplyNumberActivity, uid)
                }
            }
        }
        srl_apply_number_apply_user.a(object : OnRefreshLoadMoreListener {
            // Load more asks for the current pageIndex, which the last full page has already
            // advanced.
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                loadData()
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                // Refresh rewinds to page 0 so the success callback replaces the list instead of
                // appending to it.
                pageIndex = 0
                srl_apply_number_apply_user.b(true)
                loadData()
            }

        })
    }

    private fun loadData() {
        // Both values go as strings; for example, action 42 on the third page sends "42" and "2".
        mPresenter.getBaoList(actionId.toString(), pageIndex.toString())
    }

    // pageIndex is left unchanged, so the next load more asks for the same page, and the list
    // keeps what it already holds.
    override fun requestGetBaoListFailView(msg: String?) {
        ToastUtils.showShort(msg)
        srl_apply_number_apply_user.c()
        srl_apply_number_apply_user.d()
        updateEmptyState()
    }

    override fun requestGetBaoListSuccessView(bean: PromotionDetailApplyBean?) {
        // Page 0 replaces the whole list; later pages append, and a null bean or null baoList adds
        // nothing.
        if (pageIndex == 0) {
            userAdapter.setNewData(bean?.baoList)
        } else {
            bean?.let {
                it.baoList?.let {
                    userAdapter.addData(it)
                }
            }
        }
        // This counts every applicant loaded so far across all pages.
        tv_apply_number_num.text = "共${userAdapter.data.size}人已报名"
        // With pageSize 20, a page of 20 moves pageIndex on; a page of 7, an empty page or a null
        // bean leaves it and calls b(false), the counterpart of the b(true) sent on refresh.
        if (bean != null && pageSize == bean.baoList?.size) {
            pageIndex++
        } else {
            srl_apply_number_apply_user.b(false)
        }
        srl_apply_number_apply_user.c()
        srl_apply_number_apply_user.d()
        updateEmptyState()
    }

    // Called after every response, success or failure, so the shown state follows the list
    // gathered so far.
    private fun updateEmptyState() {
        userAdapter.data.run {
            if (isNotEmpty()) {
                showContent()
            } else {
                showEmpty()
            }
        }
    }

}
