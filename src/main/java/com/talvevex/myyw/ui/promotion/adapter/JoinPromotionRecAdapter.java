/*
 * Binds promotion missions into cards for the join-promotion list: poster, publisher avatar and
 * gender, sign-up count, tag, address, time, description and title. convert delegates each row to
 * bindJoinItem. Every nullable text field falls back to the 加载中 placeholder, so a partly loaded
 * item still renders.
 */
package com.talvevex.myyw.ui.promotion.adapter;

import android.view.View;
import android.widget.ImageView;

import com.blankj.utilcode.util.TimeUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.talvevex.myyw.R;
import com.talvevex.myyw.utils.ImageLoader2;
import com.talvevex.myyw.utils.TimeFormatter;
import com.pelridor.xchat_core.promotion.bean.PromotionListBean;

import java.util.List;

public class JoinPromotionRecAdapter extends BaseQuickAdapter<PromotionListBean.MissionListDTO,BaseViewHolder> {
    private int selectedPosition = -1;


    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    public JoinPromotionRecAdapter(List<PromotionListBean.MissionListDTO> mList) {
        super(R.layout.adapter_promotion_item, mList);


    }

    @Override
    protected void convert(BaseViewHolder helper, PromotionListBean.MissionListDTO item) {
        bindJoinItem(helper,item);
    }

    protected void bindJoinItem(BaseViewHolder helper, PromotionListBean.MissionListDTO items){
        // The confirm button is hidden on every row of this list.
        helper.getView(R.id.tv_promotion_item_confirm).setVisibility(View.GONE);
        if (items.getHaibao_list() != null) {
            // Haibao_list is a comma-separated string, and only its first entry is shown. For
            // example, "a.jpg,b.jpg" loads "a.jpg". A null value loads the default square logo
            // instead.
            ImageLoader2.loadImage(this.mContext, items.getHaibao_list().split(",")[0], (ImageView) helper.getView(R.id.iv_promotion_item_picture),
                    R.drawable.sy_ic_logo_default_img_square, R.drawable.sy_ic_logo_default_img_square);

        } else {
            ImageLoader2.loadImage(this.mContext, R.drawable.sy_ic_logo_default_img_square, (ImageView) helper.getView(R.id.iv_promotion_item_picture));
        }
        // Gender 1 gets the boy icon; any other value gets the girl icon.
        if (items.getGender() == 1) {
            ImageLoader2.loadImage(this.mContext, R.drawable.sy_ic_msg_view_boy, (ImageView) helper.getView(R.id.iv_promotion_item_user_gender));
        } else {
            ImageLoader2.loadImage(this.mContext, R.drawable.sy_ic_msg_view_girl, (ImageView) helper.getView(R.id.iv_promotion_item_user_gender));
        }

        ImageLoader2.loadImage(this.mContext, items.getAvatar(), (ImageView) helper.getView(R.id.iv_promotion_item_user_image),
                R.drawable.sy_ic_logo_default_img_square, R.drawable.sy_ic_logo_default_img_square);
        // The count is joined to the 人已报名 suffix, so 12 becomes "12人已报名".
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
        // Only time-limited missions show a date. Their missionTime string is parsed by
        // TimeUtils.string2Millis and formatted by TimeFormatter.formatChatTime, with 加载中 shown
        // for a null time. Missions without a limit show 不限 and ignore missionTime entirely.
        if (items.isLimitTime()) {
            if (items.getMissionTime() != null) {
                helper.setText(R.id.tv_promotion_item_time, TimeFormatter.formatChatTime(TimeUtils.string2Millis(items.getMissionTime())));
            } else {
                helper.setText(R.id.tv_promotion_item_time, "加载中");
            }
        } else {
            helper.setText(R.id.tv_promotion_item_time, "不限");
        }
        // Each field is rewritten on every bind, with the placeholder as fallback. RecyclerView
        // reuses row views, so a recycled card never keeps the previous item's text.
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
        helper.addOnClickListener(R.id.tv_promotion_item_confirm);
    }
}
