/*
 * Shows the purchasable membership plans in a three-column grid, keeps at most one plan marked as
 * selected, shows the current user's membership status and starts payment for the chosen plan.
 * initView builds the empty list and asks the presenter for plans, which arrive through
 * showMemberList. onResume and onPaymentFinished both reload member info, which is rendered by
 * showMemberInfo. Confirming opens PayChannelDialog, and its chosen channel sets the inherited pay
 * fields before startPay is called with the plan's product id.
 */
package com.talvevex.myyw.ui.me.wallet.fragment

import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextPaint
import android.view.View
import android.widget.TextView
import com.blankj.utilcode.util.TimeUtils
import com.blankj.utilcode.util.ToastUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.hncxco.library_ui.widget.AppToolBar
import com.hncxco.library_ui.widget.DrawableTextView
import com.talvevex.myyw.ui.common.widget.CircleImageView
import com.talvevex.myyw.ui.me.wallet.adapter.MemberAdapter
import com.talvevex.myyw.ui.me.wallet.pay.PayChannelDialog
import com.talvevex.myyw.ui.me.wallet.presenter.MemberPresenter
import com.talvevex.myyw.ui.me.wallet.view.MemberView
import com.talvevex.myyw.utils.ImageLoader2
import com.pelridor.erban.R
import com.pelridor.erban.libcommon.base.annotations.PresenterBinding
import com.pelridor.xchat_core.auth.IAuthCore
import com.pelridor.xchat_core.pay.bean.ArrPay
import com.pelridor.xchat_core.user.IUserCore
import com.pelridor.xchat_core.user.bean.MemberBean
import com.pelridor.xchat_core.user.bean.MemberInfoBean
import com.pelridor.xchat_framework.coremanager.CoreManager

