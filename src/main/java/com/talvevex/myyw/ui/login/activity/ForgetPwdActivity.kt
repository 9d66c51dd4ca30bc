/*
 * Runs a password-reset screen: the user asks for an SMS code for a phone number, then sends that
 * number, the code and a new password typed twice. The code button starts a countdown and asks
 * IAuthCore for the code. The confirm button runs checkInput before calling requestResetPsw.
 * Results come back through the IAuthClient handlers marked with CoreEvent: an SMS failure resets
 * the countdown, and a successful reset closes the screen. The keyboard helper is registered in
 * onResume and unregistered in onPause, and the countdown is cancelled in onDestroy.
 */
package com.talvevex.myyw.ui.login.activity

import android.os.Bundle
import android.text.TextUtils
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.view.View
import com.talvevex.myyw.R
import com.talvevex.myyw.base.activity.BaseMvpActivity
import com.talvevex.myyw.utils.ClickUtils
import com.talvevex.myyw.utils.KeyboardLayoutHelper
import com.talvevex.myyw.utils.SmsCodeCountdown
import com.pelridor.erban.libcommon.base.factory.CreatePresenter
import com.pelridor.xchat_core.auth.IAuthClient
import com.pelridor.xchat_core.auth.IAuthCore
import com.pelridor.xchat_core.login.presenter.ResetPwPresenter
import com.pelridor.xchat_core.login.view.IResetPwView
import com.pelridor.xchat_core.utils.VerifyPhoneUtils
import com.pelridor.xchat_framework.coremanager.CoreEvent
import com.pelridor.xchat_framework.coremanager.CoreManager
import kotlinx.android.synthetic.main.ac_forget_pwd.*

