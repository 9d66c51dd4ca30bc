/*
 * Shows a union's profile and member list, and lets the viewer edit the union or join it. onCreate
 * reads optional self and target family ids from the intent, asks UnionInfoPresenter for the
 * union, and registers the click handlers. The presenter answers through the IUnionInfoView
 * callbacks. A successful load stores familyInfo, fills the header views and sets the edit and
 * join visibility, and only the first load builds the tabs and pager. Editing opens
 * UnionModifyActivity with request code 21, and an OK result reloads the info; a successful join
 * refreshes the member list on the visible page.
 */
package com.talvevex.myyw.ui.union

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.view.ViewPager
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.StringUtils
import com.blankj.utilcode.util.TimeUtils
import com.blankj.utilcode.util.ToastUtils
import com.hncxco.library_ui.widget.AppToolBar
import com.hncxco.library_ui.widget.DrawableTextView
import com.talvevex.myyw.R
import com.talvevex.myyw.base.activity.BaseMvpActivity
import com.talvevex.myyw.base.adapter.FragmentListAdapter
import com.talvevex.myyw.ui.widget.magicindicator.MagicIndicator
import com.talvevex.myyw.ui.widget.magicindicator.ViewPagerHelper
import com.talvevex.myyw.ui.widget.magicindicator.buildins.commonnavigator.CommonNavigator
import com.talvevex.myyw.ui.widget.tab.ScaleTitleNavigatorAdapter
import com.talvevex.myyw.utils.ImageLoader2
import com.pelridor.erban.libcommon.base.factory.PresenterBinding
import com.pelridor.xchat_core.auth.IAuthCore
import com.pelridor.xchat_core.home.TabInfo
import com.pelridor.xchat_core.union.bean.UnionListBean
import com.pelridor.xchat_core.union.presenter.UnionInfoPresenter
import com.pelridor.xchat_core.union.view.IUnionInfoView
import com.pelridor.xchat_framework.coremanager.CoreManager

@PresenterBinding(UnionInfoPresenter::class)
class UnionInfoActivity : BaseMvpActivity<IUnionInfoView, UnionInfoPresenter>(), View.OnClickListener, IUnionInfoView {

    companion object Launcher {
        fun launch() {
            ActivityUtils.startActivity(UnionInfoActivity::class.java)
        }

        /**
         * putString stores a null value under its key. So hasExtra in onCreate still returns true,
         * and the matching field stays null.
         */
        fun launchWithIds(selfFamilyId: String?, dstFamilyId: String?) {
            ActivityUtils.startActivity(Bundle().apply {
                putString("self_family_id_extra", selfFamilyId)
                putString("dst_family_id_extra", dstFamilyId)
            }, UnionInfoActivity::class.java)
        }
    }

    private var selfFamilyId: String? = null
    private var dstFamilyId: String? = null
    /**
     * Set only by a successful load. Until then, join and edit do nothing.
     */
    private var familyInfo: UnionListBean.FamilyListBean? = null
    /**
     * Lets a reload after editing refresh the header without adding a second member fragment to
     * the pager.
     */
    private var firstLoad = true

    /**
     * Stays -1 until setupTabs runs, then follows the selected page.
     */
    private var currentTabIndex = -1

