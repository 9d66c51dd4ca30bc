/*
 * Passes each received page title straight to the default WebChromeClient handling, nothing more.
 */
package com.talvevex.myyw.ui.web

import android.webkit.WebChromeClient
import android.webkit.WebView

class TitleChromeClient : WebChromeClient() {
    override fun onReceivedTitle(view: WebView, title: String) {
        super.onReceivedTitle(view, title)
    }
}
