/*
 * Verifies the logged-in user's phone by SMS code before password setup. onCreate shows the cached
 * phone, builds the countdown on the request button and reads the isLevel2Pwd flag. onClick either
 * requests a code or hands the typed code to VerifyCodePresenter, which answers through showToast
 * on failure or onSuccess on success. Success opens SetPasswordActivity, in its level-2 form when
 * the flag is set, and closes this screen. Failed SMS requests reported by the auth core arrive
 * through onSmsFail and go through the same reset path as presenter failures.
 */
package com.talvevex.myyw.ui.me.wallet.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.hncxco.library_ui.widget.DrawableTextView
import com.talvevex.myyw.R
import com.talvevex.myyw.base.activity.BaseMvpActivity
import com.talvevex.myyw.ui.me.wallet.presenter.VerifyCodePresenter
import com.talvevex.myyw.ui.me.wallet.view.ToastView
import com.talvevex.myyw.utils.ClickUtils
import com.talvevex.myyw.utils.SmsCodeCountdown
import com.pelridor.erban.libcommon.base.factory.CreatePresenter
import com.pelridor.xchat_core.auth.IAuthClient
import com.pelridor.xchat_core.auth.IAuthCore
import com.pelridor.xchat_core.user.IUserCore
import com.pelridor.xchat_core.user.bean.UserInfo
import com.pelridor.xchat_core.utils.VerifyPhoneUtils
import com.pelridor.xchat_framework.coremanager.CoreEvent
import com.pelridor.xchat_framework.coremanager.CoreManager

/**
 * 通过短信验证码验证用户手机，验证成功后进入设置密码页
 *
 */
@CreatePresenter(VerifyCodePresenter::class)
class ConfirmPhoneActivity : BaseMvpActivity<ToastView, VerifyCodePresenter>(), View.OnClickListener,
    ToastView {
    private lateinit var smsTimer: SmsCodeCountdown
    private var smsCode = ""
    private var phone = ""
    /**
     * Read from the isLevel2Pwd extra; it stays false when the screen is opened through the
     * one-argument launch or start.
     */
    private var isLevel2 = false

    /**
     * Naming the companion Launcher gives callers launch, start and startForLevel2Password, and
     * all of them lead into the two launch overloads.
     */
    companion object Launcher {
        fun launch(context: Context, isLevel2: Boolean) {
            val intent = Intent(context, ConfirmPhoneActivity::class.java)
            intent.putExtra("isLevel2Pwd", isLevel2)
            context.startActivity(intent)
        }

        fun launch(context: Context) {
            val intent = Intent(context, ConfirmPhoneActivity::class.java)
            context.startActivity(intent)
        }

        /** The launcher under the name Java callers use (ConfirmPhoneActivity.launcher). */
        @JvmField
        val launcher: Launcher = this

        fun start(context: Context) = launch(context)

        fun startForLevel2Password(context: Context, isLevel2: Boolean) = launch(context, isLevel2)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_confirm_phone)
        // loadUserPhone must run after setContentView because it looks up tv_phone and
        // tv_get_sms_code in the inflated layout.
        loadUserPhone()
        bindListeners()
        val intent = getIntent()
        if (intent != null) {
            isLevel2 = intent.getBooleanExtra("isLevel2Pwd", false)
        }
    }

    private fun bindListeners() {
        findViewById<ImageView>(R.id.iv_back).setOnClickListener(this)
        findViewById<DrawableTextView>(R.id.btn_confirm).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_get_sms_code).setOnClickListener(this)
    }

    private fun loadUserPhone() {
        val userCore = CoreManager.getCore(IUserCore::class.java)
        // With no cached user, phone stays empty, which fails VerifyPhoneUtils.isMatch, so no code
        // can be requested.
        val userInfo: UserInfo? = userCore.cacheLoginUserInfo
        userInfo?.let {
            phone = userInfo.phone
            val tvPhone = findViewById<TextView>(R.id.tv_phone)
            tvPhone.setText(userInfo.phone)
        }
        smsTimer = SmsCodeCountdown.Builder(this)
            .setTextView(findViewById<TextView>(R.id.tv_get_sms_code))
            .build()
    }

    override fun onClick(view: View?) {
        // Rapid repeated taps are dropped before any branch, so a double tap does not send two SMS
        // requests or two submissions.
        if (ClickUtils.isFastClick()) {
            return
        }
        val id = view?.id
        // 返回键
        if (id != null && id == R.id.iv_back) {
            finish()
            return
        }
        // 获取验证码
        if (id != null && id == R.id.tv_get_sms_code) {
            if (!VerifyPhoneUtils.isMatch(phone)) {
                toast("请输入正确的手机号码")
            } else {
                // The countdown starts before the request is sent; if the request then fails,
                // onSmsFail calls showToast, which resets it.
                smsTimer.start()
                CoreManager.getCore(IAuthCore::class.java).requestSMSCode(
                    phone,
                    3
                )
            }
            return
        }
        // 提交
        if (id != null && id == R.id.btn_confirm) {
            val etSmsCode = findViewById<EditText>(R.id.et_sms_code)
            // The code is trimmed before the emptiness check, so an entry of only spaces is
            // rejected here with a prompt.
            smsCode = etSmsCode.text.toString().trim()
            if (smsCode.isEmpty()) {
                toast("请输入验证码")
                return
            }
            val presenter = getMvpPresenter()
            if (presenter != null) {
                // Only the trimmed code is passed.
                presenter.submitVerifyCode("", smsCode)
            }
        }
    }

    /**
     * Registered with the auth core through CoreEvent for IAuthClient callbacks, so SMS request
     * failures land here and reuse the showToast reset path.
     */
    @CoreEvent(coreClientClass = IAuthClient::class)
    fun onSmsFail(error: String) {
        showToast(error)
    }

    /**
     * VerifyCodePresenter 失败回调
     */
    override fun showToast(message: String?) {
        toast(message)
        // After any failure the countdown is stopped and the button label is restored, so the
        // request button does not stay in its counting state.
        smsTimer.reset()
        val tvGetSmsCode = findViewById<TextView>(R.id.tv_get_sms_code)
        tvGetSmsCode.text = "获取验证码"
    }

    /**
     * VerifyCodePresenter 成功回调
     */
    override fun onSuccess() {
        // Only the level-2 flow passes the extra true argument; the other branch uses the
        // two-argument form.
        if (isLevel2) {
            SetPasswordActivity.start(this@ConfirmPhoneActivity, false, true)
        } else {
            SetPasswordActivity.start(this@ConfirmPhoneActivity, false)
        }
        // Finishing removes this screen, so backing out of the password page does not return to an
        // already used verification form.
        finish()
    }
}
