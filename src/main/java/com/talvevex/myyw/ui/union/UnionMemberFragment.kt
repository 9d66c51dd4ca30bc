/*
 * Shows one union's members as a paged list and lets the user open a member or remove one. The
 * family id and president id come from the arguments bundle built by newInstance. The president id
 * goes to the adapter, and the family id goes with every list and removal request to the
 * presenter. Page loads report back through requestUnionMemberSucceedView or
 * requestUnionMemberFailView, which replace or extend the adapter's rows and then switch between
 * the content and the no-data view. A removal starts at the row's remove button, passes through a
 * confirm dialog, parks the member in removeItem, and is settled by the removal success or fail
 * callback.
 */
package com.talvevex.myyw.ui.union

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.RelativeLayout

import com.blankj.utilcode.util.CollectionUtils
import com.blankj.utilcode.util.ToastUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.talvevex.myyw.R
import com.talvevex.myyw.base.fragment.BaseListFragment
import com.talvevex.myyw.ui.common.widget.StatusLayout
import com.talvevex.myyw.ui.common.widget.dialog.ConfirmDialog
import com.talvevex.myyw.ui.union.adapter.UnionMemberAdapter
import com.pelridor.erban.libcommon.base.factory.CreatePresenter
import com.pelridor.erban.libcommon.utils.LogUtils
import com.pelridor.xchat_core.union.bean.MemberListBean
import com.pelridor.xchat_core.union.presenter.UnionMemberPresenter
import com.pelridor.xchat_core.union.view.IUnionMemberView

/**
 * 工会成员
 */
@CreatePresenter(UnionMemberPresenter::class)
class UnionMemberFragment : BaseListFragment<IUnionMemberView, UnionMemberPresenter>(), IUnionMemberView {
    /**
     * Sent with every member-list and removal request, and null when the bundle lacks it.
     */
    private var familyId: String? = null
    /**
     * Passed unchanged to each adapter built by createAdapter. It holds whatever readArguments
     * stored, so an adapter built before that call gets null.
     */
    private var presidentId: String? = null
    /**
     * This holds the member between the confirm tap and the server reply. null means no removal
     * is pending, and the success callback removes the row that holds this member.
     */
    private var removeItem: MemberListBean? = null
    /**
     * Holds -1 outside an add, and both add callbacks reset it to -1.
     */
    private var addPosition = -1

    /**
     * Builds a new UnionMemberAdapter on each call instead of returning mAdapter.
     */
    override fun getAdapter(): BaseQuickAdapter<*, *>? = createAdapter()

    override fun readArguments() {
        super.readArguments()
        // Numbering starts at 0 so the first reply matches the page == 0 branch in
        // requestUnionMemberSucceedView and replaces the rows. With any other start page, the
        // first reply would be appended to whatever is already shown.
        firstPage = 0
        val arguments = arguments
        if (arguments != null) {
            // These keys must match the ones newInstance writes, or both ids stay null.
            familyId = arguments.getString("family_Id_extra")
            presidentId = arguments.getString("union_president_id_extra")
        }
    }

    override fun adjustRefreshLayout() {
        useDefaultStyle = false
        srlRefresh.layoutParams = (srlRefresh.layoutParams as RelativeLayout.LayoutParams).also {
            it.setMargins(0, 0, 0, 0)
        }
        // The cast throws when the refresh layout's parent is not a StatusLayout. The exception is
        // swallowed, so only that background stays as it is and the lines after it still run.
        try {
            val linear = srlRefresh.parent as StatusLayout
            linear.background = null
        } catch (e: Exception) {
        }
        srlRefresh.background = null
        rvList.background = null
    }

    override fun createLayoutManager(): RecyclerView.LayoutManager? {
        val linearLayoutManager = LinearLayoutManager(context)
        return linearLayoutManager
    }

    override fun createAdapter(): UnionMemberAdapter {
        return UnionMemberAdapter(presidentId)
    }

