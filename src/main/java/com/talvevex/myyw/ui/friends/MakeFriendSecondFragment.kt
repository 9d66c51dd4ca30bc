/*
 * Shows a friend-finding screen in which a tab strip of hobby pages, a horizontal row of type
 * labels, a sex dropdown and a city picker together filter a set of FriendLabelFragment pages.
 * Setup runs in two phases. The framework calls onInitArguments, initViews, addListeners and
 * initData, and the data step asks IMakeFriendCore for labels, sometimes after a local region
 * lookup. The matching @CoreEvent replies then fill the text views or build the pager and both
 * indicators. Later filter changes go from the click handlers and onActivityResult through the
 * push* helpers into every page, with the visible one handled apart.
 */
package com.talvevex.myyw.ui.friends

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.view.ViewPager
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.blankj.utilcode.util.StringUtils
import com.blankj.utilcode.util.CollectionUtils
import com.blankj.utilcode.util.ResourceUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.talvevex.myyw.R
import com.talvevex.myyw.base.adapter.FragmentListAdapter
import com.talvevex.myyw.base.fragment.BaseFragment
import com.talvevex.myyw.ui.friends.adapter.SecondLabelAdapter
import com.talvevex.myyw.ui.friends.adapter.decoration.LinearSpacingDecoration
import com.talvevex.myyw.ui.search.SearchActivity
import com.talvevex.myyw.ui.widget.PageChangeListener
import com.talvevex.myyw.ui.widget.magicindicator.MagicIndicator
import com.talvevex.myyw.ui.widget.magicindicator.ViewPagerHelper
import com.talvevex.myyw.ui.widget.magicindicator.buildins.commonnavigator.CommonNavigator
import com.talvevex.myyw.ui.widget.tab.HobbyIndicatorAdapter
import com.talvevex.myyw.ui.widget.tab.ScaleTitleNavigatorAdapter
import com.pelridor.xchat_core.friends.IMakeFriendClient
import com.pelridor.xchat_core.friends.IMakeFriendCore
import com.pelridor.xchat_core.friends.bean.LabelBean
import com.pelridor.xchat_core.friends.bean.LocalRegionBean
import com.pelridor.xchat_core.user.IUserCore
import com.pelridor.xchat_framework.coremanager.CoreEvent
import com.pelridor.xchat_framework.coremanager.CoreManager
import me.jessyan.autosize.utils.AutoSizeUtils

class MakeFriendSecondFragment : BaseFragment() {
    private lateinit var lltLocation: LinearLayout
    private lateinit var tvLocation: TextView
    private lateinit var tvHomeSearch: TextView
    private lateinit var lltSexSelectContent: LinearLayout
    private lateinit var tvSexAll: TextView
    private lateinit var tvSexAllGirl: TextView
    private lateinit var tvSexAllBoy: TextView
    private lateinit var tvSexSelect: TextView
    private lateinit var secondIndicator: RecyclerView
    private lateinit var firstIndicator: MagicIndicator
    private lateinit var firstVp: ViewPager
    /**
     * Hobby passed in by newInstance; once labels load, its id picks which pager page opens first.
     */
    private var selectedHobby: LabelBean.HobbyListBean? = null
    /**
     * Region sent to each page when it is created; set from the arguments, the local region reply
     * or a city picker result.
     */
    private var regionCode = ""
    private var enterType: String = ""
    /**
     * typeIndex always points at the one entry in typeList whose isSelect flag is true, starting
     * at 0 in onLabelSucceed.
     */
    private lateinit var typeList: MutableList<LabelBean.TypeListBean>
    private var typeIndex: Int = 0
    /**
     * Starts at 0 and changes only in the page listener; the push helpers skip this index when
     * updating pages that are not shown.
     */
    private var currentPage: Int = 0
    /**
     * After initFirstIndicator runs, it holds an extra leading entry with id -1, so hobbyList[i]
     * matches pager page i.
     */
    private lateinit var hobbyList: MutableList<LabelBean.HobbyListBean>
    /**
     * Assigned only in initFirstIndicator, after a labels reply that has types; before that,
     * reading it throws.
     */
    private lateinit var pagerAdapter: FragmentListAdapter

