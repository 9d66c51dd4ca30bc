/*
 * Sends the WeChat ID typed into WeChatInputDialog as a profile update for the current user, then
 * closes the dialog.
 */
package com.talvevex.myyw.ui.me

import com.talvevex.myyw.ui.me.user.dialog.WeChatInputDialog
import com.pelridor.xchat_core.auth.IAuthCore
import com.pelridor.xchat_core.user.IUserCore
import com.pelridor.xchat_core.user.bean.UserInfo
import com.pelridor.xchat_framework.coremanager.CoreManager

class WechatIdInputListener(private val dialog: WeChatInputDialog) : WeChatInputDialog.WeChatSubmitListener {

    override fun onSubmit(content: String?) {
        // A new UserInfo carries only the uid and wxId; null content is passed on unchanged.
        val info = UserInfo()
        info.setUid(CoreManager.getCore(IAuthCore::class.java).getCurrentUid())
        info.wxId = content
        CoreManager.getCore(IUserCore::class.java).requestUpdateUserInfo(info);
        dialog.dismiss()
    }
}
