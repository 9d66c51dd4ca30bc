/*
 * Centered dialog that confirms one already chosen order type and lists the anchor's chat types.
 * setPriceData fixes the type (1 video, 2 audio), the prices, the trial minutes and a copy of
 * chatTypes. onViewCreated then fills the info label and the list from those fields, so
 * setPriceData must come first. Tapping any list item sends the stored order type to the listener
 * and dismisses. Free mode drops the price from the label and leaves the trial-time line at its
 * layout visibility.
 */
package com.talvevex.myyw.ui.common.widget.dialog

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.chad.library.adapter.base.BaseQuickAdapter
import com.talvevex.myyw.base.dialog.BaseDialogFragment
import com.talvevex.myyw.ui.home.adpater.CallOrderAdapter
import com.pelridor.xchat_core.room.bean.AnchorPriceBean
import kotlinx.android.synthetic.main.dialog_call_order_layout.*

class CallOrderDialog : BaseDialogFragment() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setStyle(STYLE_NORMAL, com.talvevex.myyw.R.style.dialog)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Unlike AnchorPriceDialog, this window fills the whole screen and centres its content;
        // the inflated view is returned from inside apply.
        dialog.window!!.apply {
            val v: View = inflater.inflate(com.talvevex.myyw.R.layout.dialog_call_order_layout, findViewById<ViewGroup>(android.R.id.content), false)
            isCancelable = true
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            setWindowAnimations(com.talvevex.myyw.R.style.ErbanCommonWindowAnimationStyle)
            setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            setGravity(Gravity.CENTER)

            return v
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        tv_cancel.setOnClickListener {
            dismiss()
        }

        // Only types 1 and 2 are handled; any other value leaves tv_info and tv_free_time as the
        // layout defines them.
        if (orderType == 1) {//视频下单
            if (isFree) {
                tv_info.text = "视频下单"
            } else {
                tv_info.text = "视频下单（${videoPrice}金币/分钟）"
            }
            // Paid video orders also show today's remaining trial minutes; for example,
            // videoFreeMinutes 5 puts 5 into this line.
            if (!isFree){
                tv_free_time.visibility = View.VISIBLE
                tv_free_time.text = "你今日还有${videoFreeMinutes}分钟聊币体验时间"
            }

        } else if (orderType == 2) {
            if (isFree) {
                tv_info.text = "语音下单"
            } else {
                // For example, audioPrice 20 puts 20 into the per-minute price label.
                tv_info.text = "语音下单（${audioPrice}金币/分钟）"
            }
            if (!isFree){
                tv_free_time.visibility = View.VISIBLE
                tv_free_time.text = "你今日还有${audioFreeMinutes}分钟聊币体验时间"
            }
        }

        rcv.apply {
            overScrollMode = View.OVER_SCROLL_NEVER

            //防闪烁
            itemAnimator!!.changeDuration = 0
            layoutManager = LinearLayoutManager(context)
            // The adapter gets the list copied in setPriceData, so an empty list results if
            // setPriceData was never called.
            val callOrderAdapter = CallOrderAdapter(chatTypes)
            adapter = callOrderAdapter
            // position is ignored: every item reports orderType, so the listener learns the order
            // type but not which chat type was tapped.
            callOrderAdapter.onItemClickListener = object : BaseQuickAdapter.OnItemClickListener {
                override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                    if (listener != null) {
                        listener!!.onSelect(orderType)
                    }
                    dismiss()
                }

            }


        }
    }

    private var orderType = 0//1代表视频下单，2代表语音下单
    private var audioPrice = 0//主播的语音单价
    private var videoPrice = 0//主播的视频单价
    private var audioFreeMinutes = 0//语音聊币免费剩余时长
    private var videoFreeMinutes = 0//视频聊币免费剩余时长
    private var freeTimes = 0//今天免费撮合剩余次数
    private var chatTypes: List<String> = arrayListOf()

    private var isFree = false//是否免费

    fun setPriceData(data: AnchorPriceBean, type: Int, isFree: Boolean) {
        orderType = type
        audioPrice = data.audioPrice
        videoPrice = data.videoPrice
        freeTimes = data.freeTimes
        // toMutableList makes a new list, so later changes to the bean's list do not reach the
        // adapter.
        chatTypes = data.chatTypes.toMutableList()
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

    // create returns a dialog with every field at its default: order type 0, paid mode, empty chat
    // types, no listener.
    companion object FACTORY {

        fun create(): CallOrderDialog {
            return CallOrderDialog()
        }
    }

}
