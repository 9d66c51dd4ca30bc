/*
 * Binds promotion missions into list cards showing the poster, the publisher's avatar, gender and
 * nickname, the sign-up count, tag, address, activity time, description and title. convert
 * delegates each row to bindPromotionRecItem. Each nullable text field falls back to the 加载中
 * placeholder. The confirm button is registered as a child click target, so the owner's item-child
 * listener receives taps on it.
 */
package com.talvevex.myyw.ui.promotion.adapter;

import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.widget.ImageView;

import com.blankj.utilcode.util.TimeUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.talvevex.myyw.R;
import com.talvevex.myyw.utils.ImageLoader2;
import com.talvevex.myyw.utils.TimeFormatter;
import com.pelridor.xchat_core.promotion.bean.PromotionListBean;

public class PromotionRecAdapter extends BaseQuickAdapter<PromotionListBean.MissionListDTO, BaseViewHolder> {
    protected PromotionRecAdapter() {
        super(0);
    }

    /**
     * Every field is rewritten on each bind. RecyclerView reuses row views, so a field left unset
     * would keep the previous item's value.
     */
    protected void bindPromotionRecItem(BaseViewHolder helper, PromotionListBean.MissionListDTO items) {

        helper.addOnClickListener(R.id.tv_promotion_item_confirm);
        // Only the first entry of the comma-separated Haibao_list is loaded, so "p1.png,p2.png"
        // shows "p1.png". A null value shows the default square logo.
        if (items.getHaibao_list() != null) {
            ImageLoader2.loadImage(this.mContext, items.getHaibao_list().split(",")[0], (ImageView) helper.getView(R.id.iv_promotion_item_picture),
                    R.drawable.sy_ic_logo_default_img_square, R.drawable.sy_ic_logo_default_img_square);

        } else {
            ImageLoader2.loadImage(this.mContext, R.drawable.sy_ic_logo_default_img_square, (ImageView) helper.getView(R.id.iv_promotion_item_picture));
        }
        ImageView ivGender = helper.getView(R.id.iv_promotion_item_user_gender);
        // Gender 1 shows the boy drawable and anything else the girl drawable. The drawable is set
        // at once through ContextCompat rather than through ImageLoader2.
        if (items.getGender() == 1) {
            ivGender.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.sy_ic_msg_view_boy));
        } else {
            ivGender.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.sy_ic_msg_view_girl));
        }


        ImageLoader2.loadImage(this.mContext, items.getAvatar(), (ImageView) helper.getView(R.id.iv_promotion_item_user_image),
                R.drawable.sy_ic_logo_default_img_square, R.drawable.sy_ic_logo_default_img_square);
        // Produces text such as "5人已报名" from a count of 5.
        helper.setText(R.id.tv_promotion_item_apply_num, items.getPeopleJoin() + "人已报名");
        if (items.getTypeName() != null) {
            helper.setText(R.id.tv_promotion_item_tag, items.getTypeName());
        } else {
            helper.setText(R.id.tv_promotion_item_tag, "加载中");
        }
        if (items.getAddress() != null) {
            helper.setText(R.id.tv_promotion_item_address, items.getAddress());
        } else {
            helper.setText(R.id.tv_promotion_item_address, "加载中");
        }
        // Unlike the join list, this adapter has no time-limit check and always takes the time
        // from actionTime. The value is parsed by TimeUtils.string2Millis and formatted by
        // TimeFormatter.formatChatTime.
        if (items.getActionTime() != null) {
            helper.setText(R.id.tv_promotion_item_time, TimeFormatter.formatChatTime(TimeUtils.string2Millis(items.getActionTime())));
        } else {
            helper.setText(R.id.tv_promotion_item_time, "加载中");
        }
        if (items.getDesc() != null) {
            helper.setText(R.id.tv_promotion_item_content, items.getDesc());
        } else {
            helper.setText(R.id.tv_promotion_item_content, "加载中");
        }
        if (items.getTitle() != null) {
            helper.setText(R.id.tv_promotion_item_title, items.getTitle());
        } else {
            helper.setText(R.id.tv_promotion_item_title, "加载中");
        }
        // The nickname falls back to the placeholder, like the other text fields.
        if (items.getNick() != null) {
            helper.setText(R.id.tv_promotion_item_username, items.getNick());
        } else {
            helper.setText(R.id.tv_promotion_item_username, "加载中");
        }
        helper.addOnClickListener(R.id.tv_promotion_item_confirm);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, PromotionListBean.MissionListDTO item) {
        bindPromotionRecItem(helper, item);
    }
}
