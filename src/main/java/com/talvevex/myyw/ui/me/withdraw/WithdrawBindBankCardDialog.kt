/*
 * Collects a bank, card number, account holder name and SMS code in a full-screen dialog, then
 * sends them to the server to bind a withdrawal bank card. The optional WithdrawInfo passed to
 * newInstance travels through the fragment arguments and is read back in onCreate. If a card is
 * already bound, onViewCreated pre-fills the form from it. Both requests go through
 * WithdrawPresenter and must pass checkInput first. The dialog registers with CoreManager in
 * onCreateView and unregisters in onDestroyView, and announces a successful bind to
 * IWithdrawCoreClient listeners.
 */
package com.talvevex.myyw.ui.me.withdraw

import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.talvevex.myyw.R
import com.talvevex.myyw.base.fragment.BaseDialogFragment
import com.talvevex.myyw.ui.me.withdraw.presenter.WithdrawPresenter
import com.talvevex.myyw.utils.ClickUtils
import com.talvevex.myyw.utils.SmsCodeCountdown
import com.pelridor.erban.libcommon.net.http.HttpClient
import com.pelridor.xchat_core.withdraw.IWithdrawCoreClient
import com.pelridor.xchat_core.withdraw.bean.BankInfo
import com.pelridor.xchat_core.withdraw.bean.WithdrawInfo
import com.pelridor.xchat_framework.coremanager.CoreManager
import com.pelridor.xchat_framework.http_image.result.ServiceResult
import com.pelridor.xchat_framework.util.util.ToastMessageUtils

class WithdrawBindBankCardDialog : BaseDialogFragment(), View.OnClickListener {

    /**
     * 提现数据
     */
    private var withdrawInfo: WithdrawInfo? = null
    /**
     * 绑定银行卡presenter
     */
    private lateinit var presenter: WithdrawPresenter
    /**
     * 已选银行
     */
    private var selectedBank: BankInfo? = null
    /**
     * 验证码倒计时
     */
    private var codeCountdown: SmsCodeCountdown? = null
    /**
     * 银行列表
     */
    private val bankList = ArrayList<BankInfo>()

    companion object {

        /**
         * newInstance
         *
         * @param withdrawInfo 用来在创建此弹窗时传入必要的数据
         * @return dialog
         */
        fun newInstance(withdrawInfo: WithdrawInfo?): WithdrawBindBankCardDialog {
            // Arguments are only attached when withdrawInfo is non-null, so a dialog built with
            // null has no arguments and withdrawInfo stays null after onCreate.
            val dialog = WithdrawBindBankCardDialog()
            withdrawInfo?.let {
                val bundle = Bundle()
                bundle.putSerializable("data", withdrawInfo)
                dialog.arguments = bundle
            }
            return dialog
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.dialog)
        arguments?.let {
            // Reads back the object stored under "data" by newInstance; this runs before the view
            // exists, so later steps can rely on it.
            withdrawInfo = it.get("data") as WithdrawInfo?
        }
        presenter = WithdrawPresenter()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Registration here is undone by removeClient in onDestroyView, so the two calls stay
        // paired across view recreation.
        CoreManager.addClient(this)
        val win = dialog.window
        val decorView = win.findViewById<ViewGroup>(android.R.id.content)
        // The content view is passed as parent only so the layout params resolve; attachToRoot is
        // false because the fragment attaches the returned view itself.
        val view = inflater.inflate(R.layout.dialog_bind_bank_card, decorView, false)
        win!!.setBackgroundDrawable(ColorDrawable(0x0000))
        win.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        win.setGravity(Gravity.CENTER)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // 获取验证码倒计时
        codeCountdown = SmsCodeCountdown.Builder(context)
                .setEnabledTextColor(R.color.color_8B3DFF)
                .setTextView(requireView().findViewById(R.id.tv_get_code))
                .build()
        // 点击事件监听
        requireView().findViewById<View>(R.id.tv_bank_name).setOnClickListener(this)
        requireView().findViewById<View>(R.id.tv_get_code).setOnClickListener(this)
        requireView().findViewById<View>(R.id.tv_confirm).setOnClickListener(this)
        requireView().findViewById<View>(R.id.rl_main).setOnClickListener(this) // 点击外部关闭
        requireView().findViewById<View>(R.id.ll_content).setOnClickListener(this) // 防止点击内容穿透
        // 初始化银行列表
        initBankList()
        // 已经绑定了银行卡
        if (withdrawInfo != null && withdrawInfo!!.isBoundBankCard && withdrawInfo!!.bankCard != null) {
            // Matches the bound card's openBankCode against bank ids; if no entry matches, the
            // bank label and selectedBank stay empty, so the user must pick a bank before
            // checkInput passes, though the account and name below are still filled.
            for (bank in bankList) {
                if (bank.bankId == withdrawInfo!!.bankCard.openBankCode) {
                    selectedBank = bank
                    requireView().findViewById<TextView>(R.id.tv_bank_name).text = bank.bankName
                    break
                }
            }
            requireView().findViewById<EditText>(R.id.et_bank_account).setText(withdrawInfo!!.bankCard.bankCard)
            requireView().findViewById<EditText>(R.id.et_name).setText(withdrawInfo!!.bankCard.bankCardName)
        }
    }

    override fun onClick(v: View?) {
        // 避免快速点击
        if (ClickUtils.isFastClick()) return
        // ll_content has a listener but no branch here, so a tap on the content is consumed and
        // does nothing.
        when (v?.id) {
            R.id.rl_main -> dismiss() // 点击外部关闭
            R.id.tv_bank_name -> showBankPicker() // 选择银行卡
            R.id.tv_get_code -> sendVerifyCode() // 发送验证码
            R.id.tv_confirm -> bindBankCard() // 绑定银卡卡
        }
    }

