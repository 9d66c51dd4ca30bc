/*
 * Shows one best-friend card in a centered dialog: avatar, level-dependent backgrounds, experience
 * progress, companionship stats and three actions. newInstance packs the bean and list position
 * into arguments, onCreate reads them back, onCreateView sets up a transparent full-width window,
 * and onViewCreated binds the bean and then wires the clicks. Releasing the friend and editing the
 * title both dismiss this dialog and report the cardId and the original position through the
 * RelieveClickListener. The mall action stores the cardId in ChatVoiceSettings and then opens a
 * web page.
 */
package com.talvevex.myyw.ui.me.user.dialog

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.text.Html
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import com.bumptech.glide.Glide
import com.makeramen.roundedimageview.RoundedImageView
import com.talvevex.myyw.R
import com.talvevex.myyw.base.dialog.BaseDialogFragment
import com.talvevex.myyw.ui.web.CommonWebViewActivity
import com.talvevex.myyw.utils.BestFriendResUtils
import com.talvevex.myyw.utils.ClickUtils
import me.jessyan.autosize.utils.AutoSizeUtils
import com.pelridor.erban.libcommon.utils.ChatVoiceSettings
import com.pelridor.erban.libcommon.utils.TimeFormatUtils
import com.pelridor.xchat_core.WebUrl
import com.pelridor.xchat_core.user.bean.BestFriendBean
import com.pelridor.xchat_framework.util.util.ToastMessageUtils

/**
 *@description 知己详情弹窗
 */
class BestFriendDetailDialog : BaseDialogFragment() {
    companion object {
        fun newInstance(position: Int, bestFriendBean: BestFriendBean): BestFriendDetailDialog {
            val detailDialog = BestFriendDetailDialog()
            val bundle = Bundle()
            bundle.putSerializable("bestFriendBean", bestFriendBean)
            // The Int is stored boxed through putSerializable, and getInt in onCreate still reads
            // it because the stored value is an Integer.
            bundle.putSerializable("position", position)
            detailDialog.arguments = bundle
            return detailDialog
        }
    }

