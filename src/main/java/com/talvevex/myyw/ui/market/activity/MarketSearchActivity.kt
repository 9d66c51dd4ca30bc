/*
 * Runs a goods search screen that can start from a keyword passed by the caller, showing popular
 * and saved history tags until a search runs and then a two-column grid of results. Typed input,
 * tag taps and pull refresh reset the page to 0 and ask the presenter for results, while load-more
 * asks for the current page. The presenter reports back through showPopularTags, showSearchResults
 * or the error callbacks, each of which ends in finishLoading. Search history lives in memory from
 * onCreate and is written to a cache file only in onDestroy.
 */
package com.talvevex.myyw.ui.market.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.GridLayoutManager
import android.text.Editable
import android.text.TextWatcher
import android.view.View

import com.blankj.utilcode.util.FileIOUtils
import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.PathUtils
import com.google.android.flexbox.FlexboxLayout
import com.hncxco.library_ui.widget.DrawableTextView
import com.talvevex.myyw.R
import com.talvevex.myyw.base.activity.BaseMvpActivity
import com.talvevex.myyw.ui.market.adapter.CommodityItemAdapter
import com.talvevex.myyw.ui.market.presenter.SearchPresenter
import com.talvevex.myyw.ui.market.view.MarketSearchView
import com.talvevex.myyw.utils.InputChecker
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import com.pelridor.erban.libcommon.base.factory.PresenterBinding
import com.pelridor.erban.libcommon.utils.LogUtils
import com.pelridor.xchat_core.market.bean.CommodityItemBean
import kotlinx.android.synthetic.main.activity_market_search.*

import java.util.ArrayList

@PresenterBinding(SearchPresenter::class)
class MarketSearchActivity : BaseMvpActivity<MarketSearchView, SearchPresenter>(), MarketSearchView {
    private val cacheDir = PathUtils.getInternalAppCachePath()

    /**
     * History is stored as one comma-joined line, so a keyword that contains a comma comes back as
     * two entries after a restart.
     */
    private val historyFileName = "SearchRecords.text"
    private val historyFilePath = "$cacheDir/$historyFileName"
    /**
     * Caps both the history list and the number of popular tags shown.
     */
    private val maxHistorySize = 15

    /**
     * Stays null until loadHistory runs, and addHistory and persistHistory do nothing while it is
     * null.
     */
    private var searchHistory: MutableList<String>? = null
    var commodityAdapter: CommodityItemAdapter? = null
        private set

    private var keyword = ""
    /**
     * Holds the next page to request: 0 for a fresh search, then one more after each non-empty
     * page.
     */
    private var pageIndex = 0

    companion object {
        /**
         * The tag is read in onCreate and, if present, starts a search as soon as the screen
         * opens.
         */
        fun start(act: Activity, tag: String) {
            val intent = Intent(act, MarketSearchActivity::class.java)
            intent.putExtra("searchTag", tag)
            act.startActivity(intent)
        }

    }

    //视图初始化
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        intent?.apply {
            val tag = getStringExtra("searchTag")
            if (tag != null) {
                keyword = tag

            }
        }
        // The layout must be set before initRecyclerView and initListeners, since both reach views
        // from it.
        setContentView(R.layout.activity_market_search)
        initRecyclerView()
        initListeners()

