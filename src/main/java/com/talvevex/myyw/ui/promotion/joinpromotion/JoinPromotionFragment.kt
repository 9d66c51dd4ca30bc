/*
 * Shows one paged list of promotion items, chosen by the pageType argument that newInstance stores
 * in the fragment's bundle. onCreate reads pageType back, and onLazyInit builds the list and
 * refresh listener before requesting page 0. loadPage routes the current pageIndex to one of two
 * presenter calls, each with its own success and failure callback. Both success callbacks replace
 * the rows on page 0, append on later pages, advance pageIndex only after a full page and end by
 * updating the empty state. Tapping a row opens PromotionDetailActivity for that row's actionId.
 */
package com.talvevex.myyw.ui.promotion.joinpromotion

import android.app.Activity
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.View

import com.blankj.utilcode.util.ToastUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.talvevex.myyw.R
import com.talvevex.myyw.base.fragment.BaseMvpFragment
import com.talvevex.myyw.ui.promotion.activity.PromotionDetailActivity
import com.talvevex.myyw.ui.promotion.adapter.JoinPromotionRecAdapter
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import com.pelridor.erban.libcommon.base.annotation.PresenterBinding
import com.pelridor.xchat_core.promotion.bean.PromotionListBean
import com.pelridor.xchat_core.promotion.presenter.FragJoinPromotionPresenter
import com.pelridor.xchat_core.promotion.view.IFragJoinPromotionView
import kotlinx.android.synthetic.main.fragment_join_promotion.*

@PresenterBinding(presenterClass = FragJoinPromotionPresenter::class)
class JoinPromotionFragment : BaseMvpFragment<IFragJoinPromotionView, FragJoinPromotionPresenter>(),
    IFragJoinPromotionView {
    // Stays -1 until onCreate copies the argument over, and loadPage sends no request for -1.
    private var pageType: Int? = -1
    // Zero-based page number shared by loadPage, the refresh listener and both success callbacks.
    private var pageIndex = 0
    // A response with exactly this many entries counts as a full page.
    private var pageSize = 20

    // Created in initList, so it is null until onLazyInit runs; every use goes through a null-safe
    // call.
    private var adapter: JoinPromotionRecAdapter? = null

    companion object {
        fun newInstance(pageType: Int): JoinPromotionFragment {
            val fragment = JoinPromotionFragment()
            val bundle = Bundle()
            bundle.putInt("pageType", pageType)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_join_promotion
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.run {
            // If the bundle lacks the key, getInt returns 0, which matches neither branch of
            // loadPage.
            pageType = getInt("pageType")
        }
    }

    override fun onLazyInit() {
        super.onLazyInit()
        // initList has to run first, because the callbacks for loadPage's request write into the
        // adapter it creates.
        initList()
        loadPage()
    }

    // 100: missions the user joined, 200: actions the user created
    private fun loadPage() {
        // Any other value, such as -1 or 0, falls through without sending a request.
        when (pageType) {
            100 ->
                mPresenter.getJoinMissionList(pageIndex.toString())
            200 ->
                mPresenter.getMyActionList(pageIndex.toString())
        }
    }

    private fun initList() {
        srl_join_promotion.a(object : OnRefreshLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                srl_join_promotion.d()
                loadPage()
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                // Rewinding to 0 makes the next success callback replace the rows instead of
                // appending.
                pageIndex = 0
                srl_join_promotion.b(true)
                loadPage()
            }

        })
        adapter = JoinPromotionRecAdapter(null)
        // Only the 200 list passes 200 to setSelectedPosition; for 100 the adapter keeps its own
        // default.
        when (pageType) {
            200 ->
                adapter?.setSelectedPosition(200)
        }
        adapter?.onItemClickListener = object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(
                adapter: BaseQuickAdapter<Any, BaseViewHolder>,
                view: View?,
                position: Int
            ) {
                // The cast requires every row to be a MissionListDTO; any other type throws
                // ClassCastException.
                val data = adapter.data[position] as PromotionListBean.MissionListDTO
                PromotionDetailActivity.start((mContext as Activity), data.actionId)
            }

        }
        rv_join_promotion.layoutManager = LinearLayoutManager(mContext)
        rv_join_promotion.adapter = adapter
    }

    override fun requestGetMyActionListSuccessView(bean: PromotionListBean?) {
        // A null bean returns early, leaving pageIndex and the rows unchanged.
        bean ?: return
        if (pageIndex == 0) {
            adapter?.setNewData(bean.actionList)
        } else {
            adapter?.addData(bean.actionList)
        }
        // For example, 20 rows move pageIndex from 0 to 1; 12 rows or a null actionList leave it
        // where it is and call b(false).
        if (pageSize == bean.actionList?.size) {
            pageIndex++
        } else {
            srl_join_promotion.b(false)
        }
        srl_join_promotion.c()
        srl_join_promotion.d()
        updateEmptyState()
    }

    override fun requestGetJoinMissionListSuccessView(bean: PromotionListBean?) {
        // Same flow as requestGetMyActionListSuccessView, using the same pageIndex and adapter.
        bean ?: return
        if (pageIndex == 0) {
            adapter?.setNewData(bean.actionList)
        } else {
            adapter?.addData(bean.actionList)
        }
        if (pageSize == bean.actionList?.size) {
            pageIndex++
        } else {
            srl_join_promotion.b(false)
        }
        srl_join_promotion.c()
        srl_join_promotion.d()
        updateEmptyState()
    }

    override fun requestGetMyActionListFailView(msg: String?) {
        // pageIndex is unchanged, so the next load more asks for the same page again.
        ToastUtils.showShort(msg)
        srl_join_promotion.c()
        srl_join_promotion.d()
        updateEmptyState()
    }

    override fun requestGetJoinMissionListFailView(msg: String?) {
        ToastUtils.showShort(msg)
        srl_join_promotion.c()
        srl_join_promotion.d()
        updateEmptyState()
    }

    // Runs after every response so the empty view matches the rows gathered so far; it does
    // nothing while the adapter is null.
    private fun updateEmptyState() {
        adapter?.run {
            if (data.isNotEmpty()) {
                showContent()
            } else {
                showEmpty()
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
