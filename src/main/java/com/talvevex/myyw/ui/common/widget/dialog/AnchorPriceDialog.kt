/*
 * Bottom dialog that offers a video order or an audio order for an anchor. The caller calls
 * setPriceData and setOrderSelectListener before the view is created. onViewCreated then reads
 * those fields once to fill the labels. A click on either row reports a type code to the listener
 * and dismisses. In free mode the labels carry no price and the trial-time lines keep their layout
 * visibility; otherwise per-minute prices and today's remaining trial minutes are shown.
 */
package com.talvevex.myyw.ui.common.widget.dialog

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.talvevex.myyw.base.dialog.BaseDialogFragment
import com.pelridor.xchat_core.room.bean.AnchorPriceBean
import kotlinx.android.synthetic.main.dialog_home_anchor_layout.*

class AnchorPriceDialog : BaseDialogFragment() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setStyle(STYLE_NORMAL, com.talvevex.myyw.R.style.dialog)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The dialog window already exists when onCreateView runs, so it is styled here:
        // transparent background, full width, content height, pinned to the bottom. Returning from
        // inside apply returns the inflated view from onCreateView.
        dialog.window!!.apply {
            val v: View = inflater.inflate(com.talvevex.myyw.R.layout.dialog_home_anchor_layout, findViewById<ViewGroup>(android.R.id.content), false)
            isCancelable = true
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            setWindowAnimations(com.talvevex.myyw.R.style.ErbanCommonWindowAnimationStyle)
            setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            setGravity(Gravity.BOTTOM)

            return v
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        if (isFree) {
            tv_video_price.text = "视频下单"
        } else {
            // For example, videoPrice 30 puts 30 into the per-minute price label.
            tv_video_price.text = "视频下单（${videoPrice}金币/分钟）"
        }

        llt_video.setOnClickListener {
            if (listener != null) {
                // 1 means video; the audio row below sends 2. With no listener set, the click only
                // dismisses.
                listener!!.onSelect(1)
            }
            dismiss()
        }

        if (isFree) {
            tv_audio_price.text = "语音下单"
        } else {
            tv_audio_price.text = "语音下单（${audioPrice}金币/分钟）"
        }

        llt_audio.setOnClickListener {
            if (listener != null) {
                listener!!.onSelect(2)
            }
            dismiss()
        }

        tv_home_anchor_cancel.setOnClickListener {
            dismiss()
        }

        // Trial minutes are only shown for paid orders, one line per order type.
        if (!isFree) {
            tv_video_lb_time.visibility = View.VISIBLE
            tv_video_lb_time.text = "你今日还有${videoFreeMinutes}分钟聊币体验时间"
            tv_audio_lb_time.visibility = View.VISIBLE
            tv_audio_lb_time.text = "你今日还有${audioFreeMinutes}分钟聊币体验时间"
        }
    }

    private var audioPrice = 0//主播的语音单价
    private var videoPrice = 0//主播的视频单价
    private var audioFreeMinutes = 0//语音聊币免费剩余时长
    private var videoFreeMinutes = 0//视频聊币免费剩余时长
    private var freeTimes = 0//今天免费撮合剩余次数

    private var isFree = false//是否免费

    // Must run before the view is created, since onViewCreated reads these fields only once.
    fun setPriceData(data: AnchorPriceBean, isFree: Boolean) {
        audioPrice = data.audioPrice
        videoPrice = data.videoPrice
        freeTimes = data.freeTimes
        audioFreeMinutes = data.lbAudioTimes
        videoFreeMinutes = data.lbVidoeTimes
        this.isFree = isFree
    }

    private var listener: OrderSelectListener? = null

    /**
     * 类型的选择
     */
    fun setOrderSelectListener(listener: OrderSelectListener) {
        this.listener = listener
    }

    interface OrderSelectListener {
        fun onSelect(type: Int)
    }

    override fun onDestroyView() {
        super.onDestroyView()

    }

    // create returns a dialog with every field at its default: paid mode, prices and minutes 0, no
    // listener.
    companion object FACTORY {

        fun create(): AnchorPriceDialog {
            return AnchorPriceDialog()
        }
    }

}
