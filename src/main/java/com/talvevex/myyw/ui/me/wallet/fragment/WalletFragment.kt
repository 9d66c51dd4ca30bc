/*
 * Shows the user's gold, diamond and lb balances, which WalletPresenter reloads each time the
 * fragment resumes and delivers through showWalletInfo. Tapping the gold icon opens the charge
 * screen and tapping the diamond icon opens the income screen. The presenter's onSuccess and
 * showError callbacks act only while pendingWithdraw is set: success clears the flag and opens the
 * withdraw screen, and an error shows a dialog offering to bind a phone number.
 */
package com.talvevex.myyw.ui.me.wallet.fragment

import android.content.Intent
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.blankj.utilcode.util.ActivityUtils
import com.talvevex.myyw.R
import com.talvevex.myyw.base.fragment.BaseMvpFragment
import com.talvevex.myyw.ui.common.widget.dialog.ConfirmDialog
import com.talvevex.myyw.ui.me.wallet.activity.BinderPhoneActivity
import com.talvevex.myyw.ui.me.wallet.activity.ChargeActivity
import com.talvevex.myyw.ui.me.wallet.activity.IncomeActivity
import com.talvevex.myyw.ui.me.wallet.presenter.WalletPresenter
import com.talvevex.myyw.ui.me.wallet.view.WalletView
import com.talvevex.myyw.ui.me.withdraw.WithdrawActivity
import com.pelridor.erban.libcommon.base.factory.PresenterBinding
import com.pelridor.xchat_core.pay.bean.WalletInfo
import java.util.Locale

@PresenterBinding(presenter = [WalletPresenter::class])
class WalletFragment : BaseMvpFragment<WalletView?, WalletPresenter<WalletView?>>(), WalletView {
    private lateinit var tvGoldNum: TextView
    private lateinit var tvDiamondNum: TextView
    private lateinit var tvLbNum: TextView
    private lateinit var ivGold: ImageView
    private lateinit var ivDiamond: ImageView
    private lateinit var ivLb: ImageView
    /**
     * While false, onSuccess and showError return at once, so presenter results only show
     * balances.
     */
    private var pendingWithdraw: Boolean = false//是否提现

    protected override fun getLayoutId(): Int {
        return R.layout.fragment_wallet
    }

    /**
     * Must run before bindListeners, which reads these lateinit views.
     */
    override fun findViews() {
        ivGold = rootView.findViewById<View>(R.id.iv_gold) as ImageView
        ivDiamond = rootView.findViewById<View>(R.id.iv_diamond) as ImageView
        ivLb = rootView.findViewById<View>(R.id.iv_lb) as ImageView
        tvGoldNum = rootView.findViewById<View>(R.id.tv_gold_num) as TextView
        tvDiamondNum = rootView.findViewById<View>(R.id.tv_diamond_num) as TextView
        tvLbNum = rootView.findViewById<View>(R.id.tv_lb_num) as TextView
    }

    override fun bindListeners() {
        ivGold.setOnClickListener(clickListener)
        ivDiamond.setOnClickListener(clickListener)
        ivLb.setOnClickListener(clickListener)
    }

    override fun onResume() {
        super.onResume()
        // Reloads on every resume, so balances refresh after returning from the charge or income
        // screen.
        mvpPresenter.loadWalletInfo(true)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onSuccess() {
        if (!pendingWithdraw) return
        // Cleared before navigating, so a later success does not open the withdraw screen again.
        pendingWithdraw = false
        startActivity(Intent(activity, WithdrawActivity::class.java))
    }

    override fun showError(error: String?) {
        // The error text is ignored and the dialog wording is fixed; the flag stays set, so a
        // later success still opens the withdraw screen.
        if (!pendingWithdraw) return
        dialogManager.showOkCancelDialog("请先绑定手机号", "去绑定", "放弃", true, object : ConfirmDialog.ConfirmCallback {
            override fun onOk() {
                BinderPhoneActivity.start(context, false)
            }
        }, Gravity.CENTER)
    }

    override fun showToast(message: String?) {
        toast(message)
    }

    override fun showWalletInfo(walletInfo: WalletInfo?) {
        tvGoldNum.text = getString(R.string.charge_gold, walletInfo?.goldNum)
        // Diamonds show two decimals, so 12.5 is displayed as "12.50".
        tvDiamondNum.text =
            String.format(Locale.getDefault(), "%.2f", walletInfo?.diamondNum)
        // lb is shown with plain toString and no formatting.
        tvLbNum.text = walletInfo?.lbNum.toString()
    }

    /**
     * 图标点击跳转
     */
    private val clickListener: com.blankj.utilcode.util.ClickUtils.OnDebouncingClickListener =
        object : com.blankj.utilcode.util.ClickUtils.OnDebouncingClickListener() {
            // Views are compared by identity; a tap on ivLb matches but starts nothing.
            override fun onDebouncingClick(v: View?) {
                if (v != null) {
                    if (v == ivGold) {
                        ActivityUtils.startActivity(ChargeActivity::class.java)
                    } else if (v == ivDiamond) {
                        ActivityUtils.startActivity(IncomeActivity::class.java)
                    } else if (v == ivLb) {
                        // ivLb 点击暂无跳转
                    }
                }
            }
        }
}
