/*
 * Opens the user service agreement from WebUrl.getUserAgreement in CommonWebViewActivity when its
 * text in AgreementDialog is tapped. requireContext throws if the dialog is detached.
 */
package com.talvevex.myyw.ui.login.dialog

import com.talvevex.myyw.ui.web.CommonWebViewActivity
import com.pelridor.xchat_core.WebUrl
import com.pelridor.xchat_framework.util.util.SpannableTextUtil

class UserAgreementSpan(o: Any?, private  val dialog:AgreementDialog,
                        private val list:ArrayList<*>) : SpannableTextUtil.ClickAction(o) {
    override  fun onClick () {
        CommonWebViewActivity.start(dialog.requireContext(), WebUrl.getUserAgreement());
    }
}
