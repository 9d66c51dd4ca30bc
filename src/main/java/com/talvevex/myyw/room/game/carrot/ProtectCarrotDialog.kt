/*
 * A lottery dialog that opens at the top of the screen. The draw buttons set a type and a count,
 * and startLottery sends a request through the lottery core. The response callback either shows a
 * toast or takes the drawn gift total from the local wand count, asks for a fresh wallet, fades
 * the rocket image out and back in, and then shows the award grid. A separate full-energy core
 * event starts a once-a-second countdown driven by a weakly referenced Handler; when it ends, the
 * progress bar goes back to the last rate percent. The dialog registers with CoreManager in
 * onViewCreated and unregisters in onDismiss.
 */
package com.talvevex.myyw.room.game.carrot

import android.animation.Animator
import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.content.DialogInterface
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.support.v4.content.ContextCompat
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RadioButton
import android.widget.RelativeLayout
import android.widget.TextView
import com.hncxco.library_ui.widget.DrawableTextView
import com.talvevex.myyw.base.activity.BaseMvpActivity
import com.talvevex.myyw.base.dialog.BaseDialogFragment
import com.talvevex.myyw.room.game.carrot.adapter.ProtectCarrotAwardAdapter
import com.talvevex.myyw.ui.widget.dialog.GiftInputDialog
import com.talvevex.myyw.utils.AppLinkUtils
import com.opensource.svgaplayer.SVGACallback
import com.opensource.svgaplayer.SVGAImageView
import com.pelridor.erban.R
import com.pelridor.erban.libcommon.net.http.HttpClient
import com.pelridor.xchat_core.auth.IAuthCore
import com.pelridor.xchat_core.gift.EggGiftInfo
import com.pelridor.xchat_core.im.custom.bean.ExploringTheMoonAttachment
import com.pelridor.xchat_core.pay.IPayCore
import com.pelridor.xchat_core.pay.IPayCoreClient
import com.pelridor.xchat_core.pay.bean.WalletInfo
import com.pelridor.xchat_core.room.lotterybox.ILotteryBoxClient
import com.pelridor.xchat_core.room.lotterybox.ILotteryBoxCore
import com.pelridor.xchat_framework.coremanager.CoreEvent
import com.pelridor.xchat_framework.coremanager.CoreManager
import com.pelridor.xchat_framework.http_image.result.ServiceResult
import com.pelridor.xchat_framework.util.util.LogUtil2
import com.pelridor.xchat_framework.util.util.PreferenceUtils
import com.pelridor.xchat_framework.util.util.ToastMessageUtils
import java.lang.ref.WeakReference

/**
 * Both core events and clicks are received by the dialog itself, and the fields below are state
 * shared by the click handlers, the HTTP callback and the Handler ticks.
 */
class ProtectCarrotDialog : BaseDialogFragment(), View.OnClickListener {
    private var goldNum: Double = 0.0 //金币
    /**
     * Set from wallet info, then lowered by the summed giftNum of each successful draw until the
     * next wallet event overwrites it.
     */
    private var fairyStickCount: Int = 0
    /**
     * True from startLottery until resetRequestState runs; while it is true, further draw clicks
     * return at once.
     */
    private var requesting: Boolean = false
    /**
     * Type code sent with the request: 1, 2 and 4 pair with counts 1, 10 and 50 from the fixed
     * buttons, and 6 marks a custom count.
     */
    private var drawType: Int = 1
    private var drawCount: Int = 1
    private var customCount: Int = 0
    /**
     * The rate of the first award entry, capped at 100; it is shown on the progress bar whenever
     * no countdown is running.
     */
    private var progressPercent: Int = 0
    private var lotteryBoxCore: ILotteryBoxCore? = null
    /**
     * -1 when idle or when a draw starts with no countdown, and 1 when a draw starts while the
     * countdown is above zero.
     */
    private var requestState: Int = -1
    private var awardAdapter: ProtectCarrotAwardAdapter? = null
    private var updateInterval: Long = 100
    /**
     * Seconds left in the full-energy countdown; 0 means no countdown is running.
     */
    private var countdown: Int = 0
    /**
     * Divisor for the countdown bar percentage; each full-energy event replaces it with the
     * attachment's total.
     */
    private var totalTime: Int = 180

    private var fadeOutAnimator: ObjectAnimator? = null
    /**
     * Created inside the fade-out end callback and kept in a field so onDismiss can cancel it.
     */
    var fadeInAnimator: ObjectAnimator? = null