    /**
     * Holds the pager's pages in tab order. FragmentListAdapter is built over this same list.
     */
    private val fragments = ArrayList<Fragment>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_union_info)

        intent?.let {
            if (it.hasExtra("self_family_id_extra")) {
                selfFamilyId = it.getStringExtra("self_family_id_extra")
            }
            if (it.hasExtra("dst_family_id_extra")) {
                dstFamilyId = it.getStringExtra("dst_family_id_extra")
            }
        }

        loadUnionInfo()
        initClickListeners()
    }

    private fun loadUnionInfo() {
        // TextUtils.isEmpty treats null and "" alike, so launch() without ids loads through
        // getUnionInfo().
        if (TextUtils.isEmpty(dstFamilyId)) {
            getMvpPresenter().getUnionInfo()
        } else {
            getMvpPresenter().getUnionInfoById(dstFamilyId)
        }
    }

    private fun initClickListeners() {
        findViewById<AppToolBar>(R.id.toolbar).apply {
            setOnBackBtnListener {
                finish()
            }
        }
        findViewById<ImageView>(R.id.iv_edit).setOnClickListener(this)
        findViewById<DrawableTextView>(R.id.tv_join).setOnClickListener(this)
    }

    /**
     * Runs only from the success callback after familyInfo is set. It builds one tab and one
     * UnionMemberFragment for that union's uid and familyId.
     */
    private fun setupTabs() {
        val tabInfoList = mutableListOf<TabInfo>()
        tabInfoList.add(
            TabInfo(
                1,
                "厅主"
            )
        )

        fragments.add(UnionMemberFragment.newInstance(familyInfo?.uid.toString(), familyInfo?.familyId.toString()))

        ScaleTitleNavigatorAdapter(this, tabInfoList).apply {
            setOnItemSelectListener(object : ScaleTitleNavigatorAdapter.OnItemSelectListener {
                override fun onItemSelect(index: Int) {
                    findViewById<ViewPager>(R.id.vp).apply {
                        setCurrentItem(index)
                    }
                }
            })
            setSelectedColor(R.color.color_ff7550FF)
            setNormalColor(R.color.text_color_secondary)
            setLineColor(R.color.color_ff7550FF)
            setTextSize(18)
            setOnItemSelectListener(EmptyItemSelectListener)
        }.let {
            val commonNavigator = CommonNavigator(this@UnionInfoActivity).apply {
                setAdapter(it)
                setAdjustMode(true)
            }
            val magicIndicator = findViewById<MagicIndicator>(R.id.indicator).apply {
                setNavigator(commonNavigator)
            }
            val mAdapter = FragmentListAdapter(
                supportFragmentManager,
                fragments
            )
            findViewById<ViewPager>(R.id.vp).apply {
                adapter = mAdapter
            }
            // The binding keeps the indicator's highlighted tab in step with pager swipes.
            ViewPagerHelper.bind(magicIndicator, findViewById(R.id.vp))
            findViewById<ViewPager>(R.id.vp).apply {
                setCurrentItem(0)
                // Assigned directly because the page listener is added only after this first
                // selection.
                currentTabIndex = 0
                addOnPageChangeListener(
                    object : ViewPager.OnPageChangeListener {
                        override fun onPageScrolled(
                            position: Int,
                            positionOffset: Float,
                            positionOffsetPixels: Int
                        ) {
                        }

                        override fun onPageSelected(position: Int) {
                            currentTabIndex = position
                        }

                        override fun onPageScrollStateChanged(state: Int) {
                        }

                    }
                )
            }
        }
    }

    override fun onClick(v: View?) {
        v?.let {
            // Each click is matched by identity against a fresh findViewById lookup of the two
            // views registered in initClickListeners.
            when (it) {
                findViewById<ImageView>(R.id.iv_edit) -> {
                    openEditPage()
                }
                findViewById<DrawableTextView>(R.id.tv_join) -> {
                    joinUnion()
                }
            }
        }
    }

    private fun joinUnion() {
        familyInfo?.apply {
            getMvpPresenter().joinUnion(familyId.toString())
        }
    }

    /**
     * onActivityResult checks request code 21 to reload the info after a saved edit.
     */
    private fun openEditPage() {
        familyInfo?.let {
            UnionModifyActivity.start(
                this,
                21,
                it.familyId.toString(),
                it.familyName,
                it.familyNotice,
                it.familyLogo
            )
        }
    }

    override fun requestGetUnionInfoFailView(error: String?) {
        ToastUtils.showShort(error)
    }

    override fun requestGetUnionInfoSucceedView(familyInfo: UnionListBean.FamilyListBean?) {
        familyInfo?.let {
            this.familyInfo = familyInfo

            findViewById<ImageView>(R.id.iv_logo).apply {
                ImageLoader2.loadImage(context, familyInfo.familyLogo, this, R.drawable.sy_ic_logo_default_img_square)
            }
            findViewById<TextView>(R.id.tv_name).apply {
                text = familyInfo.familyName
            }
            findViewById<TextView>(R.id.tv_id).apply {
                text = "ID:${familyInfo.familyId}"
            }
            // createTime is read as epoch milliseconds and shown as a yyyy-MM-dd date.
            TimeUtils.date2String(TimeUtils.millis2Date(familyInfo.createTime), "yyyy-MM-dd").let { time ->
                findViewById<TextView>(R.id.tv_create_time).apply {
                    text = "创建时间 ${time}"
                }
            }
            findViewById<TextView>(R.id.tv_number).apply {
                text = "${familyInfo.member}人"
            }
            findViewById<TextView>(R.id.tv_introduction).apply {
                text = familyInfo.familyNotice
            }
            // The edit icon appears only when the union owner's uid equals the logged-in uid.
            // INVISIBLE keeps the icon's layout space so the header does not shift.
            familyInfo.uid.let { ownerUid ->
                CoreManager.getCore(
                    IAuthCore::class.java
                ).currentUid.let { loginUid ->
                    findViewById<ImageView>(R.id.iv_edit).apply {
                        visibility = if (ownerUid == loginUid) {
                            View.VISIBLE
                        } else {
                            View.INVISIBLE
                        }
                    }
                }
            }
            // With no target id, join stays hidden. With a target id, it shows unless the viewer's
            // own id is known and equal to it. For example, self "5" and target "5" hide it, while
            // self null and target "5" show it.
            findViewById<DrawableTextView>(R.id.tv_join).apply {
                if (TextUtils.isEmpty(dstFamilyId)) {
                    visibility = View.INVISIBLE
                    return@apply
                }
                if (selfFamilyId == null) {
                    visibility = View.VISIBLE
                    return@apply
                }
                if (StringUtils.equals(selfFamilyId, dstFamilyId)) {
                    visibility = View.INVISIBLE
                    return@apply
                }
                visibility = View.VISIBLE
            }
            // Later reloads, such as the one after an edit, skip this step, so the tabs and
            // fragments are built only once.
            if (firstLoad) {
                setupTabs()
                firstLoad = false
            }
        }
    }

    override fun requestPostJoinUnionSucceedView() {
        // Refreshes the member list on the page the pager currently shows after the join succeeds.
        try {
            findViewById<ViewPager>(R.id.vp).apply {
                fragments[currentItem].let {
                    (it as? UnionMemberFragment)?.refreshList()
                }
            }
        } catch (e: Exception) {
        }
    }

    override fun requestPostJoinUnionFailView(error: String?) {
        ToastUtils.showShort(error)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled edits leave the shown info unchanged.
        if (resultCode != Activity.RESULT_OK) {
            return
        }
        when (requestCode) {
            21 -> {
                loadUnionInfo()
            }
        }
    }

    /**
     * A listener whose selection callback does nothing. setupTabs installs it on the tab adapter.
     */
    private object EmptyItemSelectListener : ScaleTitleNavigatorAdapter.OnItemSelectListener {
        override fun onItemSelect(index: Int) {
        }
    }


}
