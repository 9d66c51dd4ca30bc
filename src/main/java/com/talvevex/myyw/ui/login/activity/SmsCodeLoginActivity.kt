/*
 * Logs a user in with a phone number and SMS code. The get-code button starts a countdown and
 * requests a code through IAuthCore. The next button validates the input, then either runs a
 * captcha check or calls smsCodeLogin directly. That choice depends on checkSendInterval, which
 * keeps the last attempt time in preferences so the window survives restarts. Results arrive as
 * IAuthClient core events that dismiss the progress dialog or close the screen. The captcha
 * instance is destroyed at most once, whether the user switches to password login or the activity
 * is destroyed.
 */
package com.talvevex.myyw.ui.login.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.hncxco.library_ui.widget.AppToolBar
import com.talvevex.myyw.R
import com.talvevex.myyw.base.activity.BaseActivity
import com.talvevex.myyw.ui.web.CommonWebViewActivity
import com.talvevex.myyw.utils.ClickUtils
import com.talvevex.myyw.utils.SmsCodeCountdown
import com.netease.nis.captcha.Captcha
import com.pelridor.xchat_core.WebUrl
import com.pelridor.xchat_core.auth.AccountInfo
import com.pelridor.xchat_core.auth.IAuthClient
import com.pelridor.xchat_core.auth.IAuthCore
import com.pelridor.xchat_core.utils.VerifyPhoneUtils
import com.pelridor.xchat_framework.coremanager.CoreEvent
import com.pelridor.xchat_framework.coremanager.CoreManager
import com.pelridor.xchat_framework.util.config.BasicConfig
import com.pelridor.xchat_framework.util.util.PreferenceUtils

/**
 * 手机验证码登陆页面
 */
class SmsCodeLoginActivity : BaseActivity() {
    private var phone = ""
    private var smsCode = ""
    /**
     * Built in onCreate before the listeners are attached; onClick and onSmsFail dereference it
     * with !!.
     */
    private var codeTimer: SmsCodeCountdown? = null
    private var captcha: Captcha? = null
    /**
     * Guards destroyCaptcha because both the switch to password login and onDestroy call it; the
     * second call does nothing.
     */
    private var captchaDestroyed = false
    private var loginType = -1

    companion object Launcher {
        fun start(context: Context) {
            context.startActivity(Intent(context, SmsCodeLoginActivity::class.java))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_sms_code_login)
        initCodeTimer()
        initListeners()
    }

