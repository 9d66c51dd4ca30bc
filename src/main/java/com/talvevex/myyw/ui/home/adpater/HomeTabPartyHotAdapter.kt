/*
 * Binds ILabel items into rows of the adpter_home_tab_party_hot layout for a BaseQuickAdapter,
 * with convert passing each row's item to bindLabel. bindLabel loads the cover and sets the title,
 * formatted hot count, label and room id. It then colours the label through getLabelBackground.
 */
package com.talvevex.myyw.ui.home.adpater

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.talvevex.myyw.R
import com.talvevex.myyw.utils.ImageLoader2
import com.pelridor.erban.libcommon.utils.NumberFormatUtils
import com.pelridor.xchat_core.user.ILabel
import com.pelridor.xchat_framework.util.util.StringUtils2

/**
 * 首页-派对-热门adapter
 */
class HomeTabPartyHotAdapter<T : ILabel> : BaseQuickAdapter<T, BaseViewHolder>(R.layout.adpter_home_tab_party_hot) {

    override fun convert(helper: BaseViewHolder, item: T?) {
        bindLabel(helper, item)
    }

    protected open fun bindLabel(helper: BaseViewHolder, item: T?) {
        if (item == null) return
        try {
            ImageLoader2.loadImage(mContext, item.proxyCover, helper.getView<ImageView>(R.id.iv_label_cover))
            helper.setText(R.id.tv_label_description, item.proxyTitle)
                    .setText(R.id.tv_label_hot, NumberFormatUtils.formatNumber(item.roomHot.toString()))
                    .setText(R.id.tv_label_label, item.proxyLabel)
                    .setText(R.id.tv_room_id, "ID: ${item.roomId()}")
                    .setBackgroundRes(R.id.tv_label_label, getLabelBackground(item.proxyLabel))
                    .setVisible(R.id.tv_label_label, !StringUtils2.isEmpty(item.proxyLabel))
        } catch (ignored: Exception) {
        }
    }

    private fun getLabelBackground(labelText: String?): Int {
        // The default differs from HomeLabelAdapter: unknown or null labels get the same drawable
        // as "交友", and only five texts are matched.
        var resLabel = R.drawable.shape_r10_ffede6fe_rect
        when (labelText) {
            "新秀" -> resLabel = R.drawable.shape_r10_fffef7e6_rect
            "男神" -> resLabel = R.drawable.shape_r10_ffe8efff_rect
            "女神" -> resLabel = R.drawable.shape_r10_fffde4f9_rect
            "交友" -> resLabel = R.drawable.shape_r10_ffede6fe_rect
            "音乐" -> resLabel = R.drawable.shape_r10_ffeffee6_rect
        }
        return resLabel
    }
}