    companion object {
        /**
         * Always sets the enter type to region_enter_type_key, so fragments built here skip the
         * location lookup and request labels at once. The keys must match the ones read in
         * onInitArguments.
         */
        fun newInstance(bean: LabelBean.HobbyListBean?, regionCode: String): MakeFriendSecondFragment {
            val args = Bundle()
            args.putSerializable("firstKey", bean)
            args.putString("region_code_key", regionCode)
            args.putString("enter_type_key", "region_enter_type_key")
            return MakeFriendSecondFragment().apply {
                arguments = args
            }
        }
    }

    override fun onInitArguments(bundle: Bundle?) {
        super.onInitArguments(bundle)
        if (bundle != null) {
            // The nullable cast yields null when no hobby was stored under the key.
            selectedHobby = bundle.getSerializable("firstKey") as LabelBean.HobbyListBean?
            regionCode = bundle.getString("region_code_key", "")
            enterType = bundle.getString("enter_type_key", "")
        }
    }

    override fun getRootLayoutId(): Int {
         return R.layout.fragment_make_friend
    }

    /**
     * The second indicator is not bound here; initSecondIndicator binds it only after labels
     * arrive.
     */
    override fun initViews() {
        super.initViews()
        lltLocation = mView.findViewById<View>(R.id.llt_location) as LinearLayout
        tvLocation = mView.findViewById<View>(R.id.tv_location) as TextView
        tvHomeSearch = mView.findViewById<View>(R.id.tv_home_search) as TextView
        lltSexSelectContent = mView.findViewById<View>(R.id.llt_sex_select_content) as LinearLayout
        tvSexAll = mView.findViewById<View>(R.id.tv_sex_all) as TextView
        tvSexAllGirl = mView.findViewById<View>(R.id.tv_sex_girl) as TextView
        tvSexAllBoy = mView.findViewById<View>(R.id.tv_sex_boy) as TextView
        tvSexSelect = mView.findViewById<View>(R.id.tv_sex_select) as TextView
        firstVp = mView.findViewById<View>(R.id.first_vp) as ViewPager
        firstIndicator = mView.findViewById<View>(R.id.first_indicator) as MagicIndicator
    }

    override fun addListeners() {
        super.addListeners()
        lltSexSelectContent.setOnClickListener(this)
        tvLocation.setOnClickListener(this)
        tvSexSelect.setOnClickListener(this)
        tvSexAll.setOnClickListener(this)
        tvSexAllGirl.setOnClickListener(this)
        tvSexAllBoy.setOnClickListener(this)
        tvHomeSearch.setOnClickListener(this)
        view!!.findViewById<ImageView>(com.pelridor.erban.R.id.iv_back).setOnClickListener(this)
    }

    /**
     * With the region key, labels are requested at once and the location row is hidden. With the
     * other key, the local region comes first and its reply requests labels. Any other enterType
     * requests nothing, so no pages are ever built.
     */
    override fun initData() {
        super.initData()
        initSexLabel()
        if (StringUtils.equals(enterType, "region_enter_type_key")) {
            CoreManager.getCore(IMakeFriendCore::class.java).getLabel("second_page")
            lltLocation.visibility = View.GONE
        } else if (StringUtils.equals(enterType, "not_region_enter_type_key")) {
            CoreManager.getCore(IMakeFriendCore::class.java).getLocalRegion("second_page")
        }
    }

