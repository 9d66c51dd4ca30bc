/*
 * Binds each union member row: avatar, nickname, ID, gender icon and the tv_president view, plus a
 * remove button shown only when the logged-in uid equals the adapter's unionId. bindMember reads
 * the current uid from IAuthCore on every bind, so the button follows the current login. Taps on
 * the button reach the child click listener that the screen using this adapter sets.
 */
package com.talvevex.myyw.ui.union.adapter

import android.widget.ImageView
import com.blankj.utilcode.util.ColorUtils
import com.blankj.utilcode.util.StringUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.talvevex.myyw.R
import com.talvevex.myyw.utils.ImageLoader2
import com.pelridor.xchat_core.auth.IAuthCore
import com.pelridor.xchat_core.union.bean.MemberListBean
import com.pelridor.xchat_framework.coremanager.CoreManager

/**
 * Compared as a string with the logged-in uid; a null value never matches, so the remove button
 * then stays hidden on every row.
 */
class UnionMemberAdapter(private var unionId: String?) :
        BaseQuickAdapter<MemberListBean, BaseViewHolder>(R.layout.adapter_union_number) {
    override fun convert(helper: BaseViewHolder?, item: MemberListBean?) {
        bindMember(helper, item)
    }

    /**
     * 绑定数据
     */
    protected fun bindMember(helper: BaseViewHolder?, memberBean: MemberListBean?) {
        if (memberBean == null || helper == null) {
            return
        }
        // avatar
        val civAvatar = helper.getView(R.id.civ_avatar) as ImageView
        ImageLoader2.loadImage(
            civAvatar.context,
            memberBean.avatar,
            civAvatar,
            R.drawable.sy_ic_logo_default_img_square
        )
        //角色状态
        val roleStatus = memberBean.roleStatus
        val uid = memberBean.uid //用户id
        val mErbanNo = memberBean.erbanNo
        val uid2 = CoreManager.getCore(IAuthCore::class.java).currentUid
        val unionIdSame = StringUtils.equals(unionId, uid2.toString())
        // Example: with unionId "1001" and logged-in uid 1001, every row shows "移出" except the row
        // whose uid is 1001.
        if (unionIdSame) {
            if (StringUtils.equals(uid2.toString(), uid.toString())) {
                helper.setVisible(R.id.tv_remove, false)
            } else {
                helper.setVisible(R.id.tv_remove, true)
                    .setText(R.id.tv_remove, "移出")
                    .setTextColor(R.id.tv_remove, ColorUtils.getColor(R.color.color_ffcccccc))
                    .setBackgroundRes(R.id.tv_remove, R.drawable.shape_r13_cccccc_s1)
            }
        } else {
            helper.setVisible(R.id.tv_remove, false)
        }
        // A gender of 1 picks the boy icon and any other value the girl icon; tv_president is
        // visible only when roleStatus is 1.
        helper.setText(R.id.tv_name, memberBean.nick)
            .setText(R.id.tv_id, "ID:" + mErbanNo)
            .setImageResource(
                R.id.iv_sex,
                if (memberBean.gender == 1) R.drawable.sy_ic_msg_view_boy else R.drawable.sy_ic_msg_view_girl
            )
            .setVisible(R.id.tv_president, roleStatus == 1)
            .addOnClickListener(R.id.tv_remove)
    }
}
