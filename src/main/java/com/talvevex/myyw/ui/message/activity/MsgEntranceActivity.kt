/*
 * Shows a four-tab screen of follow, guard, friend and blacklist lists, with a scrollable label
 * strip above a ViewPager. onCreate reads the "type" extra that launch puts in the bundle, and
 * initViews builds four id and name items. setupPager turns those items into label beans for the
 * navigator and places four fragments in the pager in the same order. Tapping a label moves the
 * pager, and ViewPagerHelper.bind keeps the indicator in step with swipes. The labels and the
 * fragments are built as two separate lists, so each label works only while both lists keep the
 * same order.
 */
package com.talvevex.myyw.ui.message.activity

import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.view.ViewPager
import android.view.View
import com.blankj.utilcode.util.ActivityUtils
import com.hncxco.library_ui.widget.AppToolBar
import com.talvevex.myyw.R
import com.talvevex.myyw.base.activity.BaseActivity
import com.talvevex.myyw.ui.message.adapter.FragmentListPagerAdapter
import com.talvevex.myyw.ui.message.adapter.LabelNavigatorAdapter
import com.talvevex.myyw.ui.message.fragment.BlacklistFragment
import com.talvevex.myyw.ui.message.fragment.FollowFragment
import com.talvevex.myyw.ui.message.fragment.FriendFragment
import com.talvevex.myyw.ui.message.fragment.GuardFragment
import com.talvevex.myyw.ui.widget.magicindicator.ViewPagerHelper
import com.talvevex.myyw.ui.widget.magicindicator.buildins.commonnavigator.CommonNavigator
import com.pelridor.xchat_core.friends.bean.LabelBean
import com.pelridor.xchat_core.promotion.bean.CreatePromotionTypeItemBean
import kotlinx.android.synthetic.main.activity_msg_entrance.*

/**
 * @descibe 消息页面入口
 */
class MsgEntranceActivity : BaseActivity() {

    // launch stores the type string under the "type" key and starts this activity through
    // ActivityUtils. onCreate depends on that extra being there.
    companion object Launcher {
        fun launch(type: String) {
            val bundle = Bundle()
            bundle.putString("type", type)
            ActivityUtils.startActivity(bundle, MsgEntranceActivity::class.java)
        }
    }

    private var type = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_msg_entrance)

        // Both !! operators throw if the activity is started without extras or without a "type"
        // string, so starting it other than through launch crashes here.
        type = intent.extras!!.getString("type")!!

        initViews()
    }

    private fun initViews() {
        (findViewById<View>(R.id.toolbar) as AppToolBar).setOnBackBtnListener{
            finish()
        }

        // The typeIds 0 to 3 become the label ids. They line up with the positions of the
        // fragments added in setupPager.
        var list = ArrayList<CreatePromotionTypeItemBean.TypeListDTO>()
        list.add(CreatePromotionTypeItemBean.TypeListDTO(0, "关注"))
        list.add(CreatePromotionTypeItemBean.TypeListDTO(1, "守护"))
        list.add(CreatePromotionTypeItemBean.TypeListDTO(2, "好友"))
        list.add(CreatePromotionTypeItemBean.TypeListDTO(3, "黑名单"))

        //获取Label和Fragment的数据
        setupPager(list)
    }

    //*************************滚动指示器和页面的初始化******************//
    private fun setupPager(data: List<CreatePromotionTypeItemBean.TypeListDTO>) {
        //1.构造Pager数据
        var listLabelBean: ArrayList<LabelBean.TypeListBean> = arrayListOf()
        // Each item becomes a TypeListBean with typeName as its name and typeId widened to Long as
        // its id. Order is kept, so label i comes from item i.
        for (item in data) {
            var itemLabel: LabelBean.TypeListBean = LabelBean.TypeListBean()
            itemLabel.name = item.typeName
            itemLabel.id = item.typeId.toLong()

            listLabelBean.add(itemLabel)
        }

        //2.滚动指示器
        val labelAdapter = LabelNavigatorAdapter(this, listLabelBean)
        // The listener gets the tapped label's index and uses it as the pager page index. For
        // example, tapping label 2 shows FriendFragment.
        labelAdapter.setListener { i -> vp_more.setCurrentItem(i) }

        val commonNavigator = CommonNavigator(this)
        commonNavigator.setAdjustMode(false)
        commonNavigator.setAdapter(labelAdapter)
        tab_more.navigator = commonNavigator
        // Clearing the background leaves only the navigator's own drawing in the tab strip.
        tab_more.background = null

        //3.Fragment页面
        //页面数据
        val listFragment: ArrayList<Fragment> = arrayListOf()
        // The pages are added in label order: Follow at 0, Guard at 1, Friend at 2 and Blacklist
        // at 3. Reordering only this list would point labels at the wrong pages.
        listFragment.add(FollowFragment())
        listFragment.add(GuardFragment())
        listFragment.add(FriendFragment())
        listFragment.add(BlacklistFragment())
        //Fragment与页面数据的绑定
        val mFragmentPageAdapter = FragmentListPagerAdapter(supportFragmentManager, listFragment)
        // The adapter uses the activity's supportFragmentManager, so the four fragments belong to
        // this activity.
        vp_more.adapter = mFragmentPageAdapter
        vp_more.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(i: Int) {}
            override fun onPageScrolled(i: Int, v: Float, i1: Int) {}
            override fun onPageSelected(i: Int) {}
        })

        //4.滚动指示器与页面的绑定
        ViewPagerHelper.bind(tab_more, vp_more)

        //5.页面滚动到指定位置
        vp_more.currentItem = 0
    }


}
