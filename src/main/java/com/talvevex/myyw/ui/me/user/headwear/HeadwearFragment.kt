/*
 * Lists a user's headwear decorations in a three-column grid, or shows a "no headwear" text when
 * there are none or loading fails. newInstance stores the userId in the arguments, and
 * parseArguments reads it back. initView then builds the adapter and asks the presenter for that
 * user's avatar decorations. Results arrive in showAvatarDressUps or showAvatarError, which switch
 * between the list and the empty text.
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
import com.pelridor.erban.libcommon.base.annotation.PresenterBinding
import com.pelridor.erban.libcommon.utils.CollectionUtils
import com.pelridor.xchat_core.user.bean.DressUpBean
import kotlinx.android.synthetic.main.fragment_gift_page.*

@PresenterBinding(ProfileDetailPresenter::class)
class HeadwearFragment : BaseMvpFragment<ProfileView, ProfileDetailPresenter>(), ProfileView{

    // Stays 0 when no arguments are given, and that 0 is what gets requested.
    private var userId: Long = 0

    // Created in initView. A result callback arriving before initView would throw on this
    // property.
    private lateinit var adapter: DressUpAdapter

    override fun parseArguments(arguments: Bundle?) {
        arguments?.let {
            // getLong returns 0 when the key is absent.
            this.userId = it.getLong("userId")
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_gift_page
    }

    override fun initView() {
        recyclerView.layoutManager = GridLayoutManager(mContext, 3)
        adapter = DressUpAdapter(mContext)
        recyclerView.adapter = adapter

        loadHeadwear(userId)
    }

    // Public so a caller can reload for another user. It also updates the stored id.
    fun loadHeadwear(userId: Long) {
        this.userId = userId
        getMvpPresenter().loadAvatarDecor(userId)
    }

    override fun showAvatarDressUps(result: List<DressUpBean>) {
        if (CollectionUtils.isEmpty(result)) {
            showEmptyView()
        } else {
            showListView()
        }
        // The list is passed even when empty, so the old items are replaced rather than left on
        // screen.
        adapter.setData(null, result, 0)
    }

    private fun showEmptyView() {
        recyclerView.visibility = View.GONE
        tv_empty.visibility = View.VISIBLE
        tv_empty.text = "没有头饰~"
    }

    private fun showListView() {
        recyclerView.visibility = View.VISIBLE
        tv_empty.visibility = View.GONE
    }

    override fun onDestroyView() {
        super.onDestroyView()

    }

    companion object factory {

        fun newInstance(userId: Long): HeadwearFragment {
            val fragment = HeadwearFragment()
            val bundle = Bundle()
            // The key must match the one read in parseArguments.
            bundle.putLong("userId", userId)
            fragment.arguments = bundle
            return fragment
        }
    }

    // The error message is ignored. Failure looks the same as having no headwear.
    override fun showAvatarError(message: String?) {
        showEmptyView()
    }

}
