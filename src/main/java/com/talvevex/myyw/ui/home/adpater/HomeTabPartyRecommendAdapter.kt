/*
 * Binds ILabel items into the adapter_home_tab_party_hot_recommend layout for a BaseQuickAdapter,
 * with convert delegating each row to bindLabel. Unlike HomeTabPartyHotAdapter, it sets no hot
 * count and never changes the label's visibility.
 */
package com.talvevex.myyw.ui.home.adpater

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.talvevex.myyw.R
import com.talvevex.myyw.utils.ImageLoader2
import com.pelridor.xchat_core.user.ILabel

class HomeTabPartyRecommendAdapter<T : ILabel> : BaseQuickAdapter<T, BaseViewHolder>(R.layout.adapter_home_tab_party_hot_recommend) {

    override fun convert(helper: BaseViewHolder, item: T?) {
        bindLabel(helper, item)
    }

    protected open fun bindLabel(helper: BaseViewHolder, item: T?) {
        if (item == null) return
        // Exceptions are dropped, so a failing cover load or setter leaves the rest of the row
        // unset.
        try {
            ImageLoader2.loadImage(mContext, item.proxyCover, helper.getView<ImageView>(R.id.iv_label_cover))
            helper.setText(R.id.tv_label_description, item.proxyTitle)
                    .setText(R.id.tv_label_label, item.proxyLabel)
                    .setText(R.id.tv_room_id, "ID:${item.roomId()}")
                    .setBackgroundRes(R.id.tv_label_label, getLabelBackground(item.proxyLabel))
        } catch (ignored: Exception) {
        }
    }

    /**
     * This uses the same five-label table and fallback as HomeTabPartyHotAdapter.
     */
    private fun getLabelBackground(labelText: String?): Int {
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