    private fun initListeners() {
        findViewById<TextView>(R.id.tv_sms_get_code).setOnClickListener(this)
        findViewById<View>(R.id.tv_next).setOnClickListener(this)
        findViewById<View>(R.id.tv_sms_user_agreement).setOnClickListener(this)
        findViewById<View>(R.id.tv_sms_user_policy).setOnClickListener(this)
        findViewById<View>(R.id.tv_phone_pwd_login).setOnClickListener(this)
        findViewById<AppToolBar>(R.id.title_bar_layout).setOnBackBtnListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                finish()
            }

        })
    }

    /**
     * A transparent background is used for the enabled state of the get-code button.
     */
    private fun initCodeTimer() {
        codeTimer = SmsCodeCountdown.Builder(this)
                .setTextView(findViewById(R.id.tv_sms_get_code))
                .setEnabledBackground(R.color.transparent)
                .build()

    }

    override fun onClick(v: View?) {
        // Ignores rapid repeat taps so one double tap cannot fire two code requests or two logins.
        if (ClickUtils.isFastClick()) {
            return
        }
        when (v?.id) {
            R.id.tv_sms_get_code -> {
                phone = findViewById<EditText>(R.id.et_user_phone).text.toString().trim()
                if (!VerifyPhoneUtils.isMatch(phone)) {
                    toast("请输入正确的手机号码")
                    return
                }
                // The countdown starts before the request so the button locks immediately;
                // onSmsFail undoes it.
                codeTimer!!.start()
                CoreManager.getCore(IAuthCore::class.java).requestSMSCode(phone, 5)
            }
            R.id.tv_next -> {
                phone = findViewById<EditText>(R.id.et_user_phone).text.toString().trim()
                smsCode = findViewById<EditText>(R.id.et_sms_code).text.toString().trim()
                // validatePhone shows its own toast, so only the empty-code case needs a message
                // here.
                if (validatePhone()) {
                    if (TextUtils.isEmpty(smsCode)) {
                        toast("请输入验证码")
                        return
                    }
                    loginType = 1
                    sendSmsOrCaptcha()
                }
            }
            R.id.tv_phone_pwd_login -> {
                // Destroys the captcha before leaving; the flag keeps the later onDestroy from
                // destroying it a second time.
                destroyCaptcha()
                LoginActivity.start(this)
                finish()
            }
            R.id.tv_sms_user_agreement -> {
                CommonWebViewActivity.start(this, WebUrl.getUserAgreement())
            }
            R.id.tv_sms_user_policy -> {
                CommonWebViewActivity.start(this, WebUrl.getUserPolicy_MH())
            }
        }
    }

    /**
     * Inside the interval (checkSendInterval returns true), a captcha is validated if one exists.
     * Once the interval has passed, the timestamp is refreshed and login goes straight through.
     * For example, in a release build an attempt 3 minutes after the stored time takes the captcha
     * path, while one 12 minutes after stores the new time and logs in directly.
     */
    private fun sendSmsOrCaptcha() {
        if (checkSendInterval()) {
            if (captcha != null) {
                captcha!!.validate()
            } else {
                // no captcha available, log in directly
                loginWithSms()
            }
        } else {
            loginWithSms()
        }
    }

    @CoreEvent(coreClientClass = IAuthClient::class)
    fun onSmsFail(error: String) {
        // Resets the countdown and explicitly restores the button's label.
        codeTimer!!.reset()

        findViewById<TextView>(R.id.tv_sms_get_code).setText("获取验证码")
        toast(error)
    }


    /**
     * 检查两次点击登录的时间间隔
     * 间隔超过限制时记录本次点击时间
     *
     * @return true 未超过限制时间
     */
    private fun checkSendInterval(): Boolean {
        // With no stored value the default 0 makes the interval huge, so the first attempt always
        // returns false and records its time.
        val lastClickTime = PreferenceUtils.get(this, "cleck_login_time", 0L) as Long
        val currentTime = System.currentTimeMillis()
        // Timeout in milliseconds: 60,000 in debuggable builds, 600,000 otherwise.
        val timeout = if (BasicConfig.isDebuggable()) 1 * 60 * 1000 else 10 * 60 * 1000
        val timeInterval = currentTime - lastClickTime
        // Only the false branch writes the time, so attempts inside the window do not extend it.
        // For example, release attempts at minutes 0, 5 and 11 give: 0 stores, 5 returns true
        // without storing, 11 is 11 minutes past the stored time so it stores 11.
        return if (timeInterval > timeout) {
            PreferenceUtils.put(this, "cleck_login_time", currentTime)
            false
        } else {
            true
        }
    }

    private fun loginWithSms() {
        if (validatePhone()) {
            // Dismissed by onLoginFail or onLogout, or by onDestroy after onLogin closes the
            // screen.
            getDialogManager()?.showProgressDialog(this, "正在登录...")
            CoreManager.getCore(IAuthCore::class.java).smsCodeLogin(phone, smsCode)
        }
    }

    /**
     * Empty and badly formatted numbers get the same message.
     */
    private fun validatePhone(): Boolean {
        if (TextUtils.isEmpty(phone)) {
            toast("请输入手机号")
            return false
        }

        if (!VerifyPhoneUtils.isMatch(phone)) {
            toast("请输入手机号")
            return false
        }
        return true
    }


    override fun onPause() {
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onDestroy() {
        // The countdown is cancelled before teardown so it stops updating the button once the
        // screen is gone.
        codeTimer?.cancel()
        super.onDestroy()
        destroyCaptcha()
        getDialogManager()?.dismissDialog()
    }

    private fun destroyCaptcha() {
        if (!captchaDestroyed) {
            Captcha.getInstance().destroy()
            captchaDestroyed = true
        }
    }

    @CoreEvent(coreClientClass = IAuthClient::class)
    fun onLogout() {
        getDialogManager().dismissDialog()
    }

    @CoreEvent(coreClientClass = IAuthClient::class)
    fun onLoginFail(error: String) {
        getDialogManager().dismissDialog()
        toast(error)
    }

    /**
     * Finishing leads to onDestroy, which dismisses the progress dialog and destroys the captcha.
     */
    @CoreEvent(coreClientClass = IAuthClient::class)
    fun onLogin(accountInfo: AccountInfo) {
        finish()
    }
}
