/*
 * Shows a user's gift wall as a three-column grid, or an empty-state text when there is nothing to
 * show. The user id travels from newInstance through the arguments bundle into onInitArguments.
 * initViews then builds the grid and asks the presenter for the data. The answer comes back
 * through the two CoreEvent handlers for IUserClient, which close any showing dialog and switch
 * between the grid and the empty text.
 */
package com.talvevex.myyw.ui.me.user.headwear

import android.os.Bundle
import android.support.v7.widget.GridLayoutManager
import android.view.View
import com.talvevex.myyw.R
import com.talvevex.myyw.base.fragment.BaseMvpFragment
import com.talvevex.myyw.profile.ProfileDetailPresenter
import com.talvevex.myyw.profile.ProfileView
import com.talvevex.myyw.ui.me.shopping.adapter.DressUpAdapter
import com.pelridor.erban.libcommon.base.factory.PresenterBinding
import com.pelridor.erban.libcommon.utils.CollectionUtils
import com.pelridor.xchat_core.user.IUserClient
import com.pelridor.xchat_core.user.bean.GiftWallInfo
import com.pelridor.xchat_framework.coremanager.CoreEvent
import kotlinx.android.synthetic.main.fragment_gift_page.*

@PresenterBinding(presenter = [ProfileDetailPresenter::class])
class GiftWallFragment : BaseMvpFragment<ProfileView, ProfileDetailPresenter>(), ProfileView {

    companion object factory {
        fun newInstance(userId: Long): GiftWallFragment {
            val giftWallFragment = GiftWallFragment()
            val bundle = Bundle()
            // The key must match the one read in onInitArguments; without arguments the id stays
            // 0.
            bundle.putLong("userId", userId)
            giftWallFragment.arguments = bundle
            return giftWallFragment
        }
    }

    private var userId: Long = 0

    // Set only in initViews, so onRequestGiftWall needs initViews to have run first.
    private lateinit var mAdapter: DressUpAdapter

    override fun onInitArguments(bundle: Bundle?) {
        if (bundle != null) {
            userId = bundle.getLong("userId")
        }
    }

    override fun initViews() {

        recyclerView.layoutManager = GridLayoutManager(mContext, 3)
        mAdapter = DressUpAdapter(mContext)
        recyclerView.adapter = mAdapter

        loadGiftWall(userId)
    }

    // The id is stored before the request, so the field names the last user asked for.
    fun loadGiftWall(userId: Long) {
        this.userId = userId
        presenter.requestGiftWall(userId)
    }

    @CoreEvent(coreClientClass = IUserClient::class)
    fun onRequestGiftWall(giftWallInfoList: List<GiftWallInfo>) {
        if (dialogManager.isShowing) {
            dialogManager.dismiss()
        }
        if (CollectionUtils.isEmpty(giftWallInfoList)) {
            showEmptyView()
        } else {
            hideEmptyView()
        }
        // The list goes to the adapter even when empty, so old items are replaced. The failure
        // handler below only hides the grid and leaves the adapter's items as they are.
        mAdapter.updateData(giftWallInfoList, null, 2)
    }

    @CoreEvent(coreClientClass = IUserClient::class)
    fun onRequestGiftWallFail(error: String) {
        if (dialogManager.isShowing) {
            dialogManager.dismiss()
        }
        showEmptyView()
    }

    private fun showEmptyView() {
        recyclerView.visibility = View.GONE
        tv_empty.visibility = View.VISIBLE
        tv_empty.text = "暂没有收到礼物~"
    }

    private fun hideEmptyView() {
        recyclerView.visibility = View.VISIBLE
        tv_empty.visibility = View.GONE
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_gift_page
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