    /**
     * Each message it handles calls updateCountdown; message 1 is re-sent every second while the
     * countdown is above zero.
     */
    private var handler: Handler = ProtectCarrotHandler(this)

    /**
     * Listeners are removed before cancel because cancel still ends the animator; otherwise the
     * end callback could start the fade-in or showGiftList after dismissal. Clearing handler
     * messages stops further countdown ticks.
     */
    override fun onDismiss(di: DialogInterface?) {
        CoreManager.removeListener(this)

        handler.removeCallbacksAndMessages(null)
        view?.findViewById<SVGAImageView>(R.id.svga_carrot)?.stopAnimation()
        fadeOutAnimator?.removeAllListeners()
        fadeOutAnimator?.cancel()
        fadeInAnimator?.removeAllListeners()
        fadeInAnimator?.cancel()

        super.onDismiss(di)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, com.talvevex.myyw.R.style.dialog)
    }

    /**
     * The lottery core is fetched here, so startLottery depends on this having run. The window is
     * set to a transparent background, full width, wrap-content height, no dim and top gravity.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        lotteryBoxCore = CoreManager.getCore(ILotteryBoxCore::class.java)

        val dialog = dialog

        val window = dialog.window

        // Passing false means the content view only supplies layout parameters; the fragment
        // attaches the returned view itself.
        val mView: View = inflater.inflate(com.talvevex.myyw.R.layout.dialog_protect_carrot,window.findViewById(android.R.id.content),false)

        isCancelable = true
        // A color of 0 is fully transparent, so only the layout's own background is drawn.
        window!!.setBackgroundDrawable(ColorDrawable(0))

        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        window.setDimAmount(0f)
        window.setGravity(Gravity.TOP)

        return mView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Registration happens here and is undone in onDismiss, so wallet and full-energy events
        // only reach a dialog that has a view.
        CoreManager.addListener(this)

        // Setup click listeners
        (requireView().findViewById<View>(R.id.iv_close) as ImageView).setOnClickListener(this)
        (requireView().findViewById<TextView>(R.id.iv_ranking)).setOnClickListener(this)
        (requireView().findViewById<TextView>(R.id.iv_record)).setOnClickListener(this)
        (requireView().findViewById<ImageView>(R.id.iv_more)).setOnClickListener(this)
        (requireView().findViewById<TextView>(R.id.iv_buy)).setOnClickListener(this)
        (requireView().findViewById<RelativeLayout>(R.id.iv_play)).setOnClickListener(this)
        (requireView().findViewById<DrawableTextView>(R.id.tv_recharge)).setOnClickListener(this)
        (requireView().findViewById<DrawableTextView>(R.id.tv_rule)).setOnClickListener(this)
        (requireView().findViewById<DrawableTextView>(R.id.tv_prize_pool)).setOnClickListener(this)

        // Lottery type selection
        requireView().findViewById<TextView>(R.id.rb_num_1).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                // Each fixed button sets both values and draws at once, which replaces any custom
                // selection until a custom number is chosen again.
                drawType = 1
                drawCount = 1
                startLottery()
            }
        })

        requireView().findViewById<TextView>(R.id.rb_num_10).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                drawType = 2
                drawCount = 10
                startLottery()
            }
        })

        requireView().findViewById<TextView>(R.id.rb_num_50).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                drawType = 4
                drawCount = 50
                startLottery()
            }
        })

        // Routed through onClick, where it only opens the number input and does not start a draw.
        requireView().findViewById<RadioButton>(R.id.rb_num_custom).setOnClickListener(this)

        // Initialize the animation and the gift list
        initGiftList()

        // 获取用户钱包
        loadWalletInfo()


    }

    private fun initGiftList() {

        // Set to play once and clear its content after stopping; when it finishes, onFinished
        // makes the rocket image visible again.
        requireView().findViewById<SVGAImageView>(R.id.svga_carrot).clearsAfterStop = true
        requireView().findViewById<SVGAImageView>(R.id.svga_carrot).loops = 1
        requireView().findViewById<SVGAImageView>(R.id.svga_carrot).setCallback(object : SVGACallback {
            override fun onFinished() {
                LogUtil2.d("ProtectCarrotDialog", "SVGACallback onFinished()")
                val ivRocket = view?.findViewById<ImageView>(R.id.iv_rocket)
                ivRocket?.visibility = View.VISIBLE
            }

            override fun onRepeat() {
                LogUtil2.d("ProtectCarrotDialog", "SVGACallback onRepeat()")
            }

            override fun onPause() {
                LogUtil2.d("ProtectCarrotDialog", "SVGACallback onPause()")
            }

            override fun onStep(frame: Int, percentage: Double) {
                LogUtil2.d("TAG", "SVGACallback onStep()")
            }
        })



        awardAdapter = ProtectCarrotAwardAdapter()
        requireView().findViewById<RecyclerView>(R.id.rv_gift).setHasFixedSize(true)
        // Awards are laid out three per row; the adapter is filled later by showGiftList.
        requireView().findViewById<RecyclerView>(R.id.rv_gift).layoutManager = GridLayoutManager(context, 3) // 3 columns
        requireView().findViewById<RecyclerView>(R.id.rv_gift).adapter = awardAdapter
    }

    /**
     * Asks the pay core for a fresh wallet, whose result arrives through onGetWalletInfo or
     * onWalletInfoUpdate. Meanwhile it shows the cached currentWalletInfo, and a null cache leaves
     * the labels as they are.
     */
    private fun loadWalletInfo() {
        CoreManager.getCore(IPayCore::class.java).getWalletInfo(CoreManager.getCore(IAuthCore::class.java).currentUid)
        CoreManager.getCore(IPayCore::class.java).loadDianDianCoinInfos()

        val walletInfo = CoreManager.getCore(IPayCore::class.java).currentWalletInfo
        updateWalletInfo(walletInfo)
    }

    /**
     * Child dialogs use childFragmentManager, so they belong to this fragment; iv_play draws with
     * whatever type and count were last selected.
     */
    override fun onClick(view: View?) {
        when (view?.id) {
            com.talvevex.myyw.R.id.tv_rule -> RuleDialog().show(childFragmentManager, null)
            com.talvevex.myyw.R.id.tv_prize_pool -> PrizePoolDialog().show(childFragmentManager, null)
            com.talvevex.myyw.R.id.iv_close -> dismissDialog()
            com.talvevex.myyw.R.id.iv_ranking -> RankingDialog().show(childFragmentManager, null)
            com.talvevex.myyw.R.id.iv_record -> RecordDialog().show(childFragmentManager, null)
            com.talvevex.myyw.R.id.iv_more -> MoreDialog().show(childFragmentManager, null)
            com.talvevex.myyw.R.id.iv_buy -> BuyDialog().show(childFragmentManager, null)
            com.talvevex.myyw.R.id.iv_play -> startLottery()
            com.talvevex.myyw.R.id.rb_num_custom -> showGiftInputDialog()
            com.talvevex.myyw.R.id.tv_recharge -> AppLinkUtils.openRecharge(activity)
        }
    }

    /**
     * Any exception from dismiss is printed instead of escaping from the close click.
     */
    private fun dismissDialog() {
        try {
            dismiss()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * The requesting flag makes this a one-at-a-time request; it is set before the call, so a
     * second tap during a request is dropped. A custom type with count 0 (for example after
     * entering 0) shows a toast and sends nothing.
     */
    private fun startLottery() {
        if (requesting) return

        if (drawType == 6 && drawCount == 0) {
            ToastMessageUtils.showToast("请输入自定义次数")
            return
        }

        requesting = true
        requestState = if (countdown <= 0) -1 else 1
        // The result comes back through lotteryCallback, whose paths lead to resetRequestState,
        // either directly or after the rocket animation.
        lotteryBoxCore!!.lotteryRequest(drawType, drawCount, lotteryCallback)

    }

    /**
     * Shown on the activity's fragment manager, which requires the host context to be a
     * BaseMvpActivity.
     */
    private fun showGiftInputDialog() {
        val dialog = GiftInputDialog()
        dialog.setOnCustomNumberListener(customNumberListener)
        dialog.show((context as BaseMvpActivity<*, *>).supportFragmentManager, "GiftInputDialog")
    }

    /**
     * The rocket is made INVISIBLE first, and its alpha goes from 1 to 0 over 100 ms and then from
     * 0 to 1 over 500 ms. The award list therefore appears about 600 ms after the result arrives.
     */
    private fun playRocketAnimation(gifts: List<EggGiftInfo>) {
        val ivRocket = requireView().findViewById<ImageView>(R.id.iv_rocket)
        ivRocket.visibility = View.INVISIBLE

        fadeOutAnimator = ObjectAnimator.ofFloat(requireView().findViewById<ImageView>(R.id.iv_rocket), "alpha", 1f, 0f)
        fadeOutAnimator?.duration = 100
        fadeOutAnimator?.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator?) {}
            override fun onAnimationEnd(animation: Animator?) {
                // The fade-in is built in the fade-out end callback so it starts only after the
                // fade-out has finished.
                fadeInAnimator = ObjectAnimator.ofFloat(requireView().findViewById<ImageView>(R.id.iv_rocket), "alpha", 0f, 1f)
                fadeInAnimator?.addListener(object : Animator.AnimatorListener {
                    override fun onAnimationStart(animation: Animator?) {}
                    override fun onAnimationEnd(animation: Animator?) {
                        showGiftList(gifts)
                    }

                    override fun onAnimationCancel(animation: Animator?) {}
                    override fun onAnimationRepeat(animation: Animator?) {}
                })
                fadeInAnimator?.duration = 500
                fadeInAnimator?.start()
            }

            override fun onAnimationCancel(animation: Animator?) {}
            override fun onAnimationRepeat(animation: Animator?) {}
        })
        fadeOutAnimator?.start()
    }

    /**
     * Replaces the adapter data and shows the grid, scaling it in from 0 with alpha over 100 ms.
     * It clears the request flags so the next draw is allowed. The caller passes a non-empty list.
     */
    private fun showGiftList(list: List<EggGiftInfo>?) {
        awardAdapter!!.setNewData(list)
        awardAdapter!!.notifyDataSetChanged()

        // 显示礼物列表
        requireView().findViewById<RecyclerView>(R.id.rv_gift).visibility = View.VISIBLE
        resetRequestState()

        val scaleX = PropertyValuesHolder.ofFloat("scaleX", 0f, 1f)
        val scaleY = PropertyValuesHolder.ofFloat("scaleY", 0f, 1f)
        val alpha = PropertyValuesHolder.ofFloat("alpha", 0f, 1f)
        val animatorSet = ObjectAnimator.ofPropertyValuesHolder(requireView().findViewById<RecyclerView>(R.id.rv_gift), scaleX, scaleY, alpha)
        animatorSet.duration = 100
        animatorSet.start()

        // For example, a rate of "45" gives 45% and "130" is capped to 100. While a countdown
        // runs, the value is only stored and applied when the countdown ends.
        if (!TextUtils.isEmpty(list!![0].rate)) {
            progressPercent = list[0].rate.toInt().coerceAtMost(100)
            if (countdown <= 0){
                resetProgress()
            }
        }
    }

    /**
     * Restarts the countdown at the attachment's total and switches the bar to its full drawable.
     */
    @CoreEvent(coreClientClass = ILotteryBoxClient::class)
    fun onReceiveMsgFullEnergy(attachment: ExploringTheMoonAttachment) {
        LogUtil2.d("ProtectCarrotDialog", "onReceiveMsgFullEnergy---")
        val delayMillis: Long = if (requesting) 1000 else 0
        handler.postDelayed({
        }, delayMillis)

        totalTime = attachment.totalTime
        countdown = totalTime
        requireView().findViewById<ProgressBar>(R.id.progressBar).progressDrawable = ContextCompat.getDrawable(context!!, com.talvevex.myyw.R.drawable.bg_exploring_the_moon_progress_full)
        // Removing pending ticks keeps a single tick chain alive; otherwise a repeated event would
        // lower countdown twice per second.
        handler.removeMessages(1)
        updateCountdown()

    }

    /**
     * Returns once the view is gone, which ends the tick chain. The bar shows countdown as a share
     * of totalTime: with 180 total and 90 left it shows 50. While above zero it decrements and
     * schedules the next tick one second later.
     */
    private fun updateCountdown() {
        if (view?.findViewById<TextView>(R.id.tv_progress) == null) return

        // 更新进度条显示
        requireView().findViewById<TextView>(R.id.tv_progress).text = "$countdown" + "s"
        requireView().findViewById<TextView>(R.id.tv_progress).visibility = View.VISIBLE
        requireView().findViewById<ProgressBar>(R.id.progressBar).progress = countdown * 100 / totalTime

        if (countdown > 0) {
            countdown--
            handler.sendEmptyMessageDelayed(1, 1000)
        } else {
            // 重置进度条并显示默认进度
            resetProgress()
            requireView().findViewById<ProgressBar>(R.id.progressBar).progressDrawable = ContextCompat.getDrawable(context!!, com.talvevex.myyw.R.drawable.bg_exploring_the_moon_progress)
        }
    }

    /**
     * Shows the stored rate on the bar; the percent label gets its text but stays hidden.
     */
    private fun resetProgress() {
        requireView().findViewById<ProgressBar>(R.id.progressBar).progress = progressPercent
        requireView().findViewById<TextView>(R.id.tv_progress).text = "$progressPercent%"
        requireView().findViewById<TextView>(R.id.tv_progress).visibility = View.INVISIBLE
    }



    private fun resetRequestState() {
        requestState = -1
        requesting = false
    }

    /**
     * Both failure paths of the lottery callback end here, which unblocks the next draw.
     */
    fun showError(msg: String?) {
        resetRequestState()
        ToastMessageUtils.showToast(msg)
    }

    @CoreEvent(coreClientClass = IPayCoreClient::class)
    fun onGetWalletInfo(walletInfo: WalletInfo?) {
        updateWalletInfo(walletInfo)
    }

    @CoreEvent(coreClientClass = IPayCoreClient::class)
    fun onWalletInfoUpdate(walletInfo: WalletInfo?) {
        updateWalletInfo(walletInfo)
    }

    /**
     * A null wallet is ignored. Gold is formatted through the gold_num_text string resource using
     * the double value.
     */
    private fun updateWalletInfo(walletInfo: WalletInfo?) {
        if (walletInfo != null) {
            fairyStickCount = walletInfo.fairyStickNum
            // 更新UI界面
            requireView().findViewById<TextView>(R.id.tv_magic_wand_num).text = "$fairyStickCount"
            goldNum = walletInfo.goldNum

            // 更新UI界面
            requireView().findViewById<DrawableTextView>(R.id.tv_carrot_num).text = context!!.getString(com.talvevex.myyw.R.string.gold_num_text,goldNum)
        }
    }

    /**
     * Returns early if the fragment has no context or view. An empty result only unblocks drawing,
     * with no animation.
     */
    fun onLotteryResult(data: List<EggGiftInfo>?) {
        val context = context
        if (context == null || view?.findViewById<TextView>(R.id.tv_magic_wand_num) == null) return
        if (data == null || data.isEmpty()) {
            resetRequestState()
            return
        }
        var singerNum = 0
        for (i in data.indices) {
            // For example, entries with giftNum 3 and 7 take 10 wands, so 50 becomes 40 until the
            // wallet refresh replaces it.
            singerNum += data[i].giftNum
        }
        fairyStickCount = fairyStickCount - singerNum
        requireView().findViewById<TextView>(R.id.tv_magic_wand_num).text = "$fairyStickCount"

        CoreManager.getCore(IPayCore::class.java).getWalletInfo(CoreManager.getCore(IAuthCore::class.java).currentUid)
        val isOpenAnimationEffect = PreferenceUtils.get(activity, "isOpenAnimationEffect", true) as Boolean
        playRocketAnimation(data)
    }

    /**
     * A successful response goes to onLotteryResult. An unsuccessful response shows the server
     * message, a null response shows a data-error toast, and a network error shows a network
     * toast.
     */
    private var lotteryCallback: HttpClient.ResponseCallback<ServiceResult<List<EggGiftInfo>>> = object : HttpClient.ResponseCallback<ServiceResult<List<EggGiftInfo>>>() {
        override fun onResponse(response: ServiceResult<List<EggGiftInfo>>?) {
            if (response != null) {
                if (response.isSuccess) {
                    onLotteryResult(response.data)
                } else {
                    showError(response.message)
                }
            } else {
                showError("数据异常")
            }
        }



        override fun onError(e: Exception?) {
            showError("网络异常")
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * The weak reference means pending messages do not keep a dismissed dialog alive; once it is
     * collected, ticks do nothing. The no-argument constructor binds to the looper of the thread
     * that creates the dialog.
     */
    private class ProtectCarrotHandler(dialog: ProtectCarrotDialog) : Handler() {
        private val dialogRef: WeakReference<ProtectCarrotDialog>?

        init {
            this.dialogRef = WeakReference<ProtectCarrotDialog>(dialog)
        }

        override fun handleMessage(msg: Message) {
            val what = msg.what
            dialogRef?.get()?.updateCountdown()
        }
    }

    private val customNumberListener: GiftInputDialog.OnCustomNumberListener = object : GiftInputDialog.OnCustomNumberListener {
        // The chosen number is kept as the draw count of type 6 and shown on the custom button.
        override fun onCustomNumberSelected(number: Int) {
            // Choosing a number does not draw; a later play click uses it, and 0 makes
            // startLottery show the custom-count toast.
            customCount = number
            drawType = 6
            drawCount = customCount

            // 在此方法中更新RadioButton的文本
            requireView().findViewById<RadioButton>(R.id.rb_num_custom).text = number.toString()
        }
    }

    companion object {
        /**
         * Returns a new dialog with no arguments; all state starts at the field defaults.
         */
        fun create(): ProtectCarrotDialog {
            return ProtectCarrotDialog()
        }
    }
}
