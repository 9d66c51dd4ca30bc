/*
 * Login-method picker screen. On create it asks for storage and phone permissions and starts a
 * carrier one-tap pre-login, then wires the one-tap, SMS-code, WeChat and QQ buttons behind an
 * agreement checkbox. Pre-login and token results both arrive through tokenResultListener. A
 * pre-login success lets the next one-tap click open the auth page directly; otherwise the click
 * retries pre-login with loginFlag set, so its result opens the page. A token success is handed to
 * the auth core, whose onLogin and onLoginFail events close the screen or show the error. On first
 * window focus the clipboard is scanned for an invite code and a channel to save.
 */
package com.talvevex.myyw.ui.login.activity

import android.Manifest
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.view.ViewTreeObserver
import android.widget.CompoundButton

import cc.lkme.linkaccount.LinkAccount
import cc.lkme.linkaccount.callback.TokenResult
import cc.lkme.linkaccount.callback.TokenResultListener

import com.blankj.utilcode.util.ClipboardUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.JsonUtils
import com.talvevex.myyw.R
import com.talvevex.myyw.base.activity.BaseActivity
import com.talvevex.myyw.ui.common.permission.PermissionActivity
import com.talvevex.myyw.ui.login.config.AuthUiConfigFactory
import com.talvevex.myyw.ui.login.dialog.AgreementDialog
import com.talvevex.myyw.ui.web.CommonWebViewActivity
import com.pelridor.erban.libcommon.utils.LogUtils
import com.pelridor.erban.libcommon.utils.SharedPreferenceUtils
import com.pelridor.xchat_core.DemoCache
import com.pelridor.xchat_core.WebUrl
import com.pelridor.xchat_core.auth.AccountInfo
import com.pelridor.xchat_core.auth.IAuthClient
import com.pelridor.xchat_core.auth.IAuthCore
import com.pelridor.xchat_framework.coremanager.CoreEvent
import com.pelridor.xchat_framework.coremanager.CoreManager
import com.pelridor.xchat_framework.util.config.BasicConfig
import com.pelridor.xchat_framework.util.util.JsonUtil
import com.pelridor.xchat_framework.util.util.LogUtil2
import kotlinx.android.synthetic.main.ac_login_type_select.*

