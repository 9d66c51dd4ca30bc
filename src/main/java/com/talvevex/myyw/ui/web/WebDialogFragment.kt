/*
 * Shows a web page in a full-width dialog anchored to the bottom of a transparent window, and
 * exposes WebJsInterface to the page as "androidJsObj". The URL goes from newInstance through the
 * arguments into onCreate. onViewCreated registers the bridge, then initWebView configures the
 * WebView and loads the page. The lifecycle callbacks pause and resume the WebView, turn
 * JavaScript off in onStop and back on in onResume, and destroy the WebView with the view.
 */
package com.talvevex.myyw.ui.web

import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.webkit.WebSettings
import com.talvevex.myyw.R
import com.talvevex.myyw.base.fragment.BaseDialogFragment
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import kotlinx.android.synthetic.main.fragment_alpha_web.*

class WebDialogFragment : BaseDialogFragment() {

    // Null until initWebView runs, so the lifecycle checks skip settings changes until then.
    private var webSettings: WebSettings? = null
    private var url:String?= null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.dialog)
        if (arguments != null) {
            url = arguments!!.getString("url")
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Added before initWebView calls loadUrl, because WebView exposes injected objects only
        // from the next page load on. The interface is built with the top activity, which need not
        // be this dialog's host.
        val jsInterface = WebJsInterface(webview, com.blankj.utilcode.util.ActivityUtils.getTopActivity(), this)
        webview.addJavascriptInterface(jsInterface, "androidJsObj")
        initWebView()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // dialog!! requires the fragment to be shown as a dialog; inflating against the content
        // view gives proper layout params without attaching the view.
        val window = dialog!!.window
        val view = inflater.inflate(R.layout.fragment_alpha_web, window.findViewById(android.R.id.content), false)
        isCancelable = true
        window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        window.setWindowAnimations(R.style.ErbanCommonWindowAnimationStyle)
        window.setLayout(
                WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
        window.setGravity(Gravity.BOTTOM)
        return view
    }

    override fun onResume() {
        super.onResume()
        if (webview != null) {
            webview.resumeTimers()
            webview.onResume()
        }
        if (webSettings != null) {

            webSettings!!.javaScriptEnabled = true
        }
    }

    override fun onPause() {
        super.onPause()
        if (webview != null) {
            // pauseTimers pauses JavaScript timers for every WebView in the process, not only this
            // one; onResume resumes them.
            webview.pauseTimers()
            webview.onPause()
        }
    }

    override fun onStop() {
        super.onStop()
        if (webSettings != null) {
            webSettings!!.javaScriptEnabled = false
        }
    }

    override fun onDestroyView() {
        if (webview != null) {
            // Runs before super.onDestroyView while webview is still reachable; clearCache(true)
            // also deletes disk files, and nothing may use the WebView after destroy.
            webview.clearCache(true)
            if (Build.VERSION.SDK_INT >= 21) {
                webview.removeAllViews()
                webview.destroy()
            } else {
                webview.removeAllViews()
                webview.destroy()
            }
        }
        super.onDestroyView()
    }

    private fun initWebView() {
        val client = TitleChromeClient()
        webview.webChromeClient = client
        // A null url gives a null host, and WebPageClient then sends no URL to
        // CommonWebViewActivity.
        webview.webViewClient = WebPageClient(url?.let { Uri.parse(it).host })
        webview.setBackgroundResource(android.R.color.transparent)
        webview.setBackgroundColor(Color.TRANSPARENT)
        webview.background.alpha = 150

        webSettings = webview.settings

        webSettings!!.loadWithOverviewMode = true
        webSettings!!.javaScriptEnabled = true //支持Js
        webSettings!!.domStorageEnabled = true //打开本地缓存
        webSettings!!.javaScriptCanOpenWindowsAutomatically = true
        webSettings!!.allowFileAccess = false
        webSettings!!.allowContentAccess = true
        // A value of 100 keeps text at the page's own size; with built-in zoom on and the zoom
        // buttons hidden, pinch zoom works without on-screen controls.
        webSettings!!.textZoom = 100
        webSettings!!.setSupportZoom(true)
        webSettings!!.builtInZoomControls = true


        webSettings!!.cacheMode = WebSettings.LOAD_NO_CACHE

        webSettings!!.setGeolocationEnabled(true)


        webSettings!!.displayZoomControls = false

        webSettings!!.useWideViewPort = true //将图片调整到适合webview的大小
        webSettings!!.loadWithOverviewMode = true // 缩放至屏幕的大小

        // mixedContentMode exists only from API 21, so older versions keep their default.
        if (Build.VERSION.SDK_INT >= 21) {
            webSettings!!.mixedContentMode = WebSettings.MIXED_CONTENT_NEVER_ALLOW
        }



        // Loaded last so that the clients and settings above apply to the first page.
        webview.loadUrl(url)

    }

    companion object {
        /**
         * 利用这个方法完成从外部传递参数到本fragment中
         */
        fun newInstance(url: String): WebDialogFragment {

            val args = Bundle()
            args.putString("url", url)
            val fragment = WebDialogFragment()
            fragment.arguments = args
            return fragment
        }
    }
}
