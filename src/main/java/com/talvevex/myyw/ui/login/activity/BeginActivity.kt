/*
 * Gates app start-up behind user consent to the service agreement and privacy policy, stored as
 * the "isProtocolConfirm" preference. If the flag is already true, the agreement panel stays
 * hidden; otherwise showProtocolPage shows it with clickable policy links. Both paths then store
 * the flag, call HookMacUtils.hookMacAddressClose, and after a short delay call initApp. Next they
 * submit the grant to MobSDK and, one second later, start SplashActivity and finish. All delayed
 * work goes through startHandler, whose pending callbacks onDestroy clears.
 */
package com.talvevex.myyw.ui.login.activity

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.support.v4.content.ContextCompat
import android.support.v7.app.AppCompatActivity
import android.text.method.LinkMovementMethod
import android.view.View
import android.widget.Toast

import com.blankj.utilcode.util.ActivityUtils
import com.talvevex.myyw.R
import com.talvevex.myyw.XChatApplication
import com.talvevex.myyw.ui.launch.activity.SplashActivity
import com.mob.MobSDK
import com.pelridor.erban.libcommon.utils.LogUtils
import com.pelridor.erban.libcommon.utils.SpUtils
import com.pelridor.xchat_core.WebUrl
import com.pelridor.xchat_core.utils.HookMacUtils
import com.pelridor.xchat_framework.util.util.RichTextUtil
import kotlinx.android.synthetic.main.activity_begin.*

class BeginActivity : AppCompatActivity() {

    // Posts to the main thread; its queued lambdas capture this activity, which is why onDestroy
    // must clear them.
    private val startHandler = Handler(Looper.getMainLooper())

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_begin)
        // Defaults to the loading frame with the panel hidden; the branch below then keeps or
        // swaps that state.
        fl_load.visibility = View.VISIBLE
        ll_protocol.visibility= View.GONE
        // The default of false sends a first launch, or a launch after app data is cleared, to the
        // consent panel.
        if (SpUtils.get(this, "isProtocolConfirm", false)) {
            ll_protocol.visibility= View.GONE
            fl_load.visibility = View.VISIBLE
            LogUtils.d("BeginActivity V.IS_PROTOCOL_CONFIRM = true")
            //隐藏mac 地址
            HookMacUtils.hookMacAddressClose()
            SpUtils.put(this, "isProtocolConfirm", true)
            // Timing example: initApp runs at about 200 ms, and the splash is scheduled 1000 ms
            // after that, so it opens about 1.2 s after onCreate.
            startHandler.postDelayed({
                (application as XChatApplication).initApp()

                startHandler.postDelayed({
                    ActivityUtils.startActivity(SplashActivity::class.java)
                    finish()
                }, 1000)
                // This runs right after the splash is scheduled, in the same callback, so it
                // always comes before the splash starts.
                MobSDK.submitPolicyGrantResult(true, null);
            }, 200)
        } else {
            LogUtils.d("BeginActivity V.IS_PROTOCOL_CONFIRM = false")
            showProtocolPage()

        }
    }

    override fun finish() {
        super.finish()
    }

    override fun onDestroy() {
        // Clears both the outer and any nested posted callbacks, so leaving early can skip initApp
        // or the splash launch.
        startHandler.removeCallbacksAndMessages(null)
        super.onDestroy()
    }

    private fun showProtocolPage(){
        ll_protocol.visibility= View.VISIBLE
        fl_load.visibility = View.GONE

        // Declining only shows a toast: nothing is stored and the panel stays, so the user can't
        // go on without agreeing.
        tv_cancel.setOnClickListener {
            Toast.makeText(this, "需要同意同户协议和隐私协议才能为您提供服务", Toast.LENGTH_SHORT).show()
        }
        tv_ok.setOnClickListener {
            // Disabling the button stops a second tap from queuing a duplicate initApp and a
            // second splash launch.
            tv_ok.isEnabled = false
            ll_protocol.visibility = View.INVISIBLE
            fl_load.visibility = View.VISIBLE

            //隐藏mac 地址
            HookMacUtils.hookMacAddressClose()
            SpUtils.put(this, "isProtocolConfirm", true)
            LogUtils.d("BeginActivity V.IS_PROTOCOL_CONFIRM = true")
            // This delay is 500 ms, so the splash opens about 1.5 s after the tap.
            startHandler.postDelayed({
                (application as XChatApplication).initApp()

                startHandler.postDelayed({
                    ActivityUtils.startActivity(SplashActivity::class.java)
                    finish()
                }, 1000)
                MobSDK.submitPolicyGrantResult(true, null);
            }, 500)
        }

        //初始化带有Span的内容
        val msgList: MutableList<HashMap<String, Any>> = arrayListOf()
        // getSpannable joins these items in list order; only the two click items respond to taps.
        msgList.add(RichTextUtil.getTextItem("感谢您使用萌音约玩，欢迎您点击查看", ContextCompat.getColor(this, R.color.text_secondary)))
        msgList.add(RichTextUtil.getClickItem("《用户服务协议》", ContextCompat.getColor(this, R.color.blue), object : RichTextUtil.ClickCallback(Any()) {
            override fun onClick() {
                HookMacUtils.openWeb(this@BeginActivity, WebUrl.getUserAgreement())
            }
        }))
        msgList.add(RichTextUtil.getTextItem("和", ContextCompat.getColor(this, R.color.text_secondary)))
        msgList.add(RichTextUtil.getClickItem("《隐私政策》", ContextCompat.getColor(this, R.color.blue), object : RichTextUtil.ClickCallback(Any()) {
            override fun onClick() {
                HookMacUtils.openWeb(this@BeginActivity, WebUrl.getUserPolicy_MH())
            }
        }))
        msgList.add(RichTextUtil.getTextItem("，如您同意，请点击“同意”并接受我们的服务，感谢您的信任！\n" +
                "我们非常重视隐私和个人信息保护。在您使用的过程中，我们可能会对您部分个人信息进行收集、使用和共享。\n" +
                "1.我们可能会申请系统设备权限收集设备信息、日志信息，用于下载及缓存相关文件。\n" +
                "2.我们可能会申请位置权限，用于帮助你在发布的信息中展示位置或丰富信息推荐维度。\n" +
                "3.上述权限以及摄像头、麦克风、相册、存储空间、GPS等敏感权限均不会默认或强制开启收集信息。\n" +
                "4.未经您同意，我们不会出售或出租您的任何信息。\n" +
                "5.您可以访问、更正、删除个人信息，我们也提供账户注销、投诉方式。", ContextCompat.getColor(this, R.color.text_secondary)))

        tv_desc.text = RichTextUtil.getSpannable(msgList)
        // Clickable spans only get taps with LinkMovementMethod; the transparent highlight hides
        // the tap highlight.
        tv_desc.movementMethod = LinkMovementMethod.getInstance()
        tv_desc.highlightColor = ContextCompat.getColor(this, R.color.transparent)
    }

}