@PresenterBinding(MemberPresenter::class)
class MemberRechargeFragment : AbstractPayFragment<MemberView, MemberPresenter>(), View.OnClickListener,
    MemberView {

    private lateinit var adapter: MemberAdapter
    /**
     * Adapter position of the selected plan, or -1 while nothing has been tapped; startPayment
     * refuses to proceed while it is -1.
     */
    private var selectedIndex = -1

    override fun getLayoutId(): Int {
        return com.talvevex.myyw.R.layout.activity_member
    }

    override fun initView() {
        // Makes the toolbar title bold by setting fake-bold on its TextPaint.
        val paint: TextPaint = requireView().findViewById<AppToolBar>(R.id.title_bar_layout).getTvTitle().getPaint()
        paint.setFakeBoldText(true)

        requireView().findViewById<AppToolBar>(R.id.title_bar_layout).getIvLeft().setOnClickListener {
            activity?.finish()
        }

        setupRecyclerView()
        getMvpPresenter().loadMembers()
        // The user info comes from a cache and may be null, in which case the nick and avatar
        // passed on are null too.
        val userInfoByUid = CoreManager.getCore(IUserCore::class.java).getCacheUserInfoByUid(CoreManager.getCore(IAuthCore::class.java)!!.getCurrentUid())
        requireView().findViewById<TextView>(R.id.tv_member_name).setText(userInfoByUid?.getNick())
        ImageLoader2.loadAvatar(getContext(), userInfoByUid?.getAvatar(), requireView().findViewById<CircleImageView>(R.id.civ_member_image))
        requireView().findViewById<DrawableTextView>(R.id.tv_confirm).setOnClickListener(this)
    }

    private fun setupRecyclerView() {
        // Starts with no data so the grid is empty until showMemberList replaces it.
        adapter = MemberAdapter(ArrayList<MemberBean?>())
        requireView().findViewById<RecyclerView>(R.id.rv_member).setLayoutManager(GridLayoutManager(getContext(), 3))
        requireView().findViewById<RecyclerView>(R.id.rv_member).setAdapter(adapter)
        adapter.setOnItemClickListener(BaseQuickAdapter.OnItemClickListener { _, _, position: Int ->
            val currentMember = this@MemberRechargeFragment.adapter.getData()
                .get(position)
            // The confirm button label shows the tapped plan's price with a whole amount trimmed,
            // so 30.0 shows as 30.
            val money = checkUserAndSandWxPay(currentMember?.getMoney().toString() + "")
            requireView().findViewById<DrawableTextView>(R.id.tv_confirm).setText(money + "元立即开通")
            // On the first selection there is no previous item to clear, so only the tapped item
            // is marked and refreshed.
            if (selectedIndex == -1) {
                selectedIndex = position
                (this@MemberRechargeFragment.adapter.getData().get(position))?.setIsSelected(true)
                this@MemberRechargeFragment.adapter
                    .notifyItemChanged(position)
                return@OnItemClickListener
            }
            val preSelected = selectedIndex
            selectedIndex = position
            (this@MemberRechargeFragment.adapter.getData().get(position))?.setIsSelected(true)
            // Tapping the already selected item keeps it selected
            if (preSelected != position) {
                (this@MemberRechargeFragment.adapter.getData().get(preSelected))?.setIsSelected(false)
            }
            // Both rows are redrawn so the old highlight disappears; when the same item is tapped
            // again, that one row is notified twice.
            this@MemberRechargeFragment.adapter.notifyItemChanged(position)
            this@MemberRechargeFragment.adapter.notifyItemChanged(preSelected)
        })
    }

    override fun onResume() {
        super.onResume()
        //获取会员信息
        getMvpPresenter().loadMemberInfo()
    }

    // Drops the fractional part when the amount is a whole number
    fun checkUserAndSandWxPay(num: String): String? {
        var resultNum: String
        val extra = num.toDouble()
        // Math.round gives a Long, and the difference is compared as a double. For example, 12.0
        // gives 12 - 12.0 = 0.0 and returns "12", while 12.5 gives 13 - 12.5 = 0.5 and returns
        // "12.5".
        if (Math.round(extra) - extra == 0.0) {
            resultNum = extra.toLong().toString()
        } else {
            resultNum = extra.toString()
        }
        return resultNum
    }

    override fun showMemberList(memberBeanList: List<MemberBean>) {
        adapter.setNewData(memberBeanList)
    }


    override fun showMemberInfo(bean: MemberInfoBean?) {
        val state = bean?.getState()
        // State 1 shows the end time formatted with a year-month-day pattern, and state 2 shows
        // the permanent label. Any other value, including a null bean, shows the prompt to open
        // membership. The bean!! cannot fail here, because state 1 implies bean is non-null.
        if (state == 1) {
            requireView().findViewById<TextView>(R.id.tv_member_time).setText(
                "会员将在" + TimeUtils.millis2String(
                    bean!!.getEndTime(),
                    "yyyy年MM月dd日"
                ) + "到期 "
            )
        } else if (state == 2) {
            requireView().findViewById<TextView>(R.id.tv_member_time).setText("永久会员")
        } else {
            requireView().findViewById<TextView>(R.id.tv_member_time).setText("您还不是会员，快去开通会员吧～")
        }
    }

    override fun showMemberError(error: String?) {
        ToastUtils.showShort(error)
    }


    override fun showMemberFailure(error: String?) {
        ToastUtils.showShort(error)
    }

    override fun onClick(v: View?) {
        val id = v?.getId()
        val confirmId = requireView().findViewById<DrawableTextView>(R.id.tv_confirm).getId()
        // The click counts only when the view's id matches the confirm button's id.
        if (id != null && id == confirmId) {
            startPayment()
        }
    }


    private fun startPayment() {
        if (selectedIndex == -1) {
            ToastUtils.showShort("请选择商品")
            return
        }
        // The stored position indexes the adapter's current data, so it relies on the list not
        // having been replaced since the tap.
        val d = adapter.data[selectedIndex] as MemberBean
        val dialog = PayChannelDialog()
        val moneyStr = checkUserAndSandWxPay(d.money.toString())
        if (moneyStr != null) {
            // The fractional part is dropped when converting to Int, so "19.9" is passed to the
            // dialog as 19.
            val amount = moneyStr.toDouble().toInt()
            val channels = buildPayTypes()
            dialog.setChannelData(amount, channels)
            dialog.setListener(object : PayChannelDialog.OnPayChannelListener {
                override fun onChannelSelected(item: ArrPay?) {
                    // Type 1 stores the channel in alipayType and type 2 in wxType. Any other type
                    // leaves both unchanged but still calls startPay.
                    payCategory = item!!.type
                    when (payCategory) {
                        1 -> alipayType = item.channel
                        2 -> wxType = item.channel
                        else -> {}
                    }
                    startPay(d.chargeProdId)
                }
            })
            dialog.show(childFragmentManager, "PayMemberDialog")
        }
    }

    /**
     * Reloads member info so the status text reflects the completed payment.
     */
    override fun onPaymentFinished() {
        getMvpPresenter().loadMemberInfo()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
