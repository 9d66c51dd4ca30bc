/*
 * Binds a union row with only its logo, name and ID, casting each Any item to UnionSubListBean.
 */
package com.talvevex.myyw.ui.union.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.talvevex.myyw.R
import com.talvevex.myyw.utils.ImageLoader2
import com.pelridor.xchat_core.union.bean.UnionSubListBean

class UnionSubAdapter : BaseQuickAdapter<Any, BaseViewHolder>(R.layout.adapter_union_sub) {
    override fun convert(helper: BaseViewHolder?, item: Any?) {
        bindItem(helper, item as UnionSubListBean?)
    }

    /**
     * 绑定数据
     */
    protected fun bindItem(helper: BaseViewHolder?, item: UnionSubListBean?) {
        // A null item or holder binds nothing, so the reused row keeps whatever it showed last.
        if (item == null || helper == null) {
            return
        }

        // avatar
        val civAvatar = helper.getView(R.id.civ_avatar) as ImageView
        ImageLoader2.loadImage(
            civAvatar.context,
            item.familyLogo,
            civAvatar,
            R.drawable.sy_ic_logo_default_img_square
        )
        // The id is prefixed with "ID:", the same format the other union adapters use.
        helper.setText(R.id.tv_name, item.familyName)
            .setText(R.id.tv_id, "ID:" + item.familyId)
    }


}
