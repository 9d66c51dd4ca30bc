/*
 * Binds the comments on a promotion detail page: commenter avatar, gender icon, nickname, comment
 * text and a relative posting time. convert delegates to bindCommentItem. That method also
 * registers the avatar as a child click target, so the owner's item-child click listener can react
 * to avatar taps.
 */
package com.talvevex.myyw.ui.promotion.adapter;

import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.blankj.utilcode.util.TimeUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.talvevex.myyw.R;
import com.talvevex.myyw.utils.ImageLoader2;
import com.talvevex.myyw.utils.TimeFormatter;
import com.pelridor.xchat_core.promotion.bean.PromotionDetailCommentBean;

import java.util.List;

public class PromotionDetailCommentAdapter extends BaseQuickAdapter<PromotionDetailCommentBean.CommentListDTO, BaseViewHolder> {


    public PromotionDetailCommentAdapter(@Nullable List<PromotionDetailCommentBean.CommentListDTO> data) {
        super(R.layout.adapter_promotion_comment_item, data);

    }

    @Override
    protected void convert(BaseViewHolder helper, PromotionDetailCommentBean.CommentListDTO item) {
        bindCommentItem(helper, item);

    }

    protected void bindCommentItem(BaseViewHolder helper, PromotionDetailCommentBean.CommentListDTO item) {
        helper.addOnClickListener(R.id.iv_promotion_detail_comment_item_image);
        ImageView ivGender = helper.getView(R.id.iv_promotion_detail_comment_item_gender);
        // The gender icon is set directly from resources rather than through ImageLoader2. Gender
        // 1 gives the boy icon and any other value gives the girl icon.
        if (item.getGender() == 1) {
            ivGender.setImageResource(R.drawable.sy_ic_msg_view_boy);
        } else {
            ivGender.setImageResource(R.drawable.sy_ic_msg_view_girl);
        }
        // Comment and nickname are set without a null fallback, unlike the time below.
        helper.setText(R.id.tv_promotion_detail_comment_item_content, item.getComment());
        helper.setText(R.id.tv_promotion_detail_comment_item_name, item.getNick());
        ImageLoader2.loadImage(mContext, item.getAvatar(), (ImageView) helper.getView(R.id.iv_promotion_detail_comment_item_image)
                , R.drawable.sy_ic_logo_default_img_square, R.drawable.sy_ic_logo_default_img_square);
        // createTime is parsed by TimeUtils.string2Millis and shown through
        // TimeFormatter.formatRelativeTime. A null time shows the 加载中 placeholder instead.
        if (item.getCreateTime() != null) {
            helper.setText(R.id.tv_promotion_detail_comment_item_time,
                    TimeFormatter.formatRelativeTime(TimeUtils.string2Millis(item.getCreateTime())));
        } else {
            helper.setText(R.id.tv_promotion_detail_comment_item_time, "加载中");
        }
    }

}
