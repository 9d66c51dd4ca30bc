/*
 * Transfers gold coins to the user whose uid arrives as an intent extra. onCreate reads that uid,
 * wires the toolbar and inputs, and asks the user core for the receiver's info. That info comes
 * back through the onRequestUserInfo core event, which fills in the name and avatar. Both the
 * keyboard's Done action and the confirm button parse the amount and, if it is positive, ask the
 * presenter for wallet info. onWalletInfoLoaded checks the balance and then opens a password
 * dialog, which passes the amount, receiver uid and password to the presenter's transfer. The
 * presenter answers through onTransferSuccess or the toast methods, and the amount field holds the
 * parsed value between these steps.
 */
package com.talvevex.myyw.ui.other.grio

import android.content.Intent
import android.os.Bundle
import android.view.inputmethod.EditorInfo
import com.blankj.utilcode.util.ActivityUtils
import com.talvevex.myyw.R
import com.talvevex.myyw.base.activity.BaseMvpActivity
import com.talvevex.myyw.ui.me.user.dialog.PasswordConfirmDialog
import com.talvevex.myyw.ui.other.grio.presenter.GiroPresenter
import com.talvevex.myyw.ui.other.grio.view.GiroView
import com.talvevex.myyw.utils.ImageLoader2
import com.talvevex.myyw.utils.InputChecker
import com.pelridor.erban.libcommon.base.annotation.PresenterBinding
import com.pelridor.xchat_core.pay.bean.WalletInfo
import com.pelridor.xchat_core.user.IUserClient
import com.pelridor.xchat_core.user.IUserCore
import com.pelridor.xchat_core.user.bean.UserInfo
import com.pelridor.xchat_framework.coremanager.CoreEvent
import com.pelridor.xchat_framework.coremanager.CoreManager
import kotlinx.android.synthetic.main.activity_giro.*

/**
 * @descibe 金币转账页面
 */
@PresenterBinding(GiroPresenter::class)
class GiroActivity : BaseMvpActivity<GiroView, GiroPresenter>(), GiroView {

    // Uses the current top activity as the context. If there is none, nothing is started.
    companion object Launcher {
        fun launch(receiverUid: Long) {
            val context = ActivityUtils.getTopActivity()
            context?.let {
                val intent = Intent(context, GiroActivity::class.java)
                intent.putExtra("receiver_uid_extra", receiverUid)
                it.startActivity(intent)
            }
        }

        /** The launcher under the name Java callers use (the chat's GiroAction). */
        @JvmField
        val launcher: Launcher = this

        /**
         * Another name for launch, with the same behavior.
         */
        fun start(receiverUid: Long) = launch(receiverUid)
    }

    // -1 stays in place when the intent has no receiver extra, and loadReceiverInfo is then called
    // with -1.
    private var receiverUid: Long = -1
    // Set only when input is submitted, and read later when the wallet info and the password come
    // back.
    private var amount: Int = -1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_giro)

        intent?.let {
            if (it.hasExtra("receiver_uid_extra")) {
                // getLongExtra gives the default -1 if the stored extra is not a long.
                this.receiverUid = it.getLongExtra("receiver_uid_extra", -1)
            }
        }

        initToolbar()
        initInputListeners()
        loadReceiverInfo()
    }

    private fun loadReceiverInfo() {
        // The user info is not returned here. It arrives later in onRequestUserInfo through the
        // IUserClient core event.
        CoreManager.getCore(IUserCore::class.java).getCacheUserInfoByUid(receiverUid, true)
    }

    private fun initToolbar() {
        //region 头部
        title_bar_layout.ivLeft.setOnClickListener {
            finish()
        }
        //endregion

    }

    private fun initInputListeners() {
        //region 输入框
        et_giro_input_value.setOnEditorActionListener { v, actionId, event ->
            when (actionId) {
                EditorInfo.IME_ACTION_DONE -> {
                    // Parsing goes ahead only when InputChecker.checkInput returns non-null for
                    // the text with this prompt.
                    if (InputChecker.checkInput(
                            et_giro_input_value.text.toString(), "请输入金币"
                        ) != null
                    ) {
                        // toIntOrNull gives null for text that is not a whole number or is beyond
                        // Int range; that is taken as -1.
                        amount = et_giro_input_value.text.toString().toIntOrNull() ?: -1

                        // For example, "50" becomes 50 and loads the wallet. "0", "-3", "abc" and
                        // "3000000000" all end up at 0 or -1 and show the invalid-amount toast.
                        if (amount > 0) {
                            getMvpPresenter().loadWalletInfo(true)
                        } else {
                            toast("请输入有效的金币数额")
                        }
                    }
                    // Returning true marks Done as handled here. Any other editor action returns
                    // false and is left to the default handling.
                    true
                }
                else -> false
            }
        }
        //endregion

        //region 确定
        tv_confirm.setOnClickListener {
            // Runs the same check and parse as the Done action, so both ways of submitting behave
            // alike.
            if (InputChecker.checkInput(et_giro_input_value.text.toString(), "请输入金币") != null) {
                amount = et_giro_input_value.text.toString().toIntOrNull() ?: -1

                if (amount > 0) {
                    getMvpPresenter().loadWalletInfo(true)
                } else {
                    toast("请输入有效的金币数额")
                }
            }
        }
        //endregion
    }

    // A null wallet or a null goldNum does nothing and shows no message.
    override fun onWalletInfoLoaded(walletInfo: WalletInfo?) {
        walletInfo?.let {
            val goldNum = it.goldNum
            goldNum?.let { g ->
                if (g > 0) {
                    // The balance is converted to Int and compared with amount. With a balance of
                    // 100, an amount of 100 opens the password dialog and 101 shows the
                    // insufficient-coins toast.
                    if (g.toInt() >= amount) {
                        PasswordConfirmDialog()
                            .setListener(object : PasswordConfirmDialog.PasswordConfirmListener {
                                override fun onConfirm(password: String) {
                                    // An empty password sends nothing, and the amount and receiver
                                    // uid are passed on as strings.
                                    if (password.length > 0) {
                                        getMvpPresenter().transfer(
                                            amount.toString(),
                                            receiverUid.toString(),
                                            password
                                        )
                                    }
                                }
                            })
                            .show(supportFragmentManager, "Level2PwdDialog")
                    } else {
                        toast("金币不足")
                    }
                } else {
                    toast("金币不足")
                }
            }
        }
    }

    override fun onTransferSuccess(walletInfo: Any?) {
        toast("转账成功")
        // Closes the screen after the success toast.
        finish()
    }

    override fun showToast(message: String?) {
        toast(message)
    }

    override fun showErrorToast(message: String?) {
        toast(message)
    }

    // The core framework calls this when IUserClient user info arrives. It shows the nickname and
    // picks the avatar by uid.
    @CoreEvent(coreClientClass = IUserClient::class)
    fun onRequestUserInfo(userInfo: UserInfo) {
        tv_giro_username.text = userInfo.nick

        // This one fixed uid gets a bundled drawable, and every other user's avatar is loaded from
        // their avatar value.
        if (userInfo.uid == 699999999L) {
            ImageLoader2.loadResource(
                this,
                R.drawable.ic_logo_nim_avatar_kefu,
                civ_giro_avatar
            )
        } else {
            // The same square default drawable is passed for both of the loader's fallback image
            // arguments.
            ImageLoader2.loadImage(
                this,
                userInfo.avatar,
                civ_giro_avatar,
                R.drawable.sy_ic_logo_default_img_square,
                R.drawable.sy_ic_logo_default_img_square
            )
        }
    }
}