    override fun onClick(v: View?) {
        super.onClick(v)
        if (v == tvLocation) {
            activity?.let {
                // 823: city selection request code
                CitySelectActivity.start(this, 823)
            }
        }
        // Finds the same back button that addListeners registered, so the equality check matches
        // that view.
        if (v == view?.findViewById<ImageView>(com.pelridor.erban.R.id.iv_back)) {
            activity?.finish()
        }
        if (v == tvHomeSearch) {
            SearchActivity.start(mContext)
        }
        if (v == lltSexSelectContent) {
        }
        // Toggles the dropdown; setSexLabel hides it again once a choice is made.
        if (v == tvSexSelect) {
            if (lltSexSelectContent.visibility != View.VISIBLE) {
                lltSexSelectContent.visibility = View.VISIBLE
            } else {
                lltSexSelectContent.visibility = View.GONE
            }
        }
        // The sex codes pushed here are "" for all, "2" with the girl icon and "1" with the boy
        // icon, the same codes initFirstIndicator gives new pages.
        if (v == tvSexAll) {
            setSexLabel("全部", R.drawable.sy_ic_common_sex_select)
            pushSexToFragments("")
        }
        if (v == tvSexAllGirl) {
            setSexLabel("女生", R.drawable.sy_ic_common_sex_select_girl)
            pushSexToFragments("2")
        }
        if (v == tvSexAllBoy) {
            setSexLabel("男生", R.drawable.sy_ic_common_sex_select_boy)
            pushSexToFragments("1")
        }
    }

    /**
     * Only sets the label, without pushing to pages; initFirstIndicator uses the same gender
     * mapping, so label and pages start out agreeing. For example, gender 1 shows the girl label
     * and pages get "2".
     */
    private fun initSexLabel() {
        val userInfo = CoreManager.getCore(IUserCore::class.java).cacheLoginUserInfo
        val sex = userInfo?.gender
        if (sex == 1) {
            setSexLabel("女生", R.drawable.sy_ic_common_sex_select_girl)
        } else if (sex == 2) {
            setSexLabel("男生", R.drawable.sy_ic_common_sex_select_boy)
        } else {
            setSexLabel("全部", R.drawable.sy_ic_common_sex_select)
        }
    }

    /**
     * setCompoundDrawables draws nothing without bounds, so the left icon gets a 13dp square and
     * the arrow 14dp by 8dp. Hiding the dropdown at the end closes it after any choice and on
     * first setup.
     */
    private fun setSexLabel(sexString: String, sexDrawable: Int) {
        val drawableLeft = ResourceUtils.getDrawable(sexDrawable)
        val drawableWidthLeft = AutoSizeUtils.dp2px(tvSexSelect.context, 13f)
        drawableLeft.setBounds(0, 0, drawableWidthLeft, drawableWidthLeft)
        val drawableRight = ResourceUtils.getDrawable(R.drawable.sy_ic_common_sex_select_arrow)
        val drawableWidthRight = AutoSizeUtils.dp2px(tvSexSelect.context, 14f)
        drawableRight.setBounds(0, 0, drawableWidthRight, AutoSizeUtils.dp2px(tvSexSelect.context, 8f))
        tvSexSelect.text = sexString
        tvSexSelect.setCompoundDrawables(drawableLeft, null, drawableRight, null)
        lltSexSelectContent.visibility = View.GONE
    }

    /**
     * 推送性别数据到井底的fragments中
     */
    private fun pushSexToFragments(sex: String) {
        // pagerAdapter is only assigned once labels have loaded, so this returns until
        // onLabelSucceed has run. The visible page gets changeSex; the loop below skips index
        // currentPage so that page is not updated twice.
        if (!::pagerAdapter.isInitialized) return
        // Every fragment handed to the adapter in initFirstIndicator is a FriendLabelFragment,
        // which this cast relies on. The visible page receives changeSex, while the others receive
        // setSex.
        val viewPositionFragment = pagerAdapter.getItem(firstVp.currentItem) as FriendLabelFragment
        viewPositionFragment.changeSex(sex)
        val count = pagerAdapter.count
        for (i in 0 until count) {
            if (i != currentPage) { //防止重复刷新头部fragment
                val fragment = pagerAdapter.getItem(i) as FriendLabelFragment
                fragment.setSex(sex)
                Log.i("哈哈哈", "i: $i")
            }
        }
    }

