/*
 * Shows a hall's profile and a paged member list, and lets the viewer join the hall, remove
 * members and edit the hall notice. onCreate resolves the hall id, falling back to the current
 * user's uid, and then asks the presenter for the hall info and the first member page. The
 * presenter answers through the IActHallDetailsView callbacks below, which fill the views and the
 * adapter. pageIndex and removePosition link each request to its callback. Notice edits come back
 * from HallEditInfoActivity under request code 101, are posted, and the success callback reloads
 * the hall info.
 */
package com.talvevex.myyw.ui.union

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.TimeUtils
import com.talvevex.myyw.R
import com.talvevex.myyw.base.activity.BaseMvpActivity
import com.talvevex.myyw.ui.common.widget.dialog.ConfirmDialog
import com.talvevex.myyw.ui.me.user.dialog.WeChatInputDialog
import com.talvevex.myyw.ui.union.adapter.UnionMemberAdapter
import com.talvevex.myyw.utils.ImageLoader2
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import com.pelridor.erban.libcommon.utils.LogUtils
import com.pelridor.erban.libcommon.base.factory.PresenterBinding
import com.pelridor.xchat_core.auth.IAuthCore
import com.pelridor.xchat_core.union.bean.HallInfoBean
import com.pelridor.xchat_core.union.bean.MemberListBean
import com.pelridor.xchat_core.union.presenter.ActHallDetailsPresenter
import com.pelridor.xchat_core.union.view.IActHallDetailsView
import com.pelridor.xchat_core.user.IUserCore
import com.pelridor.xchat_core.user.bean.UserInfo
import com.pelridor.xchat_framework.coremanager.CoreManager
import kotlinx.android.synthetic.main.activity_hall_details.*

@PresenterBinding(presenter = [ActHallDetailsPresenter::class])
class HallDetailsActivity : BaseMvpActivity<IActHallDetailsView, ActHallDetailsPresenter>(), View.OnClickListener, IActHallDetailsView {

    companion object {

        /**
         * A null familyId adds no extra, so onCreate reads -1 and uses the current uid.
         */
        fun start(familyId: Long?) {
            val bundle = Bundle()
            familyId?.let {
                bundle.putLong("self_family_id_extra", familyId)
            }
            ActivityUtils.startActivity(bundle, HallDetailsActivity::class.java)
        }
    }

    private var memberAdapter: UnionMemberAdapter? = null
    // -1 means no id was passed in; onCreate replaces it before any request is made.
    private var hallId = -1L
    private var hallInfo: HallInfoBean? = null
    // This 1-based page number is sent with each member request. A value of 1 makes the next
    // result replace the list instead of being appended.
    private var pageIndex = 1

