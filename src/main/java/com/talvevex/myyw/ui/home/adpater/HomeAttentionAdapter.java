/*
 * Binds followed users to item_home_attention rows: a background chosen by gender, the nickname,
 * the numeric ID and the avatar. An online badge is added only while the user is live in a room
 * whose uid is their own.
 */
package com.talvevex.myyw.ui.home.adpater;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.talvevex.myyw.R;
import com.talvevex.myyw.utils.ImageLoader2;
import com.pelridor.xchat_core.user.bean.AttentionInfo;

public class HomeAttentionAdapter extends BaseQuickAdapter<AttentionInfo, BaseViewHolder> {

    public HomeAttentionAdapter() {
        super(R.layout.item_home_attention);
    }

    @Override
    protected void convert(BaseViewHolder helper, AttentionInfo item) {
        bindAttention(helper, item);
    }

    protected void bindAttention(BaseViewHolder helper, AttentionInfo item){

        // Gender 1 gets one card background; every other value, including 0 or unexpected ones,
        // gets the other.
        if(item.getGender() == 1){
            helper.setBackgroundRes(R.id.rl_main, R.drawable.shape_e4eeff_15dp);
        }else{
            helper.setBackgroundRes(R.id.rl_main, R.drawable.shape_ffe8f0_15dp);
        }
        helper.setText(R.id.tv_name,item.getNick())
                .setText(R.id.tv_id,"ID: "+item.getErbanNo());
        ImageLoader2.loadImage(mContext, item.getAvatar(), (ImageView) helper.getView(R.id.iv_avatar));
        // setGone(id, true) makes a view visible and false hides it. Every path sets both badge
        // views, so a recycled row never keeps a badge from an earlier user. The badge needs a
        // room record, isValid, a positive online count, and a room uid equal to the user's uid. A
        // user sitting in someone else's room therefore shows no badge.
        if (item.getUserInRoom()!=null && item.isValid() && item.getUserInRoom().getOnlineNum()>0){
            if(item.getUid() == item.getUserInRoom().getUid()){
                helper.setGone(R.id.iv_valid,true).setGone(R.id.ll_online,true).setText(R.id.count,""+item.getUserInRoom().getOnlineNum());
                ImageLoader2.loadResImage(mContext,R.drawable.ic_new_online,(ImageView) helper.getView(R.id.iv));
            }else{
                helper.setGone(R.id.iv_valid,false).setGone(R.id.ll_online,false);
            }
        }else{
            helper.setGone(R.id.iv_valid,false).setGone(R.id.ll_online,false);
        }
    }
}