        restoreSearchState()
    }

    private fun initListeners() {
        srl_search_result.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // Keeps pageIndex as is, because showSearchResults has already advanced it past
                // the last non-empty page.
                mvpPresenter.searchGoods(keyword, pageIndex.toString())
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                pageIndex = 0

                dialogManager.showProgressDialog(this@MarketSearchActivity, "正在获取数据...")
                KeyboardUtils.hideSoftInput(this@MarketSearchActivity)
                mvpPresenter.searchGoods(keyword, pageIndex.toString())

                LogUtils.d("刷新 $keyword $pageIndex")
            }

        })
        tv_confirm.setOnClickListener {
            val word = et_market_search_input.text.toString()
            // An empty field stops the click here, so no search runs.
            InputChecker.checkNotEmpty(word, "请输入搜索内容") ?: return@setOnClickListener
            searchFromTag(word)
        }

        iv_back.setOnClickListener {
            finish()
        }
        et_market_search_input.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {

            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Clearing the field hides the results and brings the tag panels back, without
                // starting a request.
                if (s != null && s.isEmpty()) {
                    fl_search_result_layout.visibility = View.GONE
                    ns_search_tag_layout.visibility = View.VISIBLE
                }
            }

        })
    }

    private fun restoreSearchState() {
        //热门搜索请求
        val presenter = mvpPresenter
        presenter.loadHotWords()
        // Runs before any search, so searchHistory is a list by the time showSearchResults calls
        // addHistory.
        loadHistory()
        //展示搜索页面
        //是否有搜索的内容
        if (keyword.isNotEmpty()) {
            et_market_search_input.setText(keyword)
            et_market_search_input.setSelection(et_market_search_input.text.toString().length)

            dialogManager.showProgressDialog(this, "正在获取数据...")
            KeyboardUtils.hideSoftInput(this)
            pageIndex = 0
            mvpPresenter.searchGoods(keyword, pageIndex.toString())
        }


    }

    private fun searchFromTag(tag: String) {
        keyword = tag
        et_market_search_input.setText(keyword)
        et_market_search_input.setSelection(et_market_search_input.text.toString().length)

        pageIndex = 0

        dialogManager.showProgressDialog(this, "正在获取数据...")
        KeyboardUtils.hideSoftInput(this)
        mvpPresenter.searchGoods(tag, pageIndex.toString())


    }

    private fun initRecyclerView() {
        // Two columns, scrolling vertically.
        rv_search_result.layoutManager = GridLayoutManager(this, 2, GridLayoutManager.VERTICAL, false)

        commodityAdapter = CommodityItemAdapter(null)
        commodityAdapter?.setOnItemClickListener { adapter, view, position ->
            val goodId = commodityAdapter?.data?.get(position)?.goodsId ?: return@setOnItemClickListener
            CommodityDetailActivity.start(this, goodId)
        }
        rv_search_result.adapter = commodityAdapter
    }

    override fun onDestroy() {
        super.onDestroy()
        // History reaches the file only here, so entries added this session are written when the
        // screen is destroyed.
        persistHistory()
    }

    override fun showPopularTags(tags: List<String>?) {
        tags ?: return
        // Shows at most the first 15 tags, so 20 tags from the presenter show as tags 0 to 14.
        if (tags.size > maxHistorySize) {
            showHistoryTags(tags.subList(0, maxHistorySize), fl_popular_search)
        } else {
            showHistoryTags(tags, fl_popular_search)
        }

    }

    override fun showSearchResults(beans: MutableList<CommodityItemBean>?) {
        beans ?: return

        //添加搜索历史
        addHistory(keyword)

        fl_search_result_layout.visibility = View.VISIBLE
        ns_search_tag_layout.visibility = View.GONE

        // Page 0 replaces the grid and later pages append to it; for example a fresh search fills
        // the grid and sets pageIndex to 1, so the next load-more asks for "1".
        if (pageIndex == 0) {
            commodityAdapter?.setNewData(beans)
        } else {
            commodityAdapter?.addData(beans)
        }

        // The page counter advances whenever a non-empty page arrives, so the next load-more
        // requests the following page.
        if (beans.isNotEmpty())
            pageIndex++

        finishLoading()
    }

    private fun finishLoading() {
        dialogManager.dismissDialog()
        srl_search_result.d()
        srl_search_result.c()

        //判断是否有数据
        val beans = commodityAdapter?.data
        // The empty state shows only when the adapter holds no items at all, not when a later page
        // comes back empty.
        if (beans != null && beans.size == 0) {
            showNoData()
        } else {
            hideStatus()
        }
    }

    override fun showSearchError(errorMessage: String) {
        toast(errorMessage)
        finishLoading()
    }

    override fun showLoadError(errMsg: String) {
        toast(errMsg)
        finishLoading()
    }

    private fun loadHistory() {
        val value = FileIOUtils.readFile2String(historyFilePath)
        // A missing or unreadable file gives an empty history, so later searches can still be
        // recorded.
        if (value == null) {
            searchHistory = ArrayList()
        } else {
            LogUtils.d("value =  $value")
            searchHistory = value.split(",").toMutableList()
            showHistoryTags(searchHistory ?: return, fl_history_search)
        }
    }

    private fun addHistory(keyword: String) {
        val keywords = searchHistory ?: return
        // A duplicate keyword leaves both the list and the tag views unchanged.
        if (keywords.contains(keyword)) {
            return
        } else {
            // At 15 entries the last entry in the list is dropped, along with the first history
            // tag whose text matches it.
            if (keywords.size == maxHistorySize) {
                val removed = keywords.removeAt(keywords.lastIndex)
                (0 until fl_history_search.childCount).map { fl_history_search.getChildAt(it) }
                    .firstOrNull { (it as? DrawableTextView)?.text?.toString() == removed }
                    ?.let { fl_history_search.removeView(it) }
            }

            // Keeps the newest keyword at index 0 of the list, while only this one new tag is
            // added to the view.
            keywords.add(0, keyword)

            ArrayList<String>(1).let {
                repeat(1) { _ ->
                    it.add(keyword)
                }
                showHistoryTags(it, fl_history_search)
            }

        }
    }


    private fun persistHistory() {
        val keywordArr = searchHistory ?: return

        // For example ["shoe", "hat"] is written as "shoe,hat", and loadHistory splits it back the
        // same way.
        val arrString = keywordArr.joinToString(",")
        LogUtils.d(" arrToString = $arrString")
        FileIOUtils.writeFileFromString(historyFilePath, arrString, false)
    }

    private fun showHistoryTags(records: List<String>, tagContainer: FlexboxLayout) {
        records.forEach { record ->
            if (record.isEmpty()) return
            val tag = layoutInflater.inflate(R.layout.item_search_tag, fl_history_search, false) as DrawableTextView
            tag.text = record
            tag.setOnClickListener {
                searchFromTag(record)
            }
            // Each tag goes in at index 0, so records ["a", "b"] appear as b then a.
            tagContainer.addView(tag, 0)
        }
    }

}
