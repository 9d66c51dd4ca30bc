/*
 * Screen where the user picks a withdrawal amount from a two-column grid and submits it after a
 * password prompt. The presenter loads the option list once on creation and fetches the user's
 * withdrawal info on every resume and after a bank card is bound. Results come back through the
 * IWithdrawView callbacks, which fill withdrawInfo, the balance text and the bank label. The click
 * handlers then read withdrawInfo and selectedInfo, so a withdrawal goes ahead only after info has
 * arrived, a phone is bound, real-name checking is done, a card is bound and an option is chosen.
 */
package com.talvevex.myyw.ui.me.withdraw

import android.os.Bundle
import android.support.v7.widget.GridLayoutManager
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import com.blankj.utilcode.util.ActivityUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.talvevex.myyw.R
import com.talvevex.myyw.base.activity.BaseMvpActivity
import com.talvevex.myyw.ui.common.widget.dialog.ConfirmDialog
import com.talvevex.myyw.ui.me.authenticate.RealNameActivity
import com.talvevex.myyw.ui.me.user.dialog.PasswordConfirmDialog
import com.talvevex.myyw.ui.me.wallet.activity.BinderPhoneActivity
import com.talvevex.myyw.ui.me.wallet.adapter.WithdrawJewelAdapter
import com.talvevex.myyw.ui.me.withdraw.presenter.WithdrawPresenter
import com.talvevex.myyw.ui.me.withdraw.view.IWithdrawView
import com.talvevex.myyw.ui.web.CommonWebViewActivity
import com.pelridor.erban.libcommon.base.factory.PresenterBinding
import com.pelridor.erban.libcommon.utils.CollectionUtils
import com.pelridor.xchat_core.WebUrl
import com.pelridor.xchat_core.withdraw.IWithdrawCoreClient
import com.pelridor.xchat_core.withdraw.bean.ExchangerInfo
import com.pelridor.xchat_core.withdraw.bean.WithdrawInfo
import com.pelridor.xchat_core.withdraw.bean.WithdrwaListInfo
import com.pelridor.xchat_framework.coremanager.CoreEvent
import kotlinx.android.synthetic.main.activity_withdraw.*
import java.util.Locale

/**
 * 功能：提现
 */
@PresenterBinding(value = WithdrawPresenter::class)
class WithdrawActivity : BaseMvpActivity<IWithdrawView, WithdrawPresenter>(), View.OnClickListener, BaseQuickAdapter.OnItemClickListener, IWithdrawView {

