/*
 * Binds ILabel items into rows of the adpter_home_label layout for a BaseQuickAdapter list.
 * BaseQuickAdapter calls convert for each row, and convert passes the item to bindLabel. bindLabel
 * loads the cover image and fills the title, online count, label and room id texts. It then styles
 * the label with a background that getLabelBackground picks from the label text.
 */
package com.talvevex.myyw.ui.home.adpater

import android.widget.ImageView
import com.blankj.utilcode.util.StringUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.talvevex.myyw.R
import com.talvevex.myyw.utils.ImageLoader2
import com.pelridor.xchat_core.user.ILabel

/**
 * 标签adapter
 */
class HomeLabelAdapter<T : ILabel> : BaseQuickAdapter<T, BaseViewHolder>(R.layout.adpter_home_label) {

    override fun convert(helper: BaseViewHolder, item: T?) {
        bindLabel(helper, item)
    }

    protected open fun bindLabel(helper: BaseViewHolder, item: T?) {
        // A null item sets nothing, so the recycled row keeps whatever it showed before.
        if (item == null) return
        // Any exception from the image load or the setter chain is swallowed, so every setter
        // after the failing one is skipped for this row.
        try {
            ImageLoader2.loadImage(mContext, item.proxyCover, helper.getView<ImageView>(R.id.iv_label_cover))
            // The room id renders as, e.g., "id: 1024". Label visibility follows StringUtils.isEmpty on the label
            // text.
            helper.setText(R.id.tv_label_description, item.proxyTitle)
                    .setText(R.id.tv_label_hot, item.proxyOnLineCount)
                    .setText(R.id.tv_label_label, item.proxyLabel)
                    .setText(R.id.tv_room_id, "id: ${item.roomId()}")
                    .setBackgroundRes(R.id.tv_label_label, getLabelBackground(item.proxyLabel))
                    .setVisible(R.id.tv_label_label, !StringUtils.isEmpty(item.proxyLabel))
        } catch (ignored: Exception) {
        }
    }

    /**
     * Maps eight known label texts to a drawable. Any other text, including null, falls back to
     * the same drawable as the first case.
     */
    private fun getLabelBackground(labelText: String?): Int {
        var resLabel = R.drawable.shape_r10_fffef7e6_rect
        when (labelText) {
            "新秀" -> resLabel = R.drawable.shape_r10_fffef7e6_rect
            "男神" -> resLabel = R.drawable.shape_r10_ffe8efff_rect
            "女神" -> resLabel = R.drawable.shape_r10_fffde4f9_rect
            "交友" -> resLabel = R.drawable.shape_r10_ffede6fe_rect
            "电台" -> resLabel = R.drawable.shape_r10_fffee6e6_rect
            "音乐" -> resLabel = R.drawable.shape_r10_ffeffee6_rect
            "陪玩" -> resLabel = R.drawable.shape_r10_ffe8ffe7_rect
            "推荐" -> resLabel = R.drawable.shape_r10_ffffe7e7_rect
        }
        return resLabel
    }
}
