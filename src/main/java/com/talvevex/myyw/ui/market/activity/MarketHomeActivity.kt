/*
 * Runs the market home screen: a tab indicator over a ViewPager of recommendation fragments, plus
 * a search field. setupMarketTabs builds six labels and one fragment per label, links tab taps to
 * the pager, and binds the pager back to the indicator through ViewPagerHelper. Fragment data is
 * requested from here: the first page's getData runs once at startup and the current page's runs
 * again whenever the pager's scroll state returns to idle. The search button hands the typed
 * keyword, if there is one, to MarketSearchActivity.
 */
package com.talvevex.myyw.ui.market.activity

import android.content.Intent
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.view.ViewPager
import android.text.TextPaint
import android.view.View

import com.blankj.utilcode.util.KeyboardUtils
import com.talvevex.myyw.R
import com.talvevex.myyw.base.activity.BaseMvpActivity
import com.talvevex.myyw.ui.market.adapter.MarketIndicatorAdapter
import com.talvevex.myyw.ui.market.view.MarketHomeView
import com.talvevex.myyw.ui.market.presenter.MarketMainPresenter
import com.talvevex.myyw.ui.market.recommend.MarketRecFragment
import com.talvevex.myyw.ui.promotion.adapter.PromotionPagerAdapter
import com.talvevex.myyw.ui.widget.magicindicator.ViewPagerHelper
import com.talvevex.myyw.ui.widget.magicindicator.buildins.commonnavigator.CommonNavigator
import com.talvevex.myyw.ui.widget.tab.ScaleTitleNavigatorAdapter
import com.pelridor.erban.libcommon.base.factory.CreatePresenter
import com.pelridor.xchat_core.friends.bean.LabelBean
import kotlinx.android.synthetic.main.activity_market_home.*

/**
 * 电商页主页
 */

@CreatePresenter(MarketMainPresenter::class)
class MarketHomeActivity : BaseMvpActivity<MarketHomeView, MarketMainPresenter>() , View.OnClickListener, MarketHomeView {


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_market_home)
        //设置Title加粗
        val paint: TextPaint = title_bar_layout.getTvTitle().getPaint()
        paint.setFakeBoldText(true)
        title_bar_layout.getIvLeft().setOnClickListener {
            finish()
        }
        setupMarketTabs()
        initSearch()
    }

    private fun initSearch() {
        tv_search.setOnClickListener(this)
        title_bar_layout.setOnClickListener(this)
    }

    private fun setupMarketTabs() {

        // Six labels with ids 1 to 6 and names ending in the same number; both the tab count and
        // the fragment count come from this list's size.
        var mockList = ArrayList<LabelBean.TypeListBean>()
        for (i in 1..6) {
            var label = LabelBean.TypeListBean()
            label.setName("商品分类" + i)
            label.setId(i.toLong())
            mockList.add(label)
        }

        val scaleAdapter = MarketIndicatorAdapter(this, mockList)
        //设置点击事件
        scaleAdapter.setOnItemSelectListener(object : ScaleTitleNavigatorAdapter.OnItemSelectListener {
            override fun onItemSelect(position: Int) {
                vp_market.setCurrentItem(position)
            }
        })


        //初始化magicindicator
        val commonNavigator = CommonNavigator(this)
        commonNavigator.isAdjustMode = false
        commonNavigator.adapter = scaleAdapter
        tab_market.navigator = commonNavigator
        //不使用系统默认的背景色
        tab_market.setBackground(null)

        val fragments = ArrayList<Fragment>()
        // The fragment at pager position p is created with p + 1, matching the label id shown on
        // that tab.
        for (i in 1..mockList.size) {
            fragments.add(MarketRecFragment.newInstance(i))
        }
        val pagerAdapter = PromotionPagerAdapter(supportFragmentManager, fragments)
        vp_market.adapter = pagerAdapter

        vp_market.addOnPageChangeListener(object :ViewPager.OnPageChangeListener{
            override fun onPageScrollStateChanged(state: Int) {
                when(state){
                      // Fires after every settled drag or scroll, even one that ends on the page
                      // it started from, so the current fragment's getData can run many times; the
                      // cast holds because the list contains only MarketRecFragment instances.
                      ViewPager.SCROLL_STATE_IDLE-> {
                        //停止滚动
                        (fragments[vp_market.getCurrentItem()] as MarketRecFragment).getData()
                    }
                }
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            override fun onPageSelected(position: Int) {

            }

        })

        ViewPagerHelper.bind(tab_market, vp_market)
        // The pager already starts at 0, so this causes no idle transition, which is why getData
        // is called directly on the next line.
        vp_market.setCurrentItem(0)
        (fragments[vp_market.getCurrentItem()] as MarketRecFragment).getData()
    }

    override fun onClick(view: View?) {
        val viewId = view?.id
        when (viewId) {
            tv_search.id -> {
                //搜索框跳转
                val keyWord = et_market_search_input.text.toString().trim()
                // The keyword is trimmed first, so input of only spaces opens the search screen
                // without a keyword, the same as an empty field.
                if (keyWord.length > 0) {
                    MarketSearchActivity.start(this, keyWord)
                }else{
                    startActivity(Intent(this, MarketSearchActivity::class.java))
                }
                // The keyboard is hidden and the field cleared after navigating, so returning here
                // shows an empty search box.
                KeyboardUtils.hideSoftInput(this)
                et_market_search_input.text.clear()
            }
            title_bar_layout.id -> {
            }
        }

    }

}
