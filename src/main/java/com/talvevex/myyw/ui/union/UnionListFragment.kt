/*
 * Shows a paged list of unions with their ranks, loading pages through UnionPresenter and opening
 * a union's info screen when a row is tapped. loadData sends the current page and pageSize to the
 * presenter, which answers through the IUnionView callbacks. On success, page 0 replaces the list
 * and any later page is appended; on failure the error state is shown. The id read from the
 * arguments is passed, with the tapped union's id, to UnionInfoActivity.
 */
package com.talvevex.myyw.ui.union

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.RelativeLayout
import com.blankj.utilcode.util.CollectionUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.talvevex.myyw.base.fragment.BaseListFragment
import com.talvevex.myyw.ui.common.widget.StatusLayout
import com.talvevex.myyw.ui.union.adapter.UnionSortAdapter
import com.talvevex.myyw.ui.union.adapter.decoration.TopSpacingDecoration
import com.pelridor.erban.libcommon.base.annotation.PresenterBinding
import com.pelridor.xchat_core.union.bean.UnionListBean
import com.pelridor.xchat_core.union.presenter.UnionPresenter
import com.pelridor.xchat_core.union.view.IUnionView
import me.jessyan.autosize.utils.AutoSizeUtils

@PresenterBinding(presenter = [UnionPresenter::class])
class UnionListFragment : BaseListFragment<IUnionView, UnionPresenter>(), IUnionView {

    /**
     * Read from the arguments under "family_Id_extra"; stays null when there are none, and is
     * passed unchanged to UnionInfoActivity on each tap.
     */
    private var familyId: String? = null

    override fun initListener() {
    }

    override fun getAdapter(): BaseQuickAdapter<*, *> {
        return createAdapter()
    }

    override fun initArguments() {
        super.initArguments()
        // Set after the base call so this value is the one kept; the success handler treats page 0
        // as the first page.
        startPage = 0
        if (arguments != null) {
            familyId = arguments!!.getString("family_Id_extra")
        }
    }

    override fun initViews() {
        isFirst = false
        val margin = AutoSizeUtils.dp2px(context, 10f)
        // The cast requires srlRefresh to sit in a RelativeLayout; the params are written back so
        // the 10dp top margin takes effect.
        val params = srlRefresh.layoutParams as RelativeLayout.LayoutParams
        params.setMargins(0, margin, 0, 0)
        srlRefresh.layoutParams = params
        // If the parent is not a StatusLayout, the cast throws and the parent's background is left
        // as it is.
        try {
            (srlRefresh.parent as StatusLayout).background = null
        } catch (e: Exception){

        }
        srlRefresh.background = null
        rvList.background = null
    }

    override fun createLayoutManager(): RecyclerView.LayoutManager {
        return LinearLayoutManager(context)
    }

    override fun createAdapter(): UnionSortAdapter {
        return UnionSortAdapter()
    }

    override fun createItemDecoration(): RecyclerView.ItemDecoration {
        return TopSpacingDecoration()
    }

    override fun loadData() {
        super.loadData()
        mPresenter.getUnionList(page.toString(), pageSize.toString())
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        super.onItemClick(adapter, view, position)
        try {
            // Any exception, such as an item of another type at this position, is caught below,
            // and no screen opens.
            val item = (mAdapter as UnionSortAdapter).getItem(position) as UnionListBean.FamilyListBean
            val unionId = item.familyId.toString()
            UnionInfoActivity.launchWithIds(familyId, unionId)
        } catch (e: Exception) {

        }
    }

    override fun requestGetUnionListSucceedView(data: List<UnionListBean.FamilyListBean>) {
        showContent()
        srlRefresh.c()
        srlRefresh.d()
        if (!CollectionUtils.isEmpty(data)) {
            // Example: page 0 with 20 rows replaces the list, and page 1 with 20 rows grows it to
            // 40; empty or null data leaves the list unchanged.
            if (page == 0) {
                (mAdapter as UnionSortAdapter).setNewData(data)
            } else {
                (mAdapter as UnionSortAdapter).addData(data!!)
            }
        } else {
            srlRefresh.e()
        }
    }

    override fun requestGetUnionListFailView(message: String?) {
        srlRefresh.c()
        srlRefresh.d()
        showError()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {

        fun newInstance(familyId: String?): UnionListFragment {
            val fragment = UnionListFragment()
            val bundle = Bundle()
            bundle.putString("family_Id_extra", familyId)
            fragment.arguments = bundle
            return fragment
        }
    }
}