    /**
     * Stays null until showWithdrawInfo gets non-null info; a later null result never clears it,
     * so the last good data is kept.
     */
    private var withdrawInfo: WithdrawInfo? = null
    private var adapter: WithdrawJewelAdapter? = null
    /**
     * Set only in onItemClick, and nothing in this class resets it.
     */
    private var selectedInfo: WithdrwaListInfo? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_withdraw)

        initViews()
    }

    private fun initViews() {
        adapter = WithdrawJewelAdapter()
        adapter!!.onItemClickListener = this
        recyclerView.layoutManager = GridLayoutManager(this, 2)
        recyclerView.adapter = adapter
        toolbar.setOnBackBtnListener(View.OnClickListener { finish() })
        toolbar.setOnRightBtnClickListener(View.OnClickListener {
            CommonWebViewActivity.start(this, WebUrl.getWithdrawRules())
        })
        fl_binder.setOnClickListener(this)
        btn_withdraw.setOnClickListener(this)
        // The option list is requested once here, while user info comes from onResume, which also
        // runs after onCreate, so the first launch requests both.
        mvpPresenter.getData()
    }

    override fun onResume() {
        super.onResume()
        // Refetching on each resume lets the checks in canWithdraw see a phone binding or
        // real-name result made on another screen.
        mvpPresenter.getUserInfo()
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.fl_binder -> {
                if (!canWithdraw()) return
                // Opens the bank card dialog whether or not a card is already bound, passing the
                // current withdrawInfo.
                WithdrawBindBankCardDialog.newInstance(withdrawInfo).show(supportFragmentManager, "BindBankCardDialog")
            }
            R.id.btn_withdraw -> {
                if (!canWithdraw()) return
                // canWithdraw returned true, so withdrawInfo is non-null here; the checks run in
                // order: card, then selection, then balance.
                if (!withdrawInfo!!.isBoundBankCard) {
                    WithdrawBindBankCardDialog.newInstance(withdrawInfo).show(supportFragmentManager, "BindBankCardDialog")
                    toast("请先绑定银行卡")
                    return
                }
                if (selectedInfo == null) {
                    toast("请选择提现额度")
                    return
                }
                // Example: with a balance of 50 and an option costing 100, the user gets a toast
                // and no password dialog.
                if (withdrawInfo!!.diamondNum < selectedInfo!!.diamondNum) {
                    toast("可提现余额不足")
                    return
                }
                PasswordConfirmDialog().setListener(object : PasswordConfirmDialog.PasswordConfirmListener {
                    override fun onConfirm(pwd: String) {
                        // An empty password is dropped with no message.
                        if (pwd.isNotEmpty()) {
                            mvpPresenter.doWithdraw(selectedInfo!!.cashProdId, 3, pwd)
                        }
                    }
                }).show(supportFragmentManager, "Level2PwdDialog")
            }
        }
    }

    /**
     * 先判断是否绑定了手机，是否实名认证
     */
    private fun canWithdraw(): Boolean {
        // Also starts a fetch, so a retry tap after the result arrives can pass this check.
        if (withdrawInfo == null) {
            toast("正在获取提现信息，请稍后重试")
            mvpPresenter.getUserInfo()
            return false
        }
        // Phone binding is checked before real-name status, so each tap shows at most one dialog.
        if (TextUtils.isEmpty(withdrawInfo!!.phoneInfo)) {
            getDialogManager().showOkCancelDialog("请先绑定手机号", "去绑定", "放弃", true, object : ConfirmDialog.ConfirmCallback {
                override fun onOk() {
                    BinderPhoneActivity.start(this@WithdrawActivity, false)
                }
            }, Gravity.CENTER)
            return false
        }
        if (!withdrawInfo!!.isRealName) {
            getDialogManager().showOkCancelDialog("请先实名认证", "去认证", "放弃", true, object : ConfirmDialog.ConfirmCallback {
                override fun onOk() {
                    ActivityUtils.startActivity(RealNameActivity::class.java)
                }
            }, Gravity.CENTER)
            return false
        }
        return true
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        if (this.adapter != null) {
            if (!CollectionUtils.isEmpty(this.adapter!!.data)) {
                // The loop marks only the tapped item; with four items and a tap at position 1,
                // items 0, 2 and 3 become unselected. Then notifyDataSetChanged redraws every
                // item, which removes the old highlight.
                selectedInfo = this.adapter!!.data[position] as WithdrwaListInfo
                for (i in this.adapter!!.data.indices) {
                    (this.adapter!!.data[i] as WithdrwaListInfo).isSelected = position == i
                }
                this.adapter!!.notifyDataSetChanged()
            }
        }
    }

    override fun showWithdrawList(list: List<WithdrwaListInfo>?) {
        // A null or empty list leaves the options already shown in place.
        if (list != null && list.size > 0) {
            adapter?.setNewData(list)
        }
    }

    override fun showErrorMessage(message: String?) {
        toast(message)
    }

    override fun showWithdrawInfo(info: WithdrawInfo?) {
        if (info == null) {
            return
        }
        this.withdrawInfo = info
        // Two decimals in the default locale, so 1234 shows as 1234.00, or as 1234,00 where a
        // comma is the decimal mark.
        tv_withdraw_balance.text = String.format(Locale.getDefault(), "%.2f", info.diamondNum.toDouble())

        if (info.isBoundBankCard) {
            val bankNames = resources.getStringArray(R.array.bank_name)
            val bankIds = resources.getStringArray(R.array.bank_id)
            // The loop does not stop at the first match, so the last matching code wins. If no
            // code matches, tv_bank is left empty before the suffix is added.
            tv_bank.text = ""
            for (i in bankIds.indices) {
                if (info.bankCard.openBankCode == bankIds[i]) {
                    tv_bank.text = bankNames[i]
                }
            }
            // For a 16-digit number, substring(12) gives the last four digits; numbers shorter
            // than 10 characters get no suffix.
            if (!TextUtils.isEmpty(info.bankCard.bankCard) && info.bankCard.bankCard.length >= 10) {
                val len = info.bankCard.bankCard.length
                tv_bank.text = "${tv_bank.text}   (${info.bankCard.bankCard.substring(len - 4)})"
            }
        }
    }

    override fun showFailureMessage(message: String?) {
        toast(message)
    }

    override fun showExchangeResult(info: ExchangerInfo?) {
        if (info == null) {
            return
        }

        // Only the text is updated; withdrawInfo keeps its old diamondNum until the next
        // getUserInfo result, and the balance check in onClick reads that value.
        tv_withdraw_balance.text = String.format(Locale.getDefault(), "%.2f", info.diamondNum.toDouble())
        toast("提现成功")
    }

    override fun showInfoMessage(message: String?) {
        toast(message)
    }

    /**
     * Registered through CoreEvent for IWithdrawCoreClient; fetching user info again lets
     * showWithdrawInfo update the card flag and the bank label.
     */
    @CoreEvent(coreClientClass = IWithdrawCoreClient::class)
    fun onBoundBankCardSuccess() {
        mvpPresenter?.getUserInfo()
    }
}