    /**
     * 推送二级标签数据到井底的fragments中
     */
    private fun pushTypeToFragments(typeBean: LabelBean.TypeListBean) {
        // Has no isInitialized guard; its only caller is the type click listener, which exists
        // only after initSecondIndicator runs, and that always follows the pagerAdapter
        // assignment.
        val viewPositionFragment = pagerAdapter.getItem(firstVp.currentItem) as FriendLabelFragment
        viewPositionFragment.changeSecondLabel(typeBean)
        val count = pagerAdapter.count
        for (i in 0 until count) {
            if (i != currentPage) { //防止重复刷新头部fragment
                val fragment = pagerAdapter.getItem(i) as FriendLabelFragment
                fragment.setSecondLabel(typeBean)
                Log.i("哈哈哈", "i: $i")
            }
        }
    }

    /**
     * 推送地区数据到井底的fragments中
     */
    private fun pushRegionToFragments(regionCode: String) {
        // Same split as the other push helpers: changeRegionCode for the visible page,
        // setRegionCode for the rest.
        val viewPositionFragment = pagerAdapter.getItem(firstVp.currentItem) as FriendLabelFragment
        viewPositionFragment.changeRegionCode(regionCode)
        val count = pagerAdapter.count
        for (i in 0 until count) {
            if (i != currentPage) { //防止重复刷新头部fragment
                val fragment = pagerAdapter.getItem(i) as FriendLabelFragment
                fragment.setRegionCode(regionCode)
                Log.i("哈哈哈", "i: $i")
            }
        }
    }

    /**
     * Needs typeList assigned first. The adapter shares that same list, so isSelect changes made
     * by typeItemClickListener appear after notifyDataSetChanged.
     */
    private fun initSecondIndicator() {
        secondIndicator = mView.findViewById<View>(R.id.second_indicator) as RecyclerView
        // 防止刷新闪烁
        val itemAnimator: RecyclerView.ItemAnimator? = secondIndicator.itemAnimator
        if (itemAnimator != null) {
            itemAnimator.changeDuration = 0
        }
        secondIndicator.addItemDecoration(LinearSpacingDecoration())
        secondIndicator.layoutManager = LinearLayoutManager(secondIndicator.context, LinearLayoutManager.HORIZONTAL, false)
        val secondLabelAdapter = SecondLabelAdapter(typeList)
        secondLabelAdapter.onItemClickListener = typeItemClickListener
        secondIndicator.adapter = secondLabelAdapter
    }

    /**
     * With hobbies [A, B] from the server, the inserted "all" entry makes the pages [all, A, B].
     * The titles and pages come from the same list, so indicator position i matches pager position
     * i. Every page starts with typeList[0], which onLabelSucceed has marked as selected.
     */
    private fun initFirstIndicator() {
        firstVp.addOnPageChangeListener(object : PageChangeListener() {
            override fun onPageSelected(position: Int) {
                currentPage = position
                Log.i("选择当前选中", "position: $position")
            }
        })
        val hobbyListBean = LabelBean.HobbyListBean()
        hobbyListBean.name = "全部"
        hobbyListBean.id = -1
        hobbyList.add(0, hobbyListBean)
        val indicatorAdapter = HobbyIndicatorAdapter(context, hobbyList)
        indicatorAdapter.setTextSize(15)
        indicatorAdapter.setOnItemSelectListener(object : ScaleTitleNavigatorAdapter.OnItemSelectListener {
            override fun onItemSelect(position: Int) {
                // Tapping a title moves the pager, which in turn fires onPageSelected and updates
                // currentPage.
                firstVp.currentItem = position
            }
        })
        val commonNavigator = CommonNavigator(context)
        commonNavigator.isAdjustMode = false
        commonNavigator.adapter = indicatorAdapter
        firstIndicator.navigator = commonNavigator
        // 发现页默认选中性别
        var sex = ""
        val userInfo = CoreManager.getCore(IUserCore::class.java).cacheLoginUserInfo
        val gender = userInfo?.gender
        // Any other gender, or no cached user, leaves sex as "", the same code the all option
        // pushes.
        when (gender) {
            1 -> {
                sex = "2" // 女生
            }
            2 -> {
                sex = "1" // 男生
            }
        }
        val fragments = ArrayList<Fragment>(hobbyList.size)
        for (i in hobbyList.indices) {
            val hobbyBean = hobbyList[i]
            fragments.add(FriendLabelFragment.newInstance(hobbyBean, typeList[0], regionCode, sex))
        }
        // Assigning this lets pushSexToFragments go past its guard.
        pagerAdapter = FragmentListAdapter(childFragmentManager, fragments)
        firstVp.adapter = pagerAdapter
        ViewPagerHelper.bind(firstIndicator, firstVp)
    }

