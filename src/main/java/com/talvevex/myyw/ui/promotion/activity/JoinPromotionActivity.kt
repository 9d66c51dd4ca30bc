/*
 * Hosts two tabs, each a JoinPromotionFragment inside a ViewPager, under a title navigator that
 * scales the selected title. onCreate sets the layout and then the title bar, which in turn builds
 * the tabs. One tab list drives both the titles and the fragments, so they stay in the same order.
 * Tapping a title moves the pager, and ViewPagerHelper.bind keeps the indicator in step when the
 * user swipes.
 */
package com.talvevex.myyw.ui.promotion.activity

import android.os.Bundle
import android.view.View

import com.talvevex.myyw.R
import com.talvevex.myyw.base.activity.BaseMvpActivity
import com.talvevex.myyw.base.adapter.FragmentListAdapter
import com.talvevex.myyw.ui.promotion.adapter.PromotionTabNavigatorAdapter
import com.talvevex.myyw.ui.promotion.joinpromotion.JoinPromotionFragment
import com.talvevex.myyw.ui.widget.magicindicator.ViewPagerHelper
import com.talvevex.myyw.ui.widget.magicindicator.buildins.commonnavigator.CommonNavigator
import com.talvevex.myyw.ui.widget.tab.ScaleTitleNavigatorAdapter
import com.pelridor.erban.libcommon.base.annotation.PresenterBinding
import com.pelridor.xchat_core.home.TabInfo
import com.pelridor.xchat_core.promotion.presenter.ActJoinPromotionPresenter
import com.pelridor.xchat_core.promotion.view.IActJoinPromotionView
import kotlinx.android.synthetic.main.activity_join_promotion.*

@PresenterBinding(presenterClass = ActJoinPromotionPresenter::class)
class JoinPromotionActivity : BaseMvpActivity<IActJoinPromotionView, ActJoinPromotionPresenter>(),
    IActJoinPromotionView {

    companion object {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_join_promotion)
        initTitleBar()
    }

    private fun initTitleBar() {
        title_bar_layout.tvTitle.paint.run { this.isFakeBoldText = true }
        title_bar_layout.setOnBackBtnListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                finish()
            }

        })
        // Tabs are built only from here, after the title bar is set up.
        initTabs()
    }

    private fun initTabs() {
        val tabInfos = mutableListOf<TabInfo>()
        // Each fragment receives these ids, 100 and 200, as its pageType, which decides which list
        // it loads.
        tabInfos.add(TabInfo(100, "我参加的"))
        tabInfos.add(TabInfo(200, "我创建的"))
        val fragments: MutableList<JoinPromotionFragment> = mutableListOf()
        for (tabInfo in tabInfos) {
            fragments.add(JoinPromotionFragment.newInstance(tabInfo.id))
        }
        val mAdapter = PromotionTabNavigatorAdapter(this, tabInfos)
        // Sizes and colour resource ids are set before the adapter is handed to the navigator.
        mAdapter.normalTextSize = 14
        mAdapter.selectedTextSize = 22
        mAdapter.normalColor = R.color.color_999999
        mAdapter.selectedColor = R.color.color_200E32
        mAdapter.setOnItemSelectListener(object : ScaleTitleNavigatorAdapter.OnItemSelectListener {
            override fun onItemSelect(position: Int) {
                // position is the index in tabInfos, which is also the index of that tab's
                // fragment in the pager.
                vp_join_promotion.currentItem = position
            }

        })
        val commonNavigator = CommonNavigator(this)
        commonNavigator.adapter = mAdapter
        commonNavigator.isAdjustMode = true
        commonNavigator.isReselectWhenLayout = true
        tab_join_promotion.setNavigator(commonNavigator)
        // The fragments go in the same order as tabInfos, so tab and page indexes line up.
        vp_join_promotion.setAdapter(FragmentListAdapter(supportFragmentManager, fragments as List<android.support.v4.app.Fragment>))
        ViewPagerHelper.bind(tab_join_promotion, vp_join_promotion)
        // Opens on the first tab, id 100.
        vp_join_promotion.setCurrentItem(0)
    }

}
