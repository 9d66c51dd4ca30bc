/*
 * Binds one ranked union row with rank, logo, name, ID and member count. The rank comes from the
 * item's index in the adapter's data: the first three show rank images and the rest show numbers.
 */
package com.talvevex.myyw.ui.union.adapter

import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.talvevex.myyw.R
import com.talvevex.myyw.utils.ImageLoader2
import com.pelridor.xchat_core.union.bean.UnionListBean

/**
 * Items are typed as Any, so convert casts each one to FamilyListBean; an item of any other type
 * throws ClassCastException.
 */
class UnionSortAdapter : BaseQuickAdapter<Any, BaseViewHolder>(R.layout.adapter_union_sort) {
    override fun convert(helper: BaseViewHolder?, item: Any?) {
        bindItem(helper, item as UnionListBean.FamilyListBean?)
    }

    /**
     * 绑定数据
     */
    protected fun bindItem(helper: BaseViewHolder?, item: UnionListBean.FamilyListBean?) {
        if (item == null || helper == null) {
            return
        }
        val tvSort = helper.getView(R.id.tv_sort) as TextView
        // indexOf compares with equals and returns the first match, so equal items show the same
        // rank.
        val position = mData.indexOf(item)
        // Example: indexes 0 to 2 clear the text and show rank images 1 to 3, while index 3 clears
        // the background and shows "4". Each branch resets what the others set because row views
        // are reused.
        when (position) {
            0 -> {
                tvSort.text = ""
                tvSort.setBackgroundResource(R.drawable.sy_ic_union_view_rank_1)
            }
            1 -> {
                tvSort.text = ""
                tvSort.setBackgroundResource(R.drawable.sy_ic_union_view_rank_2)
            }
            2 -> {
                tvSort.text = ""
                tvSort.setBackgroundResource(R.drawable.sy_ic_union_view_rank_3)
            }
            else -> {
                tvSort.background = null
                tvSort.text = (position + 1).toString()
            }
        }
        // avatar
        val civAvatar = helper.getView(R.id.civ_avatar) as ImageView
        ImageLoader2.loadImage(
            civAvatar.context,
            item.familyLogo,
            civAvatar,
            R.drawable.sy_ic_logo_default_img_square
        )
        helper.setText(R.id.tv_name, item.familyName)
            .setText(R.id.tv_id, "ID:" + item.familyId)
            .setText(R.id.tv_member_count, item.member.toString() + "人")
    }


}
