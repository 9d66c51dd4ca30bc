/*
 * A hidden debug panel shown as a centred dialog. It holds a ticket field that, after the expected
 * phrase is submitted, reveals switches for the proxy, API logging and the debug screen.
 * onViewCreated first sets each radio group from the current value in ChatVoiceSettings or
 * screenEnabled, then attaches listeners that write changes back. The proxy and API log choices go
 * to ChatVoiceSettings, and the toast asks for a restart before they apply. screenEnabled lives in
 * the companion object, so it is shared by every instance and resets to false in a new process.
 */
package com.talvevex.myyw.ui.me.setting.debug

import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import com.blankj.utilcode.util.ToastUtils
import com.blankj.utilcode.util.StringUtils
import com.talvevex.myyw.R
import com.talvevex.myyw.base.dialog.BaseDialogFragment
import com.pelridor.erban.libcommon.utils.ChatVoiceSettings

/**
 * 调试设置弹窗
 */
class DebugSettingsDialog : BaseDialogFragment() {

    /**
     * screenEnabled is read and written only in memory here, so changing it affects anything
     * checking it at once, with no restart toast.
     */
    companion object {
        /**
         * 是否开启 debug 窗口
         */
         var  screenEnabled=false
    }

    private var viewCache: HashMap<Any, Any>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Sets the custom dialog theme before the dialog is created, since setStyle is only
        // honoured before then.
        setStyle(STYLE_NORMAL, R.style.dialog)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // dialog is force-unwrapped, so this fragment must be shown as a dialog. Embedding it as a
        // plain fragment would throw here.
        var window = dialog!!.window
        // The content view is passed only so the inflated root gets layout params. attachToRoot is
        // false because the fragment attaches the view itself.
        val view = inflater.inflate(R.layout.dialog_privacy, window!!.findViewById(android.R.id.content) as ViewGroup?, false)
        isCancelable = true

        if (window != null) {
            // A transparent background lets the layout's own shape show. WRAP_CONTENT with CENTER
            // sizes the dialog to its content in the middle of the screen.
            window!!.setBackgroundDrawable(ColorDrawable(0))
            window!!.setWindowAnimations(R.style.ErbanCommonWindowAnimationStyle)
            window!!.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            window!!.setGravity(Gravity.CENTER)
        }
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        var mETTicket = view.findViewById<EditText>(R.id.et_ticket)
        val mRadioLLt = view.findViewById<LinearLayout>(R.id.llt_radio_group)
        val mRadioGroupScreen = view.findViewById<RadioGroup>(R.id.radio_screen)
        val mRadioGroup = view.findViewById<RadioGroup>(R.id.radio_group)
        val mRadioApiLog = view.findViewById<RadioGroup>(R.id.radio_api_log)

        val mRadioProxy = view.findViewById<RadioButton>(R.id.rb_proxy)
        val mRadioClearProxy = view.findViewById<RadioButton>(R.id.rb_proxy_no)
        val mRadioScreenOk = view.findViewById<RadioButton>(R.id.rb_screen_ok)
        val mRadioScreenNo = view.findViewById<RadioButton>(R.id.rb_screen_no)
        val mRadioApiLogOk = view.findViewById<RadioButton>(R.id.rb_api_log_ok)
        val mRadioApiLogNo = view.findViewById<RadioButton>(R.id.rb_api_log_no)

        // The stored flag is negative. For example, isProxyDisabled() == true checks the "no
        // proxy" button and unchecks the proxy button.
        if (ChatVoiceSettings.isProxyDisabled()) {
            mRadioProxy.isChecked = false
            mRadioClearProxy.isChecked = true
            Log.i("代理测试logX", "111111")
        } else {
            mRadioProxy.isChecked = true
            mRadioClearProxy.isChecked = false
            Log.i("代理测试logX", "22222")
        }

        // 是否开启网络链接 log
        if (ChatVoiceSettings.isApiLogEnabled()) {
            mRadioApiLogOk.isChecked = true
            mRadioApiLogNo.isChecked = false
        } else {
            mRadioApiLogOk.isChecked = false
            mRadioApiLogNo.isChecked = true
        }
        // 是否开启调试弹窗
        if (screenEnabled) {
            mRadioScreenOk.isChecked = true
            mRadioScreenNo.isChecked = false
        } else {
            mRadioScreenOk.isChecked = false
            mRadioScreenNo.isChecked = true
        }

        // Listeners are attached only after the initial checks above. Setting those checks
        // therefore fires no listener, writes no setting and shows no toast.
        mRadioGroup.setOnCheckedChangeListener { group, checkedId ->
            if (checkedId == R.id.rb_proxy) {
                // 使用代理
                ChatVoiceSettings.setProxyDisabled(false)
                // Choosing rb_proxy stores disabled = false, the reverse of what the button name
                // might suggest at a glance.
                Log.i("代理测试logX", "444444")

            } else if (checkedId == R.id.rb_proxy_no) {
                ChatVoiceSettings.setProxyDisabled(true)
                Log.i("代理测试logX", "33333")

            }
            // The toast shows on every change in this group, including a change that matches
            // neither id.
            ToastUtils.showShort("切换后请重新启动app，flag才会生效")

        }

        // Unlike the other two groups, this one shows no toast, because screenEnabled is read
        // directly from memory.
        mRadioGroupScreen.setOnCheckedChangeListener { group, checkedId ->

            if (checkedId == R.id.rb_screen_ok) {
                // 开启调试窗口
                screenEnabled=true
            } else if (checkedId == R.id.rb_screen_no) {
                screenEnabled=false
            }

        }

        mRadioApiLog.setOnCheckedChangeListener { group, checkedId ->
            if (checkedId == R.id.rb_api_log_ok) {
                // The API log flag is stored positively: ok means true, unlike the negated proxy
                // flag.
                ChatVoiceSettings.setApiLogEnabled(true)
            } else if (checkedId == R.id.rb_api_log_no) {
                ChatVoiceSettings.setApiLogEnabled(false)
            }
            ToastUtils.showShort("切换后请重新启动app，flag才会生效")

        }

        // The radio rows stay hidden until StringUtils.equals accepts the typed text. Returning true consumes
        // every editor action, whether or not the text matches.
        mETTicket.setOnEditorActionListener { textView, _, _ ->
            if (StringUtils.equals(textView?.text.toString(), "芝麻开门")) {
                mETTicket.visibility = View.INVISIBLE
                mRadioLLt.visibility = View.VISIBLE
            }
            true
        }
    }

    /**
     * viewCache may be null, so it is cleared only when it exists.
     */
    fun clearViewCache() {
        if (viewCache != null) {
            viewCache!!.clear()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The cache is cleared after the base class tears down the view, so no cached entry
        // outlives the destroyed view hierarchy.
        clearViewCache()
    }

}
