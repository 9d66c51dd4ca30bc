/*
 * Handles login with a phone number and password. A text watcher enables the login button only
 * while both fields hold text. A tap checks the input, sets loginType to 1 and calls login().
 * login() uses a timestamp in preferences to decide whether a captcha step comes before doLogin,
 * which calls IAuthCore.login. Results come back through IAuthClient handlers marked with
 * CoreEvent: onLogin closes the screen, and onLoginFail dismisses the dialog and shows the error.
 * The Captcha singleton is destroyed at most once, either when switching to SMS login or in
 * onDestroy.
 */
package com.talvevex.myyw.ui.login.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.view.View
import com.talvevex.myyw.R
import com.talvevex.myyw.base.activity.BaseMvpActivity
import com.talvevex.myyw.ui.web.CommonWebViewActivity
import com.talvevex.myyw.ui.widget.SimpleTextWatcher
import com.talvevex.myyw.utils.ClickUtils
import com.talvevex.myyw.utils.KeyboardLayoutHelper
import com.netease.nis.captcha.Captcha
import com.pelridor.erban.libcommon.base.factory.CreatePresenter
import com.pelridor.xchat_core.WebUrl
import com.pelridor.xchat_core.auth.AccountInfo
import com.pelridor.xchat_core.auth.IAuthClient
import com.pelridor.xchat_core.auth.IAuthCore
import com.pelridor.xchat_core.login.presenter.PhoneLoginPresenter
import com.pelridor.xchat_core.login.view.IPhoneLoginView
import com.pelridor.xchat_framework.coremanager.CoreEvent
import com.pelridor.xchat_framework.coremanager.CoreManager
import com.pelridor.xchat_framework.util.config.BasicConfig
import com.pelridor.xchat_framework.util.util.PreferenceUtils
import kotlinx.android.synthetic.main.ac_login.*

/**
 * 登录
 */
