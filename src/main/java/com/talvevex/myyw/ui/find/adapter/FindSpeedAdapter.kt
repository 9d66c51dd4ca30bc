/*
 * Binds one user per list row: convert casts each item to UserInfo, and bindUserInfo styles the
 * row by gender. It then fills in the avatar, nickname and ID, and registers the chat button as a
 * child click.
 */
package com.talvevex.myyw.ui.find.adapter

import android.widget.ImageView
import android.support.v4.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.talvevex.myyw.R
import com.talvevex.myyw.utils.ImageLoadUtils
import com.pelridor.xchat_core.user.bean.UserInfo

class FindSpeedAdapter protected constructor() : BaseQuickAdapter<Any?, BaseViewHolder?>(0) {

    override fun convert(baseViewHolder: BaseViewHolder?, any: Any?) {
        bindUserInfo(baseViewHolder, any as UserInfo?)
    }

    protected fun bindUserInfo(helper: BaseViewHolder?, userInfo: UserInfo?) {
        // Only gender 1 gets the 91C8FE-named background, the 91C8FE-named text colors and the man
        // icon. Every other value, including 0, gets the A794FF/A491FE-named styling and the woman
        // icon.
        if (userInfo!!.getGender() == 1) {
            helper!!
                .setBackgroundRes(R.id.ll_content, R.drawable.shape_91c8fe_alpha_50_10dp)
                .setImageResource(R.id.iv_gender, R.drawable.sy_ic_common_man)
                .setText(R.id.tv_desc, "帅气的萌萌小兔来啦~")
                .setTextColor(R.id.tv_desc, ContextCompat.getColor(mContext, R.color.color_91C8FE))
                .setTextColor(R.id.tv_user_id, ContextCompat.getColor(mContext, R.color.color_91C8FE))
        } else {
            helper!!
                .setBackgroundRes(R.id.ll_content, R.drawable.shape_a794ff_alpha_50_10dp)
                .setImageResource(R.id.iv_gender, R.drawable.sy_ic_common_woman)
                .setText(R.id.tv_desc, "萌萌的宝贝小兔来啦~")
                .setTextColor(R.id.tv_desc, ContextCompat.getColor(mContext, R.color.color_A491FE))
                .setTextColor(R.id.tv_user_id, ContextCompat.getColor(mContext, R.color.color_A491FE))
        }
        // Avatar, nickname and ID are set the same way for every gender; for example, a
        // getErbanNo() of 12345 shows as "ID:12345".
        ImageLoadUtils.loadAvatar(mContext, userInfo.getAvatar(), helper.getView<ImageView>(R.id.iv_avatar))
        // addOnClickListener sends iv_chat taps to the adapter's item-child click listener instead
        // of the row click.
        helper
            .setText(R.id.tv_name, userInfo.getNick())
            .setText(R.id.tv_user_id, "ID:" + userInfo.getErbanNo())
            .addOnClickListener(R.id.iv_chat)
    }
}