    //删除成员的pos
    private var removePosition = -1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_hall_details)

        // hallId must be resolved before initViews, because the adapter is built with it.
        intent?.apply {
            hallId = this.getLongExtra("self_family_id_extra", -1L)
            if (hallId == -1L)
                hallId = CoreManager.getCore(IAuthCore::class.java).currentUid
        }
        initViews()
        pageIndex = 1
        // The hall info and the first member page are requested one after the other without
        // waiting. When the info succeeds, it also triggers the query for the viewer's own hall.
        presenter.getHallInfoById(hallId.toString())
        requestHallMembers()
    }

    private fun requestHallMembers() {
        presenter.getHallMember(hallId.toString(), pageIndex.toString())
    }

    private fun initViews() {
        toolbar.setOnBackBtnListener {
            finish()
        }
        iv_edit.setOnClickListener(this)
        tv_join.setOnClickListener(this)
        iv_edit.setOnClickListener(this)
        rv_data.layoutManager = LinearLayoutManager(this)
        memberAdapter = UnionMemberAdapter(hallId.toString())
        rv_data.adapter = memberAdapter

        memberAdapter?.setOnItemChildClickListener { adapter, view, position ->
            when (view.id) {
                R.id.tv_remove -> {
                            LogUtils.log(" $position")
                            // position indexes the adapter's current data, so erbanNo, uid and
                            // nick all come from the same row.
                            val erbanNo = memberAdapter?.data?.get(position)?.erbanNo
                            val uid = memberAdapter?.data?.get(position)?.uid

                    val nick = memberAdapter?.data?.get(position)?.nick

                    // A row without an erbanNo opens no confirm dialog, so that member cannot be
                    // removed here.
                    if (erbanNo != null) {
                        confirmDialog().show("确认移除 \"" + nick + "(" + erbanNo + ")\" ?", true,
                                object : ConfirmDialog.ConfirmCallback {
                                    override fun onOk() {
                                        confirmDialog().showLoading(this@HallDetailsActivity)
                                        // The row is remembered here because the kick callback
                                        // only receives the server result, not the row.
                                        removePosition = position
                                        presenter.postJoinHallKick(uid.toString())
                                    }
                                }, 17)
                    }

                }
            }
        }

        srl_data.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // Load-more sends the current pageIndex, which getHallMemberSucceed has already
                // advanced after a full page.
                requestHallMembers()
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                // Refresh restarts at page 1, so the response replaces the adapter data.
                pageIndex = 1
                srl_data.b(true)
                requestHallMembers()
            }
        })
    }

    override fun onClick(view: View?) {

        when (view?.id) {
            R.id.tv_join -> {
                //加入群
                hallInfo?.apply {
                    // The join request uses the hall's erbanNo, not hallId. Nothing is sent until
                    // the hall info has loaded.
                    presenter.postJoinHallApply(this.erbanNo.toString())
                }
            }
            R.id.iv_edit -> {
                // The edited text returns in onActivityResult under request code 101.
                ActivityUtils.startActivityForResult(this, HallEditInfoActivity::class.java, 101)
            }

        }
    }

    private fun showWeChatDialog() {
        var dialog = WeChatInputDialog()
        dialog.setListener(WeChatInfoCallback(dialog))
        dialog.show(supportFragmentManager, "ViewWeChatDialog")
    }

    // As a nested class rather than an inner one, it holds only the dialog and no reference to the
    // activity.
    private class WeChatInfoCallback(var dialog: WeChatInputDialog) : WeChatInputDialog.WeChatSubmitListener {

        /**
         * Sends a UserInfo with only uid and wxId set. The dialog is dismissed right after the
         * request, without waiting for its result.
         */
        override fun onSubmit(content: String?) {
            var userInfo = UserInfo()
            userInfo.uid = CoreManager.getCore(IAuthCore::class.java).currentUid
            userInfo.wxId = content
            CoreManager.getCore(IUserCore::class.java).requestUpdateUserInfo(userInfo)
            dialog.dismiss()
        }
    }

    override fun getHallInfoByIdSucceed(info: HallInfoBean?) {

        // Each load of this hall also queries the viewer's own hall, and those callbacks control
        // tv_join's visibility.
        presenter.getMyHallInfo()
        this.hallInfo = info
        this.hallInfo?.let {
            tv_introduction.text = it.notice
            tv_number.text = "${it.memberCount} 人"
            // createTime is formatted as epoch milliseconds. The text is set even though the view
            // is hidden on the next line.
            tv_create_time.text = TimeUtils.millis2String(it.createTime, "yyyy - MM - dd ")
            tv_create_time.visibility = View.GONE
            tv_id.text = " ID:${it.erbanNo}"
            tv_name.text = it.nick
            ImageLoader2.loadImage(this, it.avatar, iv_logo)
            // The edit button appears only when the current uid equals the hall's uid.
            if (CoreManager.getCore(IAuthCore::class.java).currentUid == hallInfo?.uid) {
                iv_edit.visibility = View.VISIBLE
            } else {
                iv_edit.visibility = View.GONE
            }
        }
    }

    override fun getHallMemberSucceed(list: List<MemberListBean>?) {
        if (list == null) {
            finishRefresh()
            return
        }
        // Page 1 replaces the adapter data, and later pages append to it.
        if (pageIndex == 1) {
            memberAdapter?.setNewData(list)
        } else {
            memberAdapter?.addData(list)
        }
        // Exactly 20 rows counts as a full page and advances pageIndex, while a shorter page calls
        // srl_data.b(false). For example, 45 members arrive as pages of 20, 20 and 5, and
        // pageIndex ends at 3.
        if (list.size == 20) {
            ++pageIndex
        } else {
            srl_data.b(false)
        }
        finishRefresh()
    }

    override fun getHallInfoByIdFail(message: String?) {
        showMessage(message)
        // The join button is hidden when the hall cannot be loaded.
        tv_join.visibility = View.GONE
    }

    override fun postJoinHallApplySucceed(result: Any?) {
        showMessage("加入成功")
        srl_data.f()
        tv_join.visibility = View.GONE
    }

    override fun postHallInfoUpdateSucceed(result: Any?) {
        showMessage("更新简介成功")
        presenter.getHallInfoById(hallId.toString())
    }

    override fun getHallMemberFail(message: String?) {
        showMessage(message)
        finishRefresh()
    }

    override fun postJoinHallKickFail(message: String?) {
        showMessage(message)
        confirmDialog()?.dismiss()
    }

    override fun postJoinHallApplyFail(message: String?) {
        showMessage(message)
    }

    override fun postHallInfoUpdateFail(message: String?) {
        showMessage(message)
    }

    override fun postJoinHallKickSucceed(result: Any?) {
        showMessage("移除成功")
        // Any exception thrown while removing the stored row is only logged, and the confirm
        // dialog is still dismissed.
        try {
            // -1 means no row was chosen through the remove button.
            if (removePosition != -1) {
                memberAdapter?.remove(removePosition)
            }

        } catch (e: Exception) {
            LogUtils.log(e.message)
        }
        confirmDialog()?.dismiss()
    }

    // The join button is shown on both this success path and the failure path of the own-hall
    // query.
    override fun getMyHallInfoSuccess9204(result: Any?) {
        tv_join.visibility = View.VISIBLE
    }

    override fun getMyHallInfoFail(message: String?) {
        showMessage(message)
        tv_join.visibility = View.VISIBLE
    }

    // For this join response, the server message is shown and then the viewer is asked for a
    // WeChat id.
    override fun postJoinHallApplySucceed1447(message: String?) {
        showMessage(message)
        showWeChatDialog()
    }

    override fun getMyHallInfoSucceed(bean: HallInfoBean?) {
        bean?.apply {
            tv_join.visibility
        }
    }

    // Runs after every member response, success or failure. The empty view appears only when the
    // adapter holds zero rows; a null adapter compares as not equal to 0 and hides it.
    private fun finishRefresh() {
        srl_data.c()
        srl_data.d()
        if (memberAdapter?.data?.size == 0) {
            showEmptyView()
        } else {
            hideEmptyView()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only OK results with data are used. Empty text returns early, so a blank notice is never
        // posted.
        if (requestCode == 101 && resultCode == Activity.RESULT_OK && data != null) {
            val text: String = data.getStringExtra("editInput")
            if (text.isEmpty()) {
                return
            }
            // On success, postHallInfoUpdateSucceed reloads the hall info to show the new notice.
            presenter.postHallInfoUpdate(text)
        }
    }
}
