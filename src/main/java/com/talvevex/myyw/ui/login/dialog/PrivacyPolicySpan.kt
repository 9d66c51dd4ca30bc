/*
 * Opens the privacy policy page from WebUrl.getUserPolicy_MH in CommonWebViewActivity when its
 * text in AgreementDialog is tapped. The dialog must be attached.
 */
package com.talvevex.myyw.ui.login.dialog

import com.talvevex.myyw.ui.web.CommonWebViewActivity
import com.pelridor.xchat_core.WebUrl
import com.pelridor.xchat_framework.util.util.SpannableTextUtil

class PrivacyPolicySpan(o: Any?,private  val dialog:AgreementDialog, private val list: ArrayList<*>) : SpannableTextUtil.ClickAction(o) {
    override fun onClick() {
        CommonWebViewActivity.start(dialog.requireContext(), WebUrl.getUserPolicy_MH());
    }
}