@CreatePresenter(PhoneLoginPresenter::class)
class LoginActivity : BaseMvpActivity<IPhoneLoginView?, PhoneLoginPresenter?>(), View.OnClickListener,
    IPhoneLoginView {
    // Starts false here. When it is false, the next tap masks the password field; when it is true,
    // the next tap shows it as plain text.
    private var pwdVisible = false
    private var keyboardHelper: KeyboardLayoutHelper? = null
    // Set in the tv_login branch before checkPasswordLogin or doLogin read them. Reading them
    // before the first login tap would throw, because they are lateinit.
    private lateinit var account: String
    private lateinit var pwd: String
    private var captcha: Captcha? = null
    // Makes sure Captcha.getInstance().destroy() runs at most once per activity, even though both
    // the SMS switch and onDestroy call destroyCaptcha.
    private var captchaDestroyed = false
    // Stays -1 until a login tap sets it to 1. doLogin chooses its branch from this value, and any
    // unmatched value only shows a toast.
    private var loginType = -1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.ac_login)
        initViews()
    }

    private fun initViews() {
        val formWatcher = object : SimpleTextWatcher() {
            override fun afterTextChanged(editable: Editable) {
                // Runs after every edit to either field, so the button turns off as soon as one
                // field is emptied.
                tv_login.isEnabled = isFormFilled
            }
        }
        et_phone.addTextChangedListener(formWatcher)
        et_pw.addTextChangedListener(formWatcher)

        iv_is_show.setOnClickListener(this)
        tv_login.setOnClickListener(this)
        tv_forget_pw.setOnClickListener(this)
        tv_sms_code_login.setOnClickListener(this)
        tv_user_agreement.setOnClickListener(this)
        tv_user_policy.setOnClickListener(this)

        keyboardHelper = KeyboardLayoutHelper(ll_main, tv_login)

        title_bar_layout.setOnBackBtnListener {
            finish()
        }
    }

    // Uses the untrimmed text, so a field holding only spaces enables the button.
    // checkPasswordLogin, which works on trimmed values, then rejects it.
    private val isFormFilled: Boolean
        private get() = !TextUtils.isEmpty(et_phone.text.toString()) && !TextUtils.isEmpty(
            et_pw.text.toString()
        )

    override fun onClick(view: View?) {
        if (ClickUtils.isFastClick()) {
            return
        }
        when (view?.id) {
            R.id.tv_sms_code_login -> {
                // Destroys the captcha before leaving, because finish() follows. The flag keeps
                // onDestroy from destroying it a second time.
                destroyCaptcha()
                SmsCodeLoginActivity.start(this)
                finish()
            }
            R.id.iv_is_show -> {
                //隐藏or显示密码
                if (pwdVisible) {
                    pwdVisible = false
                    iv_is_show.setImageResource(R.drawable.sy_ic_login_act_pwd_show)
                    et_pw.transformationMethod = HideReturnsTransformationMethod.getInstance()
                } else {
                    pwdVisible = true
                    iv_is_show.setImageResource(R.drawable.sy_ic_login_act_pwd_hide)
                    et_pw.transformationMethod = PasswordTransformationMethod.getInstance()
                }

                //移动光标到末尾
                et_pw.setSelection(et_pw.length())
            }
            R.id.tv_login -> {
                account = et_phone.text.toString().trim()
                pwd = et_pw.text.toString().trim()
                if (checkPasswordLogin()) {
                    loginType = 1
                    login()
                }
            }
            R.id.tv_forget_pw ->                 //忘记密码
                startActivity(Intent(this@LoginActivity, ForgetPwdActivity::class.java))
            R.id.tv_user_agreement ->                 //用户协议
                CommonWebViewActivity.start(
                    this@LoginActivity,
                    WebUrl.getUserAgreement()
                )
            R.id.tv_user_policy ->                 //隐私政策
                CommonWebViewActivity.start(this@LoginActivity, WebUrl.getUserPolicy_MH())
            else -> {}
        }
    }

    // The account only has to be non-empty; its length is not checked here. The password must be
    // non-empty and at least 6 characters, so "12345" is rejected.
    private fun checkPasswordLogin(): Boolean {
        if (TextUtils.isEmpty(account)) {
            toast("请输入手机号")
            return false
        } else {
            if (TextUtils.isEmpty(pwd)) {
                toast("请输入密码")
                return false
            } else if (pwd.length < 6) {
                toast("密码位数有误，请输入6-16位的密码")
                return false
            }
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
        super.onDestroy()
        destroyCaptcha()
        getDialogManager()?.dismiss()
    }

    private fun destroyCaptcha() {
        if (!captchaDestroyed) {
            Captcha.getInstance().destroy()
            captchaDestroyed = true
        }
    }

    @CoreEvent(coreClientClass = IAuthClient::class)
    fun onLoginFail(error: String) {
        getDialogManager().dismiss()
        toast(error)
    }

    private fun login() {
        // Read once into a local, because the getter writes to preferences when the time window
        // has passed.
        val captchaRequired = isCaptchaRequired
        if (captchaRequired) {
            // The captcha step runs only when one is required and a Captcha instance exists.
            // Otherwise login goes straight to doLogin.
            if (captcha != null) {
                captcha!!.validate()
            } else {
                doLogin()
            }
        } else {
            doLogin()
        }
    }

    /**
     * 是否需要二次验证码进行登录
     */
    private val isCaptchaRequired: Boolean
        // Compares now with the stored time, which defaults to 0. If more than the window has
        // passed, it stores now and returns false. The window is 60000 ms in debug builds and
        // 600000 ms in release builds. Example: the first login reads 0, so no captcha is needed
        // and now is stored. A retry 300000 ms later in a release build is inside the window, so a
        // captcha is required.
        private get() {
            // 需要判断是否需要验证码登录
            val timeStamp =
                PreferenceUtils.get(this, "cleck_login_time", 0L) as Long
            val currentTimeStamp = System.currentTimeMillis()
            return if (currentTimeStamp - timeStamp > (if (BasicConfig.isDebuggable()) {
                    1 * 60 * 1000
                } else {
                    10 * 60 * 1000
                })
            ) {
                PreferenceUtils.put(this, "cleck_login_time", currentTimeStamp)
                false
            } else {
                true
            }
        }

    private fun doLogin() {
        when (loginType) {
            1 -> {
                // The input is checked again because doLogin can also run later, after the captcha
                // step, rather than straight from the tap.
                if (checkPasswordLogin()) {
                    val authCore = CoreManager.getCore(IAuthCore::class.java)
                    authCore.login(account, pwd)
                }
            }
            2 -> {
                CoreManager.getCore(IAuthCore::class.java).wxLogin()
            }
            3 -> {
                CoreManager.getCore(IAuthCore::class.java).qqLogin()
            }
            else -> toast("请选择登录类型")
        }
    }

    @CoreEvent(coreClientClass = IAuthClient::class)
    fun onLogin(accountInfo: AccountInfo) {
        // Closes the screen once login succeeds.
        finish()
    }

    @CoreEvent(coreClientClass = IAuthClient::class)
    fun onLogout() {
        // Dismisses any dialog still showing when a logout event arrives.
        getDialogManager().dismiss()
    }

    companion object {
        /**
         * Opens this screen from any Context.
         */
        fun start(context: Context) {
            context.startActivity(Intent(context, LoginActivity::class.java))
        }
    }
}
