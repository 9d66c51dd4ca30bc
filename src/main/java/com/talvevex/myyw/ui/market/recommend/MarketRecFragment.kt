/*
 * Shows one goods type's commodities as a two-column grid that refreshes and pages through
 * TypeGoodsPresenter. newInstance puts the type id into the arguments, and onCreate reads it back.
 * initViews builds the grid and the refresh listeners, and each pull then calls getData. The
 * presenter answers through showCommodityList or showError, and both end in finishRefreshing. The
 * page counter and the adapter are the state shared between these callbacks.
 */
package com.talvevex.myyw.ui.market.recommend

import android.os.Bundle
import android.support.v7.widget.GridLayoutManager
import com.talvevex.myyw.R
import com.talvevex.myyw.base.fragment.BaseMvpFragment
import com.talvevex.myyw.ui.market.activity.CommodityDetailActivity
import com.talvevex.myyw.ui.market.adapter.CommodityItemAdapter
import com.talvevex.myyw.ui.market.view.MarketView
import com.talvevex.myyw.ui.market.presenter.TypeGoodsPresenter
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import com.pelridor.erban.libcommon.utils.LogUtils
import com.pelridor.erban.libcommon.utils.ToastUtil
import com.pelridor.erban.libcommon.base.annotation.PresenterBinding
import com.pelridor.xchat_core.market.bean.CommodityItemBean
import kotlinx.android.synthetic.main.fragment_market_rec.*

@PresenterBinding(TypeGoodsPresenter::class)
class MarketRecFragment : BaseMvpFragment<MarketView, TypeGoodsPresenter>(), MarketView {

    companion object Factory {
        /**
         * The id is stored under "goodsTypeId", which is the key that both onCreate and getData
         * read back.
         */
        fun newInstance(goodsTypeId: Int) =
            MarketRecFragment().apply {
                arguments = Bundle().apply {
                    putInt("goodsTypeId", goodsTypeId)
                }
            }
    }

    private var goodsTypeId = 0
    // Zero-based index of the next page to request; while it is 0, the next result replaces the
    // list instead of being appended.
    private var page = 0
    private var extraParam: String? = null
    var adapter: CommodityItemAdapter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            // A missing key gives -1.
            goodsTypeId = it.getInt("goodsTypeId", -1)
            extraParam = it.getString("param2")
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_market_rec
    }

    override fun initViews() {
        super.initViews()
        setupRecyclerView()
        setupRefreshLayout()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    private fun setupRefreshLayout() {
        with(srl_market) {
            setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
                // Loading more keeps the current page, which showCommodityList already moved past
                // the last non-empty result.
                override fun onLoadMore(refreshLayout: RefreshLayout) {
                    getData()
                }

                override fun onRefresh(refreshLayout: RefreshLayout) {
                    // Resetting to 0 makes the coming result replace the shown items through
                    // setNewData.
                    this@MarketRecFragment.page = 0
                    getData()
                }

            })
        }
    }

    private fun setupRecyclerView() {
        with(rv_market) {
            layoutManager = GridLayoutManager(mContext, 2, GridLayoutManager.VERTICAL, false)
            this@MarketRecFragment.adapter = CommodityItemAdapter(null)
        }
        // Navigation happens only when the activity, the adapter data and the item's goodsId are
        // all non-null; otherwise the tap does nothing.
        adapter?.setOnItemClickListener { _, _, position ->
            activity.run {
                if (this != null) {
                    val activity = this
                    adapter?.data.run {
                        if (this != null) {
                            this[position]?.goodsId.run {
                                if (this != null) {
                                    CommodityDetailActivity.Navigator.start(activity, this)
                                }
                            }
                        }
                    }
                }
            }

        }

        rv_market.adapter = adapter
    }

    fun getData() {
        LogUtils.log(" getData")
        // Both the type id and page are sent as decimal strings, e.g. 5 and 0 become "5" and "0".
        // The home screen asks for the first page before onCreate has read the arguments.
        getPresenter().loadGoodsByType((arguments?.getInt("goodsTypeId", -1) ?: goodsTypeId).toString(), page.toString())
    }

    override fun showError(error: String?) {
        ToastUtil.show(error)
        finishRefreshing()
    }

    // A null list leaves the shown items as they are and only ends the refresh.
    override fun showCommodityList(list: MutableList<CommodityItemBean>?) {
        if (list == null) {
            finishRefreshing()
            return
        }
        // For example, a refresh sets page 0, so the list is replaced and page becomes 1; a later
        // load appends its list and page becomes 2.
        if (page == 0) {
            adapter?.setNewData(list)
        } else {
            adapter?.addData(list)
        }
        // Any non-empty page moves on, so the next load asks for the following page
        if (list.isNotEmpty()) {
            page++
        }

        finishRefreshing()
    }

    private fun finishRefreshing() {
        // The status follows what the adapter holds, not the received list, so an empty later page
        // still keeps earlier items visible.
        if (adapter?.data?.size == 0) {
            showNoData()
        } else {
            hideStatus()
        }
        // These two calls run on every finish path, whether after a list, a null list or an error.
        srl_market.c()
        srl_market.d()
    }
}