    /**
     * 初始化银行卡列表
     */
    private fun initBankList() {
        // Names and ids are paired by index, so entry i of bank_name must belong to entry i of
        // bank_id.
        val bankNameArray = resources.getStringArray(R.array.bank_name)
        val bankIdArray = resources.getStringArray(R.array.bank_id)
        for (i in bankNameArray.indices) {
            bankList.add(BankInfo(bankNameArray[i], bankIdArray[i]))
        }
    }

    /**
     * 弹出pickerview选择银行
     */
    private fun showBankPicker() {
        // opt1 is the index in the picker's data, which is bankList itself (set below), so it maps
        // straight back to a BankInfo.
        val builder = OptionsPickerBuilder(context, OnOptionsSelectListener { opt1: Int, _, _, _ ->
            selectedBank = bankList[opt1]
            requireView().findViewById<TextView>(R.id.tv_bank_name).text = selectedBank!!.bankName
        }).setLabels(null, null, null).setSelectOptions(0)
        val window = dialog.window
        // Attaching the picker to the dialog window's content view makes it appear inside this
        // dialog instead of underneath it in the activity.
        val decorView = window.decorView.findViewById<ViewGroup>(android.R.id.content)
        val pvOptions = builder.setDecorView(decorView).build()
        pvOptions.setPicker(bankList)
        pvOptions.show()
    }

    /**
     * 检查输入信息是否正确
     */
    private fun checkInput(): Boolean {
        // Checks run in a fixed order: bank, then card number, then name. Only the first missing
        // field is reported; for example, with no bank and an empty name, only the bank toast
        // appears.
        if (selectedBank == null) {
            ToastMessageUtils.showToast("请选择银行类型")
            return false
        }
        val bankAccount = requireView().findViewById<EditText>(R.id.et_bank_account)
        if (TextUtils.isEmpty(bankAccount.text.toString())) {
            ToastMessageUtils.showToast("请输入银行卡号")
            return false
        }
        val name = requireView().findViewById<EditText>(R.id.et_name)
        if (TextUtils.isEmpty(name.text.toString())) {
            ToastMessageUtils.showToast("请输入真实姓名")
            return false
        }
        return true
    }

    /**
     * 获取绑定银行卡验证码
     */
    private fun sendVerifyCode() {
        // 检查信息
        val inputIsCorrect = checkInput()
        if (!inputIsCorrect) {
            return
        }
        // Without withdrawInfo there is no phone info to send to, so the method returns silently
        // and the countdown is never started.
        val info = withdrawInfo ?: return
        // 开始倒计时
        codeCountdown!!.start()
        // 发送验证码
        presenter.sendBindCode(info.phoneInfo, object : HttpClient.ResponseCallback<Any?>() {
            // On a successful result nothing further happens and the countdown keeps running; only
            // failures reach onError.
            override fun onResponse(response: Any?) {
                handleResult(response as ServiceResult<*>?)
            }

            // Resetting the countdown lets the user ask for a new code straight away after a
            // failed send.
            override fun onError(e: Exception) {
                ToastMessageUtils.showToast(e.message)
                codeCountdown?.reset()
            }

            // A null result is treated as a network error, and a result that is not successful is
            // shown with the server's message.
            private fun handleResult(serviceResult: ServiceResult<*>?) {
                serviceResult?.let {
                    if (!it.isSuccess) {
                        onError(Exception(it.message))
                    }
                } ?: onError(Exception("网络异常，请稍后重试"))
            }
        })
    }

    /**
     * 绑定银行卡
     */
    private fun bindBankCard() {
        // 检查信息
        val inputIsCorrect = checkInput()
        if (!inputIsCorrect) {
            return
        }
        // 检查code
        val code = requireView().findViewById<EditText>(R.id.et_code).text.toString()
        // The code field is only required for binding, not for sending, so this check is kept out
        // of checkInput.
        if (TextUtils.isEmpty(code)) {
            ToastMessageUtils.showToast("请输入验证码")
            return
        }
        // 绑定银行卡
        val bankAccount = requireView().findViewById<EditText>(R.id.et_bank_account).text.toString()
        val name = requireView().findViewById<EditText>(R.id.et_name).text.toString()
        // selectedBank is non-null here because checkInput returned true just above.
        presenter.bindBankCard(selectedBank!!.bankId, bankAccount, name, code, object : HttpClient.ResponseCallback<Any?>() {
            override fun onResponse(response: Any?) {
                handleResult(response as ServiceResult<*>?)
            }

            override fun onError(e: Exception) {
                ToastMessageUtils.showToast(e.message)
            }

            // On success the dialog shows a toast, notifies listeners and dismisses itself; any
            // failure leaves the form open with the entered values so the user can retry.
            private fun handleResult(serviceResult: ServiceResult<*>?) {
                serviceResult?.let {
                    if (it.isSuccess) {
                        ToastMessageUtils.showSuccessToast("银行卡绑定成功")
                        // Listeners are notified by method name through CoreManager, so the string
                        // must match the method declared on IWithdrawCoreClient.
                        CoreManager.notifyClients(IWithdrawCoreClient::class.java, "onBoundBankCardSuccess")
                        dismiss()
                    } else {
                        onError(Exception(it.message))
                    }
                } ?: onError(Exception("网络异常，请稍后重试"))
            }
        })
    }

    override fun onDestroyView() {
        // Cancelling the countdown before the view goes away stops it from updating tv_get_code
        // after that view is destroyed.
        codeCountdown?.cancel()
        CoreManager.removeClient(this)
        super.onDestroyView()
    }
}