class LoginTypeSelectActivity : BaseActivity() {
    // Mirrors the agreement checkbox, not any WeChat choice; checkIsProtocolConfirm reads it to
    // gate every login button.
    private var isWechat = false
    // Set true by a pre-login success and false by a pre-login failure; it decides whether a
    // one-tap click can go straight to the auth page.
    private var isProtocolConfirm = false //一键登录是否成功预请求
    // Filled, along with gwAuth and operatorType, only when a token result succeeds; all three are
    // then passed to oneLogin.
    private var accessToken: String? = null //一键登录token，成功才有
    private var gwAuth: String? = null
    // Holds the mapped code "0", "1" or "2", not the raw operator string.
    private var operatorType: String? = null
    private val requiredPermissions = arrayOf( //需要申请的权限
            "android.permission.WRITE_EXTERNAL_STORAGE",
            "android.permission.READ_EXTERNAL_STORAGE"
            , "android.permission.READ_PHONE_STATE"
    )
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.ac_login_type_select)
        setSwipeBackEnable(false)
        // The array is spread into varargs, so all three permissions are requested in one call.
        checkPermission(
            StoragePermission, R.string.ask_again,
            *requiredPermissions
        )

        setupViews()
    }

    private fun setupViews() {
        // The listener removes itself on the first focus gain, so the clipboard is read once per
        // activity instance and only while the window has focus.
        window.decorView.viewTreeObserver
            .addOnWindowFocusChangeListener(object : ViewTreeObserver.OnWindowFocusChangeListener {
                override fun onWindowFocusChanged(hasFocus: Boolean) {
                    if (hasFocus) {
                        checkClipboardInvite()
                        window.decorView.viewTreeObserver.removeOnWindowFocusChangeListener(this)
                    }
                }

            })

        // The listener is registered before preLogin so this first result is not missed; it is
        // only handled visibly if loginFlag is set by then.
        LinkAccount.getInstance().setTokenResultListener(tokenResultListener)
        LinkAccount.getInstance().preLogin(5000)

        tv_login.setOnClickListener(this)
        rl_login_one.setOnClickListener(this)
        iv_wx_login.setOnClickListener(this)
        iv_qq_login.setOnClickListener(this)
        tv_user_agreement.setOnClickListener(this)
        tv_user_policy.setOnClickListener(this)
        // The checkbox always starts unchecked on creation; the preference written below is not
        // read back here.
        isWechat = false
        cb_protocol_confirm.isChecked = isWechat
        cb_protocol_confirm.setOnCheckedChangeListener(object : CompoundButton.OnCheckedChangeListener {
            override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
                isWechat = isChecked
                // Stored under the key "isProtocolConfirm", which holds the checkbox state and is
                // unrelated to the field of the same name.
                SharedPreferenceUtils.put(this@LoginTypeSelectActivity, "isProtocolConfirm", isWechat)
            }
        })
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back sends the whole task to the background instead of finishing, so this screen
            // stays alive and keeps its listener.
            moveTaskToBack(true)
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    // Returns true only when the box is checked. Otherwise it shows AgreementDialog and returns
    // false; agreeing checks the box, which updates isWechat and the preference, but the user must
    // tap the button again.
    private fun checkIsProtocolConfirm(): Boolean {
        if (!isWechat) {
            AgreementDialog().apply {
                setOnAgreeListener(object : AgreementDialog.OnAgreeListener {
                    override fun onAgreed(confirmed: Boolean) {
                        this@LoginTypeSelectActivity.cb_protocol_confirm.isChecked = confirmed
                    }
                })
                show(supportFragmentManager, "dialog")
            }
            return false
        }
        return true
    }


    override fun onClick(v: View?) {
        super.onClick(v)

        // Runs on every click, including the agreement links, so any cached current account is
        // cleared before the branch below.
        val mAccountInfo: AccountInfo? = DemoCache.readCurrentAccountInfo()
        if (mAccountInfo == null) {
            LogUtils.d(" 清除登录数据 成功")
        } else {
            // clear login cache
            DemoCache.saveCurrentAccountInfo(null)
        }
        when (v?.id) {
            R.id.rl_login_one -> {
                if(!checkIsProtocolConfirm()){
                    return
                }
                // Example: if the onCreate pre-login already succeeded, a click opens the auth
                // page at once; if it failed or is pending, a progress dialog shows and the result
                // handler continues.
                if (isProtocolConfirm) { //预登录成功，则操作授权页
                    startActivity()
                } else {
                    getDialogManager().showProgressDialog(this, "请稍后")
                    // Tells tokenResultListener that this pre-login comes from a click, so it must
                    // dismiss the progress dialog and then open the auth page or report the error.
                    loginFlag = true
                    LinkAccount.getInstance().preLogin(5000)
                }
            }
            R.id.tv_login -> {
                if(!checkIsProtocolConfirm()){
                    return
                }
                SmsCodeLoginActivity.start(this)
            }
            R.id.iv_wx_login ->{
                if(!checkIsProtocolConfirm()){
                    return
                }
                // This progress dialog is dismissed by onLogin or onLoginFail.
                getDialogManager().showProgressDialog(this, "请稍后")
                CoreManager.getCore(IAuthCore::class.java).wxLogin()
            }
            R.id.iv_qq_login ->{
                if(!checkIsProtocolConfirm()){
                    return
                }
                checkIsProtocolConfirm()
                getDialogManager().showProgressDialog(this, "请稍后")
                CoreManager.getCore(IAuthCore::class.java).qqLogin()
            }
            R.id.tv_user_agreement -> {
                CommonWebViewActivity.start(this, WebUrl.getUserAgreement())
            }
            R.id.tv_user_policy -> {
                CommonWebViewActivity.start(this, WebUrl.getUserPolicy_MH())
            }
        }

    }

    //配置授权页并获取一键登录token
    private fun startActivity() {
        // Configures the auth page, asks the library to use its default auth activity, then
        // requests the token; the outcome arrives as resultType 1.
        LinkAccount.getInstance().setAuthUIConfig(AuthUiConfigFactory.getUiConfig(this))
        LinkAccount.getInstance().useDefaultAuthActivity(true)
        LinkAccount.getInstance().getLoginToken(5000)
    }

    // Set to true on a one-tap click and cleared once a pre-login success opens the auth page;
    // until then every pre-login result is handled as if the user had just clicked.
    private var loginFlag = false  //是否点击登录按钮
    private val tokenResultListener: TokenResultListener = object : TokenResultListener {
        // resultType 0 is handled as the pre-login outcome and 1 as the token outcome; other types
        // are ignored on success.
        override fun onSuccess(resultType: Int, tokenResult: TokenResult?, info: String?) {
            LogUtil2.d("OneLoginActivity", "resultType=" + resultType + "," + "tokenResult=" + tokenResult?.toString())
            when (resultType) {
                0 -> {
                    isProtocolConfirm = true
                    if (loginFlag) {
                        loginFlag = false
                        getDialogManager().dismissDialog()
                        startActivity()
                    }
                }
                1 -> {
                    // The auth page is closed before the server login starts, so only this
                    // screen's progress dialog stays visible.
                    LinkAccount.getInstance().quitAuthActivity()
                    accessToken = tokenResult!!.accessToken
                    gwAuth = tokenResult.gwAuth
                    // Example: "CT" becomes "1".
                    operatorType = mapOperatorType(tokenResult.operatorType)
                    getDialogManager().showProgressDialog(this@LoginTypeSelectActivity, "正在一键登录...")
                    CoreManager.getCore(IAuthCore::class.java).oneLogin(operatorType, gwAuth, accessToken)

                }
                else -> {
                }
            }
        }


        // info is parsed as JSON to get its resultCode string; with null info the code stays null,
        // and handleLoginError then does nothing.
        override fun onFailed(resultType: Int, info: String?) {
            LogUtil2.d("OneLoginActivity", "resultType=" + resultType + "," + "info=" + info)
            var resultCode: String? = null
            if (info != null) {
                resultCode = JsonUtil.parse(info).getString("resultCode")
            }
            when (resultType) {
                0 -> {
                    isProtocolConfirm = false
                    // Background pre-login failures stay silent; only a click-triggered one
                    // dismisses the dialog and reports the error.
                    if (loginFlag) {
                        if (getDialogManager().isDialogShowing()) {
                            getDialogManager().dismissDialog()
                        }
                        handleLoginError(resultType, resultCode)
                    }
                }
                1 -> {
                    handleLoginError(resultType, resultCode)
                }
                // Type 3 reports its error whether or not a click is pending, but only dismisses
                // the dialog when one is.
                3 -> {
                    if (loginFlag) {
                        if (getDialogManager().isDialogShowing()) {
                            getDialogManager().dismissDialog()
                        }
                    }
                    handleLoginError(resultType, resultCode)
                }
                else -> {
                }
            }
        }
    }

    private object StoragePermission : PermissionActivity.PermissionCallback {

        override fun superPermission() {
        }
    }

    private object PhoneStatusPermission : PermissionActivity.PermissionCallback {

        override fun superPermission() {
        }
    }

    // A null code shows nothing, and 10010 and 10012 are silent. The other listed codes show their
    // own toast, and 10014 also requests phone-state permission. An unlisted code gives the
    // generic failure toast only for method 0 or 1. Example: code "99999" with method 3 shows
    // nothing.
    private fun handleLoginError(method: Int, code: String?) {
        if (code == null) return
        when (code) {
            "10010" -> return
            "10012" -> return
            "10014" -> {
                toast("请授权读取手机状态权限")
                checkPermission(
                    PhoneStatusPermission,
                    R.string.ask_phone_status,
                    Manifest.permission.READ_PHONE_STATE
                )
                return
            }
            "10015" -> {
                toast("SIM卡未安装或未就绪")
                return
            }
            "10017" -> {
                toast("Wifi网络无法使用一键登录功能")
                return
            }
            "10018" -> {
                toast("未连接网络")
                return
            }
            "10019" -> {
                toast("移动网络开关未开启")
                return
            }
        }
        if (method == 0 || method == 1) {
            toast("一键登录失败，请选择手机密码登录")
        }
    }


    // Any unrecognized operator string maps to "0", the same as "CM".
    private fun mapOperatorType(operatorType: String): String {
        return when (operatorType) {
            "CM" -> {
                "0"
            }
            "CT" -> {
                "1"
            }
            "CU" -> {
                "2"
            }
            else -> {
                "0"
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Detaches this activity from the LinkAccount singleton so later results no longer call
        // into a destroyed screen.
        LinkAccount.getInstance().setTokenResultListener(null)
    }

    // Called for auth-core login failures from any of the login buttons; it closes whichever
    // progress dialog is showing.
    @CoreEvent(coreClientClass = IAuthClient::class)
    fun onLoginFail(error: String) {
        getDialogManager().dismissDialog()
        toast(error)
    }

    @CoreEvent(coreClientClass = IAuthClient::class)
    fun onLogin(accountInfo: AccountInfo) {
        getDialogManager().dismissDialog()
        // A successful login of any kind closes this picker.
        finish()
    }

    private fun checkClipboardInvite()         //监听一键复制内容
    {
        // Any exception while reading the clipboard or parsing it is printed and otherwise
        // ignored.
        try {
            val text = ClipboardUtils.getText()
            if (text.toString().isEmpty()) {
                return
            }
            LogUtils.d("LoginTypeSelectActivity  text = $text")
            // The invite code is saved from the "xyyyaoqing" field only when none is stored yet,
            // so an earlier value is never overwritten.
            var code = SPUtils.getInstance().getString("value_invitation_code")
            if (code == null || code.isEmpty()) {
                code = JsonUtils.getString(text.toString(), "xyyyaoqing")
                if (code != null && code.isNotEmpty()) {
                    LogUtils.d("LoginTypeSelectActivity demoyaoqing 邀请码 = $code")
                    SPUtils.getInstance().put("value_invitation_code", code)
                }
            }

            var channel = SPUtils.getInstance().getString("value_channel")
            if (channel == null || channel.isEmpty()) {
                val cpsCode = JsonUtils.getString(text.toString(), "xyycps")
                if (cpsCode != null && cpsCode.isNotEmpty()) {
                    // Example: a "xyycps" value of 12 is stored as "cps_12" and also set on
                    // BasicConfig.channel for the current run.
                    channel = "cps_$cpsCode"
                    LogUtils.d("LoginTypeSelectActivity democps cps渠道 = $channel")
                    SPUtils.getInstance().put("value_channel", channel)
                    BasicConfig.channel = channel
                }
            }

        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }
}