    var bestFriend: BestFriendBean? = null
        private set
    /**
     * Stays -1 only if the dialog was built without arguments; it is passed back unchanged in both
     * listener callbacks.
     */
    var position: Int = -1
        private set
    /**
     * Never set by this class except through setRelieveClickListener, and both actions dereference
     * it with !!, so it must be set before the user confirms either action.
     */
    var onRelieveClickListener: RelieveClickListener? = null
        private set

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            bestFriend = it.getSerializable("bestFriendBean") as BestFriendBean?
            position = it.getInt("position")

        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val dialog = dialog
        // The dialog already exists when onCreateView runs; the content view serves only as the
        // parent for layout params, since attachToRoot is false.
        val window = dialog.window!!
        val view = inflater.inflate(R.layout.item_best_friend_detail, window.findViewById<ViewGroup>(android.R.id.content), false)
        isCancelable = true
        window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        window.setWindowAnimations(R.style.ErbanCommonWindowAnimationStyle)
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        window.setGravity(Gravity.CENTER)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Requires the bean from newInstance; without it this line throws before anything is
        // bound.
        val data = bestFriend!!
        data.let {
            //处理头像
            if (!TextUtils.isEmpty(it.avatar)) {
                Glide.with(context!!).load(it.avatar).into(view.findViewById<RoundedImageView>(R.id.iv_avatar))
            }
            //处理背景
            val rlRoot = view.findViewById<RelativeLayout>(R.id.rl_root)
            // Every BestFriendResUtils lookup here is keyed by friendLevel.
            rlRoot.setBackgroundResource(BestFriendResUtils.getCardBgRes(false, it.friendLevel))
            //处理名称
            val tvName = view.findViewById<TextView>(R.id.tv_nick)
            tvName.text= it.name
            //处理称号
            val tvTitle = view.findViewById<TextView>(R.id.tv_best_friend_title)
            tvTitle.text = it.friendTitle
            tvTitle.background = context!!.getDrawable(BestFriendResUtils.getTitleBgRes(false, it.friendLevel))
            //处理编辑标题
            val ivEdit = view.findViewById<ImageView>(R.id.iv_best_friend_tag_edit)
            // Only this lookup passes true as the first argument; the other BestFriendResUtils
            // lookups pass false.
            ivEdit.setBackgroundResource(BestFriendResUtils.getTagEditRes(true, it.friendLevel))
            //处理等级
            val progressBar = view.findViewById<ProgressBar>(R.id.pb_level)
            // Integer percent, multiplied before dividing so that small ratios are not lost:
            // currentExp 35 and maxExp 80 give 3500 / 80 = 43, whereas 35 / 80 alone would be 0.
            // maxExp must not be zero.
            progressBar.progress = 100 * it.currentExp / it.maxExp
            val tvExperience = view.findViewById<TextView>(R.id.tv_experience)
            tvExperience.text = "${it.currentExp} / ${it.maxExp}"
            progressBar.progressDrawable = context!!.getDrawable(BestFriendResUtils.getProgressRes(false, it.friendLevel))
            val tvLevel = view.findViewById<TextView>(R.id.tv_level)
            // Html.fromHtml renders the label in the default color and the level value in white;
            // the next two lines follow the same pattern.
            tvLevel.text = Html.fromHtml("陪伴等级：<font color=\"#ffffff\">LV${it.companyLevel}</font>")
            //处理陪伴
            val tvTime = view.findViewById<TextView>(R.id.tv_promotion_item_time)
            tvTime.text = Html.fromHtml("陪伴时间：<font color=\"#ffffff\">${TimeFormatUtils.format(it.companyTime)}</font>")
            val tvDay = view.findViewById<TextView>(R.id.tv_date)
            tvDay.text = Html.fromHtml("成为挚友：<font color=\"#ffffff\">${TimeFormatUtils.format(it.createTime)}</font>天了")
            //处理挚友等级
            val ivRelieve = view.findViewById<ImageView>(R.id.iv_relieve)
            ivRelieve.setImageResource(BestFriendResUtils.getRelieveIconRes(it.friendLevel))
        }
        initListener()
    }

    private fun initListener() {
        //解除
        view!!.findViewById<ImageView>(R.id.iv_relieve).setOnClickListener {
            val confirmDialog = ConfirmDialog.create("", "", Gravity.CENTER, AutoSizeUtils.dp2px(context, 0f))
            confirmDialog.setOnConfirmClickListener(object : ConfirmDialog.OnConfirmClickListener {
                override fun onConfirm() {
                    // Dismisses first, then forwards the cardId and the position from the
                    // arguments to the listener.
                    dismiss()
                    onRelieveClickListener!!.onRelieve(bestFriend!!.cardId, position)
                }
            })
            // The context must be an AppCompatActivity, otherwise the cast throws; the confirm
            // dialog is shown on the activity's fragment manager.
            confirmDialog.show((context as AppCompatActivity).supportFragmentManager, "BestFriendDetailAdapter")
        }
        //商城
        view!!.findViewById<TextView>(R.id.tv_private_mall).setOnClickListener {
            // Ignores repeated taps that ClickUtils reports as too fast.
            if (ClickUtils.isFastClick()) {
                return@setOnClickListener
            }
            // The cardId is saved before the web page opens.
            ChatVoiceSettings.setBestFriendCardId(bestFriend!!.cardId)
            //跳转H5
            CommonWebViewActivity.start(context!!, WebUrl.getBestFriendMall())
        }
        //编辑标题
        view!!.findViewById<ImageView>(R.id.iv_best_friend_tag_edit).setOnClickListener {
            if (ClickUtils.isFastClick()) {
                return@setOnClickListener
            }
            //等级小于2
            if (bestFriend!!.companyLevel < 2) {
                ToastMessageUtils.show("亲密等级达到两级才可以编辑哦~")
                return@setOnClickListener
            }
            val dialog = TagInputDialog()
            dialog.setListener(object : TagInputDialog.TagSendListener {
                override fun onSend(title: String) {
                    dismiss()
                    // The title typed in TagInputDialog goes to the listener together with the
                    // card's id and position.
                    onRelieveClickListener!!.onRelieveWithTitle(bestFriend!!.cardId, position, title)
                }
            })
            dialog.show((context as AppCompatActivity).supportFragmentManager, "BestFriendDetailAdapter")
        }
    }

    /**
     * The property's setter is private, so this is the only way to attach the listener from
     * outside.
     */
    fun setRelieveClickListener(onRelieveClickListener: RelieveClickListener) {
        this.onRelieveClickListener = onRelieveClickListener
    }

    interface RelieveClickListener {
        fun onRelieve(cardId: Long, position: Int)
        fun onRelieveWithTitle(cardId: Long, position: Int, title: String)
    }
}
