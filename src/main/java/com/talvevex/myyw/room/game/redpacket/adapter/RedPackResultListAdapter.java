/*
 * Binds each RedPacketListBean of a grabbed packet to a row, using the same row layout as the
 * envelope receiver list. Each row shows the nickname, the coins received (getNumber plus the coin
 * suffix, so 5 gives "5金币") and the avatar.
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
 * Who grabbed a red packet and how many coins each got.
 */
public class RedPackResultListAdapter extends BaseQuickAdapter<RedPacketListBean, BaseViewHolder> {

    /**
     * The given list becomes the base adapter's data.
     */
    public RedPackResultListAdapter(List<RedPacketListBean> data) {
        super(R.layout.item_red_packet_result, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, RedPacketListBean item) {
        helper.setText(R.id.tv_red_pack_result_item_nick, item.getNick());
        helper.setText(R.id.tv_red_pack_result_item_gold, item.getNumber() + "金币");
        ImageLoader2.loadImage(mContext, item.getAvatar(), (ImageView) helper.getView(R.id.iv_red_pack_result_item_avatar));
    }
}
