/*
 * Binds each open RedPacketListBean to a row showing the sender's nickname, the remarks, the total
 * coins and the avatar. It registers the grab icon for child clicks, so the host reacts through
 * the base adapter's item child click listener.
 */
package com.talvevex.myyw.room.game.redpacket.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelridor.xchat_core.room.bean.RedPacketListBean;
import com.talvevex.myyw.R;
import com.talvevex.myyw.utils.ImageLoader2;

import java.util.List;

/**
 * The room's open red packets: sender, remark, coins, and a grab button (item child click).
 */
public class RedPacketListAdapter extends BaseQuickAdapter<RedPacketListBean, BaseViewHolder> {

    public RedPacketListAdapter(List<RedPacketListBean> data) {
        super(R.layout.item_red_packet_list, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, RedPacketListBean item) {
        helper.setText(R.id.tv_red_pack_item_nick, item.getNick());
        helper.setText(R.id.tv_red_pack_item_desc, item.getRemarks());
        helper.setText(R.id.tv_red_pack_item_total, item.getTotalAmount() + "金币");
        ImageLoader2.loadImage(mContext, item.getAvatar(), (ImageView) helper.getView(R.id.iv_red_pack_item_avatar));
        // Without this registration, taps on the grab icon never reach the item child click
        // listener.
        helper.addOnClickListener(R.id.iv_red_pack_item_grab);
    }
}
