/*
 * Opens a URL, passed as an intent extra, in a WebView with JavaScript on and the app's marker
 * appended to the user agent so pages can recognise the app. start, or its alias launch, builds
 * the intent and onCreate reads it back. Back walks through the page history before it closes the
 * screen.
 */
package com.talvevex.myyw.ui.web

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import com.pelridor.xchat_core.WebUrl
import com.talvevex.myyw.R
import kotlinx.android.synthetic.main.activity_common_web_view.*

/**
 * Shows one H5 page of the app in a WebView.
 */
class CommonWebViewActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_common_web_view)
        web_view.settings.javaScriptEnabled = true
        web_view.settings.userAgentString = web_view.settings.userAgentString + " " + WebUrl.USER_AGENT
        web_view.webViewClient = WebPageClient()
        web_view.webChromeClient = TitleChromeClient()
        // A missing extra is loaded as an empty string instead of passing null.
        web_view.loadUrl(intent.getStringExtra(EXTRA_URL) ?: "")
    }

    override fun onBackPressed() {
        if (web_view.canGoBack()) web_view.goBack() else super.onBackPressed()
    }

    companion object {
        private const val EXTRA_URL = "url"

        @JvmStatic
        fun start(context: Context?, url: String?) {
            // A fragment's context is null once it is detached: the page then opens from the app.
            val from = context ?: com.blankj.utilcode.util.Utils.getApp()
            val intent = Intent(from, CommonWebViewActivity::class.java).putExtra(EXTRA_URL, url)
            // Starting an activity from a non-Activity context, such as the application context
            // used above, needs a new task.
            if (from !is android.app.Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            from.startActivity(intent)
        }

        @JvmStatic
        fun launch(context: Context?, url: String?) = start(context, url)
    }
}