@CreatePresenter(ResetPwPresenter::class)
class ForgetPwdActivity : BaseMvpActivity<IResetPwView?, ResetPwPresenter?>(), View.OnClickListener,
    IResetPwView {
    private var keyboardHelper: KeyboardLayoutHelper? = null
    // Each eye icon has its own flag. When the flag is true, the next tap shows the field as plain
    // text and clears the flag. When it is false, the next tap masks the field again and sets the
    // flag.
    private var pwdVisible = true
    private var repeatPwdVisible = true
    // Read again from et_phone, trimmed, both when a code is requested and when the form is
    // confirmed, so edits made between the two steps are picked up.
    private var phone = ""
    // Built in initViews. onSmsFail dereferences it with !!, so it must exist before any SMS
    // callback arrives.
    private var countDownHelper: SmsCodeCountdown? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.ac_forget_pwd)
        initViews()
        initListeners()
    }

    private fun initListeners() {
        iv_is_show.setOnClickListener(this)
        iv_repeat_is_show.setOnClickListener(this)
        tv_confirm.setOnClickListener(this)

        title_bar_layout.setOnBackBtnListener {
            finish()
        }
    }

    private fun initViews() {
        countDownHelper = SmsCodeCountdown.Builder(this)
            .setTextView(tv_get_code)
            .build()
        tv_get_code.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                // Drops taps that come too fast, so one burst of taps cannot start several
                // countdowns or send duplicate code requests.
                if (ClickUtils.isFastClick()) {
                    return
                }

                phone = et_phone.text.toString().trim()
                // Only a number that VerifyPhoneUtils accepts starts the timer and the request.
                // Any other input only shows a toast, and the button stays usable.
                if (VerifyPhoneUtils.isMatch(phone)) {
                    // The countdown starts before the server answers. If the request fails,
                    // onSmsFail rolls it back.
                    countDownHelper!!.start()
                    CoreManager.getCore(IAuthCore::class.java).requestSMSCode(phone, 3)
                } else {
                    toast("请输入正确的手机号码")
                }
            }
        })

        // Created here, but it only takes effect between onResume and onPause, when it is
        // registered.
        keyboardHelper = KeyboardLayoutHelper(ll_main, ll_show_content)
    }

    override fun onClick(view: View?) {
        if (ClickUtils.isFastClick()) {
            return
        }
        when (view?.id) {
            R.id.iv_is_show -> {
                //隐藏or显示密码
                if (pwdVisible) {
                    pwdVisible = false
                    iv_is_show.setImageResource(R.drawable.sy_ic_login_act_pwd_show)
                    // Swapping the transformation method moves the caret, which is why the cursor
                    // is put back at the end after the toggle.
                    et_pwd.transformationMethod = HideReturnsTransformationMethod.getInstance()
                } else {
                    pwdVisible = true
                    iv_is_show.setImageResource(R.drawable.sy_ic_login_act_pwd_hide)
                    et_pwd.transformationMethod = PasswordTransformationMethod.getInstance()
                }

                //移动光标到末尾
                et_pwd.setSelection(et_pwd.length())
            }

            R.id.iv_repeat_is_show -> {
                //隐藏or显示密码
                if (repeatPwdVisible) {
                    repeatPwdVisible = false
                    iv_repeat_is_show.setImageResource(R.drawable.sy_ic_login_act_pwd_show)
                    et_repeat_pwd.transformationMethod =
                        HideReturnsTransformationMethod.getInstance()
                } else {
                    repeatPwdVisible = true
                    iv_repeat_is_show.setImageResource(R.drawable.sy_ic_login_act_pwd_hide)
                    et_repeat_pwd.transformationMethod =
                        PasswordTransformationMethod.getInstance()
                }

                //移动光标到末尾
                et_repeat_pwd.setSelection(et_repeat_pwd.length())
            }

            R.id.tv_confirm -> {
                phone = et_phone.text.toString().trim()
                val pwd = et_pwd.text.toString().trim()
                val pwdRepeat = et_repeat_pwd.text.toString().trim()
                val code = et_code.text.toString().trim()

                //检查输入信息
                if (checkInput(phone, pwd, pwdRepeat, code)) {
                    // Sent only when every check passes. The outcome arrives later in onModifyPsw
                    // or onModifyPswFail.
                    CoreManager.getCore(IAuthCore::class.java).requestResetPsw(phone, code, pwd)
                }
            }
            else -> {}
        }
    }

    /**
     * 检测输入信息是否符合要求
     */
    private fun checkInput(phone: String, pwd: String, pwdRepeat: String, code: String): Boolean {
        // Checks run in order and stop at the first failure, so only one toast appears. The phone
        // must be exactly 11 characters: a 10-character entry is rejected here before the code is
        // looked at.
        if (TextUtils.isEmpty(phone) || phone.length != 11) {
            toast("请输入手机号")
            return false
        }

        if (TextUtils.isEmpty(code)) {
            toast("请输入验证码")
            return false
        }

        if (TextUtils.isEmpty(pwd) || TextUtils.isEmpty(pwdRepeat)) {
            toast("请输入密码")
            return false
        }

        // Both entries need at least 6 characters after trimming. For example, "abc12" (5
        // characters) fails here even when both fields match.
        if (pwd.length < 6 || pwdRepeat.length < 6) {
            toast("密码位数有误，请输入6-16位的密码")
            return false
        }

        // The two entries are compared after trimming, so "secret1 " and "secret1" count as equal.
        if (pwd != pwdRepeat) {
            toast("密码不一致，请重新输入")
            return false
        }

        return true
    }

    override fun onPause() {
        super.onPause()
        if (keyboardHelper != null) {
            keyboardHelper!!.unregister()
        }
    }

    override fun onResume() {
        super.onResume()
        if (keyboardHelper != null) {
            keyboardHelper!!.register()
        }
    }

    override fun onDestroy() {
        if (countDownHelper != null) {
            // Stops the countdown before the activity is torn down, so it no longer drives
            // tv_get_code afterwards.
            countDownHelper!!.cancel()
        }
        super.onDestroy()
        getDialogManager()?.dismiss()
    }

    @CoreEvent(coreClientClass = IAuthClient::class)
    fun onSmsSuccess() {
    }

    @CoreEvent(coreClientClass = IAuthClient::class)
    fun onSmsFail(error: String) {
        // Stops the running countdown and restores the button label, so the user can ask for a
        // code again right away.
        countDownHelper!!.reset()
        tv_get_code.text = "获取验证码"
        toast(error)
    }

    @CoreEvent(coreClientClass = IAuthClient::class)
    fun onModifyPsw() {
        toast("重置密码成功！")
        // Closes the screen once the server confirms the reset, which returns the user to the
        // screen that opened it.
        finish()
    }

    @CoreEvent(coreClientClass = IAuthClient::class)
    fun onModifyPswFail(error: String) {
        toast(error)
    }
}
