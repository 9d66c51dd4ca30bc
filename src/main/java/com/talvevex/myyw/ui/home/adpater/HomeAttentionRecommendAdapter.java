/*
 * Binds recommended users to cards with a follow button whose label, text colour and background
 * follow isFan. Clicks on that button are reported as child clicks. The owner handles following
 * through the adapter's item-child click listener and must rebind the row after changing isFan.
 */
package com.talvevex.myyw.ui.home.adpater;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.talvevex.myyw.R;
import com.talvevex.myyw.utils.ImageLoader2;
import com.pelridor.xchat_core.user.bean.AttentionInfo;

public class HomeAttentionRecommendAdapter extends BaseQuickAdapter<AttentionInfo, BaseViewHolder> {

    /**
     * Passes layout id 0 to the base constructor. Being protected, the constructor can only be
     * called from this package or a subclass.
     */
    protected HomeAttentionRecommendAdapter() {
        super(0);
    }

    @Override
    protected void convert(BaseViewHolder helper, AttentionInfo item) {
        bindRecommend(helper,item);
    }

    protected void bindRecommend(BaseViewHolder helper, AttentionInfo item) {

        if(item.getGender() == 1){
            helper.setBackgroundRes(R.id.rl_item, R.drawable.shape_e4eeff_15dp);
        }else{
            helper.setBackgroundRes(R.id.rl_item, R.drawable.shape_ffe8f0_15dp);
        }
        ImageLoader2.loadImage(mContext, item.getAvatar(), (ImageView) helper.getView(R.id.iv_room_pic));
        helper.setText(R.id.tv_room_title,item.getNick())
                .setText(R.id.tv_id,"ID: "+item.getErbanNo());
        // isFan true shows the followed text and style; false shows the follow prompt. Both
        // branches set text, colour and background, so recycled rows never mix states.
        if(item.isFan()) {
            helper.setText(R.id.room_attention, "已关注")
                    .setTextColor(R.id.room_attention, mContext.getResources().getColor(R.color.color_A491FE))
                    .setBackgroundRes(R.id.room_attention, R.drawable.kuang_home_had_attention_btn);
        } else {
            helper.setText(R.id.room_attention, "关注")
                    .setTextColor(R.id.room_attention, mContext.getResources().getColor(R.color.white))
                    .setBackgroundRes(R.id.room_attention, R.drawable.shape_home_attention_btn);
        }
        // Registered on each bind, so every reused row reports taps on room_attention to the
        // item-child listener.
        helper.addOnClickListener(R.id.room_attention);
    }
}
