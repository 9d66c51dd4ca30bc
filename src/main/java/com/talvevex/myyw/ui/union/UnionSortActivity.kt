/*
 * Shows the union ranking list, an entry point to the user's own union, and a search by union id.
 * On start it asks the presenter for the user's union, and once a reply arrives it puts a
 * UnionListFragment into flt_contain and shows the function icon. The searching flag sends the
 * same presenter callbacks either to this startup load or to a search; a successful search opens
 * UnionInfoActivity with both the user's own union id and the found union id. familyInfo, set only
 * by a non-search success, decides whether the function icon opens the union's info or the create
 * screen.
 */
package com.talvevex.myyw.ui.union

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View

import com.blankj.utilcode.util.FragmentUtils
import com.blankj.utilcode.util.StringUtils
import com.talvevex.myyw.R
import com.talvevex.myyw.base.activity.BaseMvpActivity
import com.pelridor.erban.libcommon.utils.ToastUtil
import com.pelridor.erban.libcommon.base.factory.CreatePresenter
import com.pelridor.xchat_core.union.bean.UnionListBean
import com.pelridor.xchat_core.union.presenter.UnionInfoPresenter
import com.pelridor.xchat_core.union.view.IUnionInfoView
import kotlinx.android.synthetic.main.activity_union_sort.*

/**
 * 公会排行榜
 */
@CreatePresenter(UnionInfoPresenter::class)
class UnionSortActivity : BaseMvpActivity<IUnionInfoView, UnionInfoPresenter>(), View.OnClickListener, IUnionInfoView {
    private var familyInfo: UnionListBean.FamilyListBean? = null
    // Set from the start of a search until its success or failure reply. While it is set, the info
    // callbacks skip the fragment and icon setup.
    private var searching = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_union_sort)
        initViews()
        loadData()
    }

    private fun initViews() {
        tv_search.setOnClickListener(this)
        iv_back.setOnClickListener(this)
        iv_function.setOnClickListener(this)
    }

    private fun loadData() {
        showLoading()
        getMvpPresenter().getUnionInfo()
    }

    override fun onClick(v: View?) {
        if (v == null) {
            return
        }
        // The clicked view is compared by identity with each view.
        when (v) {
            iv_back -> finish()
            iv_function -> {
                if (familyInfo != null) {
                    UnionInfoActivity.launch()
                } else {
                    // 62 is the request code that onActivityResult watches, so the union is
                    // reloaded after this screen returns RESULT_OK.
                    UnionModifyActivity.start(this, 62)
                }
            }
            tv_search -> performSearch()
        }
    }

    private fun performSearch() {
        val searchText = et_union_search?.text.toString()
        // Only empty input is refused. Any other text is sent as the id without further checks.
        if (StringUtils.isEmpty(searchText)) {
            ToastUtil.show("请输入正确id")
            return
        }
        searching = true
        getMvpPresenter().getUnionInfoById(searchText)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode != Activity.RESULT_OK)
            return
        when (requestCode) {
            62 -> loadData()
            else -> {
            }
        }
    }

    override fun requestGetUnionInfo4201View() {
        if (searching) {
            hideLoading()
        } else {
            hideLoading()
            // This reply leaves familyInfo null, so the icon shows the create image and a tap goes
            // to UnionModifyActivity.
            iv_function.setVisibility(View.VISIBLE)
            iv_function.setImageResource(R.drawable.sy_ic_union_act_create)
            showFragment()
        }
    }

    override fun requestGetUnionInfoSucceedView(familyListBean: UnionListBean.FamilyListBean?) {
        if (searching) {
            hideLoading()
            searching = false
            if (familyListBean == null) {
                return
            }
            val searchUnionId = familyListBean.familyId.toString()
            if (StringUtils.isEmpty(searchUnionId)) {
                return
            }
            val unionId = familyInfo?.familyId.toString()
            UnionInfoActivity.launchWithIds(unionId, searchUnionId)
        } else {
            hideLoading()
            // Storing the union switches the function icon's tap to UnionInfoActivity.launch.
            familyInfo = familyListBean
            iv_function.setVisibility(View.VISIBLE)
            iv_function.setImageResource(R.drawable.sy_ic_union_act_manager)
            showFragment()
        }
    }

    override fun requestGetUnionInfoFailView(s: String?) {
        hideLoading()
        searching = false
        ToastUtil.show(s)
    }

    private fun showFragment() {
        // Each call replaces the fragment, so a reload after creating a union rebuilds the list
        // with the new id. commitAllowingStateLoss lets the replace run even after the activity
        // state has been saved.
        val familyId = familyInfo?.familyId.toString()
        supportFragmentManager.beginTransaction().replace(R.id.flt_contain, UnionListFragment.newInstance(familyId)).commitAllowingStateLoss()
    }

    companion object {
    }
}
