/*
 * Collects a phone number, SMS code and password, then either requests an SMS code or submits a
 * registration through IAuthCore. Results come back as IAuthClient core events. The phone and
 * password are kept in fields because onRegister logs in with the values captured at the register
 * click. The countdown started by a code request is reset if that request fails. The progress
 * dialog shown on register is dismissed on either outcome. Keyboard layout handling follows the
 * activity's pause and resume.
 */
package com.talvevex.myyw.ui.login.activity

import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.hncxco.library_ui.widget.AppToolBar
import com.talvevex.myyw.R
import com.talvevex.myyw.base.activity.BaseMvpActivity
import com.talvevex.myyw.ui.web.CommonWebViewActivity
import com.talvevex.myyw.ui.widget.edittext.PasswordEditText
import com.talvevex.myyw.utils.ClickUtils
import com.talvevex.myyw.utils.KeyboardLayoutHelper
import com.talvevex.myyw.utils.SmsCodeCountdown
import com.pelridor.erban.libcommon.base.factory.PresenterBinding
import com.pelridor.xchat_core.WebUrl
import com.pelridor.xchat_core.auth.IAuthClient
import com.pelridor.xchat_core.auth.IAuthCore
import com.pelridor.xchat_core.login.presenter.RegisterPresenter
import com.pelridor.xchat_core.login.view.IRegisterView
import com.pelridor.xchat_core.utils.VerifyPhoneUtils
import com.pelridor.xchat_framework.coremanager.CoreEvent
import com.pelridor.xchat_framework.coremanager.CoreManager
import com.pelridor.xchat_framework.util.util.StringUtils2

/**
 * 注册页面
 */
@PresenterBinding(RegisterPresenter::class)
class RegisterActivity : BaseMvpActivity<IRegisterView, RegisterPresenter>(), View.OnClickListener, IRegisterView {

    /**
     * Overwritten on each get-code or register click; onRegister reads them later for the
     * automatic login, so they hold the submitted values, not the live field text.
     */
    private var phone = ""
    private var password = ""

    /**
     * Built in initViews and dereferenced with !! in onClick, so initViews must run before any
     * click can arrive.
     */
    private var codeTimer: SmsCodeCountdown? = null

    private var keyboardHelper: KeyboardLayoutHelper? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_register)
        initViews()
    }

    private fun initViews() {
        codeTimer = SmsCodeCountdown.Builder(this)
                .setTextView(findViewById(R.id.tv_get_code))
                .build()
        findViewById<TextView>(R.id.tv_get_code).setOnClickListener(this)
        findViewById<View>(R.id.tv_register).setOnClickListener(this)
        findViewById<View>(R.id.tv_user_agreement).setOnClickListener(this)
        findViewById<View>(R.id.tv_user_policy).setOnClickListener(this)

        findViewById<AppToolBar>(R.id.toolbar).setOnBackBtnListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                finish()
            }
        })
        // The helper gets the outer layout and the content layout; onPause and onResume below
        // forward the lifecycle to it.
        keyboardHelper = KeyboardLayoutHelper(findViewById(R.id.ll_main), findViewById(R.id.ll_show_content))
    }

    override fun onClick(v: View?) {
        // Drops rapid repeat taps so one double tap cannot send two SMS requests or two
        // registrations.
        if (ClickUtils.isFastClick()) {
            return
        }
        when (v?.id) {
            R.id.tv_get_code -> {
                phone = findViewById<EditText>(R.id.et_phone).text.toString().trim()
                if (!VerifyPhoneUtils.isMatch(phone)) {
                    toast("请输入正确的手机号码")
                    return
                }
                // The countdown starts before the request so the button locks at once; onSmsFail
                // resets it if the request is rejected.
                codeTimer!!.start()
                CoreManager.getCore(IAuthCore::class.java).requestSMSCode(phone, 1)
            }
            R.id.tv_register -> {
                phone = findViewById<EditText>(R.id.et_phone).text.toString().trim()
                password = findViewById<PasswordEditText>(R.id.et_pwd).text.toString().trim()
                val code = findViewById<EditText>(R.id.et_code).text.toString().trim()
                if (validateInput(phone, password, code)) {
                    // This dialog stays up until onRegisterFail or onRegister dismisses it.
                    getDialogManager().showProgressDialog(this, "正在注册...")
                    CoreManager.getCore(IAuthCore::class.java).register(phone, code, password)
                }
            }
            R.id.tv_user_agreement -> {
                CommonWebViewActivity.start(this, WebUrl.getUserAgreement())
            }
            R.id.tv_user_policy -> {
                CommonWebViewActivity.start(this, WebUrl.getUserPolicy_MH())
            }
        }
    }

    /**
     * Checks run in a fixed order and stop at the first failure with a single toast: phone, code,
     * password, then length. For example, a 5-character password with the other fields filled
     * fails only the length check. The phone format is not rechecked here, only emptiness.
     */
    private fun validateInput(phoneNumber: String, pwd: String, code: String): Boolean {
        if (StringUtils2.isEmpty(phoneNumber)) {
            toast("请输入手机号")
            return false
        }
        if (StringUtils2.isEmpty(code)) {
            toast("请输入验证码")
            return false
        }
        if (StringUtils2.isEmpty(pwd)) {
            toast("请输入密码")
            return false
        }
        if (pwd.length < 6) {
            toast("密码位数有误，请输入6-16位的密码")
            return false
        }
        return true
    }


    override fun onPause() {
        super.onPause()
        keyboardHelper?.pause()
    }

    override fun onResume() {
        super.onResume()
        keyboardHelper?.resume()
    }

    override fun onDestroy() {
        // The countdown is cancelled before teardown so it stops ticking once the screen is gone.
        codeTimer?.cancel()
        super.onDestroy()
        dialogManager?.dismissDialog()
    }

    @CoreEvent(coreClientClass = IAuthClient::class)
    fun onRegisterFail(error: String) {
        toast(error)
        getDialogManager().dismissDialog()
    }

    @CoreEvent(coreClientClass = IAuthClient::class)
    fun onRegister() {
        toast("注册成功！")
        // Logs in with the phone and password captured at the register click, then closes the
        // screen; this class does not handle the login result.
        CoreManager.getCore(IAuthCore::class.java).login(phone, password)
        getDialogManager().dismissDialog()
        finish()
    }

    @CoreEvent(coreClientClass = IAuthClient::class)
    fun onSmsFail(error: String) {
        toast(error)
        // Unlocks the get-code button so the user can request a code again.
        codeTimer?.reset()

    }

    @CoreEvent(coreClientClass = IAuthClient::class)
    fun onSmsSuccess() {
    }

}