    @CoreEvent(value = IMakeFriendClient::class)
    fun onLocalRegionFail() {
    }

    @CoreEvent(value = IMakeFriendClient::class)
    fun onLocalRegionSucceed(bean: LocalRegionBean, pageType: String) {
        // Replies reach every subscriber, so the pageType check drops replies requested for other
        // pages.
        if ("second_page" != pageType) return
        tvLocation.text = bean.city
        regionCode = bean.cityCode.toString()
        lltLocation.visibility = View.VISIBLE
        // Labels are requested only after regionCode is set, so the pages built from that reply
        // carry this city.
        CoreManager.getCore(IMakeFriendCore::class.java).getLabel("second_page")
    }

    @CoreEvent(value = IMakeFriendClient::class)
    fun onLabelFail() {
    }

    @CoreEvent(value = IMakeFriendClient::class)
    fun onLabelSucceed(labelBean: LabelBean, pageType: String) {
        // The reply list is kept as is; initFirstIndicator inserts the "all" entry into this same
        // list.
        if (pageType != "second_page") return
        this.hobbyList = labelBean.hobbyList
        // 设置默认选中一个
        val typeBeans = labelBean.typeList
        if (CollectionUtils.isNotEmpty(typeBeans)) {
            val typeBean = typeBeans[0]
            typeIndex = 0
            typeBean.isSelect = true
        } else {
            // Every page is built with the first type, so a reply without types builds none.
            return
        }
        this.typeList = labelBean.typeList
        initFirstIndicator()
        initSecondIndicator()
        // 设置选中
        if (selectedHobby != null) {
            val firstTagId = selectedHobby!!.id
            for (i in hobbyList.indices) {
                val hobbyBean = hobbyList[i]
                if (hobbyBean.id == firstTagId) {
                    firstVp.currentItem = i
                    break
                }
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only accepted results are handled; request code 823 is the city picker started in
        // onClick.
        if (resultCode != Activity.RESULT_OK) return
        when (requestCode) {
            823 -> if (data != null) {
                val cityCode = data.getStringExtra(CitySelectActivity.cityCodeKey)
                val cityName = data.getStringExtra(CitySelectActivity.cityNameKey)
                tvLocation.text = cityName
                // Pages already built get the new code through the push; regionCode keeps it for
                // later use.
                this.regionCode = cityCode!!
                pushRegionToFragments(cityCode)
            }
        }
    }

    /**
     * A tap on the selected item does nothing. Otherwise the old flag is cleared and the new one
     * set: with typeIndex 0, tapping item 2 sets entry 0 to false, entry 2 to true and typeIndex
     * to 2, then redraws the list and pushes the type to all pages.
     */
    private val typeItemClickListener = BaseQuickAdapter.OnItemClickListener { adapter, view, i ->
        if (CollectionUtils.isEmpty(typeList)) return@OnItemClickListener
        val itemBean = typeList[i]
        if (!itemBean.isSelect) {
            typeList[typeIndex].isSelect = false
            itemBean.isSelect = true
            typeIndex = i
            adapter.notifyDataSetChanged()
            pushTypeToFragments(itemBean)
        }
    }
}