    /**
     * Opens the tapped member's details and does nothing when the adapter, its data or the row is
     * null. The member's uid is converted to Long for HallDetailsActivity.start.
     */
    override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        super.onItemClick(adapter, view, position)
        LogUtils.d(" $position")
        val commonAdapter = mAdapter as UnionMemberAdapter?
        val data: MutableList<MemberListBean>? = commonAdapter?.data
        val member = data?.get(position)
        val uid = if (commonAdapter == null || data == null || member == null) {
            null
        } else {
            member.uid
        }
        if (uid != null) {
            HallDetailsActivity.start(uid.toLong())
        }
    }

    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        super.onItemChildClick(adapter, view, position)
        view?.let {
            when (it.id) {
                // Only the remove button is handled, and other child views fall through with no
                // action.
                R.id.tv_remove -> confirmRemove(position)
            }
        }
    }

    /**
     * Reads the row only to build the dialog text: nick A with number 123 gives 确认移除" A(123) "？.
     * The member that is actually removed is fetched again in onOk.
     */
    private fun confirmRemove(position: Int) {
        val data: MutableList<MemberListBean>? = (mAdapter as UnionMemberAdapter).data
        val item = if (data != null) data[position] else null
        if (item != null) {
            getDialogManager().showOkCancelDialog("确认移出", "确认移除\" ${item.nick}(${item.erbanNo}) \"？", "确认", "取消",
                    object : ConfirmDialog.ConfirmCallback {
                        // Only one removal can be pending: a confirm tapped while removeItem is
                        // set returns at once.
                        override fun onOk() {
                            try {
                                // The item is read again when the user confirms. Any exception
                                // drops the request with no message, and removeItem stays
                                // unchanged.
                                if (removeItem != null) return
                                val member = (mAdapter as UnionMemberAdapter).getItem(position) as MemberListBean
                                // Stored before the request so that the success callback can find
                                // the row by uid even if the rows have shifted in between.
                                removeItem = member
                                getMvpPresenter().postRemoveUnionMember(familyId, member.uid.toString())
                            } catch (e: Exception) {

                            }
                        }
                    })
        }
    }

    override fun loadNextPage() {
        super.loadNextPage()
        // Page number and size are sent as strings. The reply comes back through
        // requestUnionMemberSucceedView or requestUnionMemberFailView.
        getMvpPresenter().getUnionMemberList(familyId, page.toString(), pageSize.toString())
    }

    fun refreshList() {
        // Public entry for other screens to reload the list by calling onRefresh with this
        // fragment's refresh layout.
        onRefresh(srlRefresh)
    }

    override fun setupPlaceholder() {
        //不需要设置占位
    }

    override fun requestUnionMemberFailView(s: String?) {
        srlRefresh.c()
        srlRefresh.d()
        // No rows change on failure. The view switches to no-data only if the list was already
        // empty.
        updateEmptyState()
    }

    override fun requestUnionMemberSucceedView(data: MutableList<MemberListBean>) {
        srlRefresh.c()
        srlRefresh.d()
        // An empty or null page leaves the current rows in place and calls srlRefresh.e() instead.
        if (!CollectionUtils.isEmpty(data)) {
            // Page 0 replaces the rows, as after a refresh, and later pages append. For example,
            // page 2 adds its members after those of pages 0 and 1.
            if (page == 0) {
                (mAdapter as UnionMemberAdapter).setNewData(data)
            } else {
                (mAdapter as UnionMemberAdapter).addData(data)
            }
        } else {
            srlRefresh.e()
        }
        updateEmptyState()
    }

    override fun requestRemoveUnionMemberFailView(s: String?) {
        ToastUtils.showShort(s)
        // Clearing it lets the next confirm send a new request.
        removeItem = null
    }

    override fun requestRemoveUnionMemberSucceedView() {
        ToastUtils.showShort("移除成功!")
        val removed = removeItem ?: return
        // Matches by uid rather than by the tapped position. If the removed member with uid 42 now
        // sits at index 3, row 3 is removed. If a refresh already dropped that member, index is -1
        // and no row is touched.
        val index = (mAdapter as UnionMemberAdapter).data.indexOfFirst { it.uid == removed.uid }
        if (index >= 0) {
            (mAdapter as UnionMemberAdapter).remove(index)
        }
        // Cleared on every path that reaches here, so a new removal can start.
        removeItem = null
    }

    override fun requestAddUnionMemberFailView(s: String?) {
        ToastUtils.showShort(s)
        addPosition = -1
    }

    override fun requestAddUnionMemberSucceedView() {
        ToastUtils.showShort("添加成功!")
        (mAdapter as UnionMemberAdapter).notifyItemChanged(addPosition)
        addPosition = -1
    }

    private fun updateEmptyState() {
        if (mAdapter != null) {
            // Runs after each list reply. Any row at all shows the content, zero rows show the
            // no-data view, and a null adapter leaves the view as it is.
            if ((mAdapter as UnionMemberAdapter).data.size > 0) {
                showContent()
            } else {
                showNoData()
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        /**
         * The president id comes first and the family id second. The bundle keys are the ones
         * readArguments reads back.
         */
        fun newInstance(presidentId: String?, familyId: String?): UnionMemberFragment {
            val mFragment = UnionMemberFragment()
            val bundle = Bundle()
            bundle.putString("family_Id_extra", familyId)
            bundle.putString("union_president_id_extra", presidentId)
            mFragment.arguments = bundle
            return mFragment
        }
    }
}
