/*
 * A RecyclerView adapter listing who received a red envelope, one row per ReceiveListBean with
 * avatar, nickname and coins received. Holder looks up the three views once for each row it
 * creates. onBindViewHolder then fills them by position from the current list.
 */
package com.talvevex.myyw.room.game.redpacket.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelridor.xchat_core.user.bean.RedEnvelopeRecordBean;
import com.talvevex.myyw.R;
import com.talvevex.myyw.utils.ImageLoader2;

import java.util.ArrayList;
import java.util.List;

/**
 * The receivers of a red envelope and the coins each got.
 */
public class RedEnvelopeDetailAdapter extends RecyclerView.Adapter<RedEnvelopeDetailAdapter.Holder> {
    private final Context context;
    /**
     * This list is never null: it starts empty, and setData replaces a null argument with an empty
     * list.
     */
    private List<RedEnvelopeRecordBean.ReceiveListBean> data = new ArrayList<>();

    public RedEnvelopeDetailAdapter(Context context) {
        this.context = context;
    }

    /**
     * This only replaces the list reference; it does not notify the RecyclerView.
     */
    public void setData(List<RedEnvelopeRecordBean.ReceiveListBean> data) {
        this.data = data == null ? new ArrayList<RedEnvelopeRecordBean.ReceiveListBean>() : data;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_red_packet_result, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        RedEnvelopeRecordBean.ReceiveListBean item = data.get(position);
        holder.nick.setText(item.getNick());
        // getMoney is followed by the coin suffix, so 20 gives "20金币".
        holder.gold.setText(item.getMoney() + "金币");
        ImageLoader2.loadImage(context, item.getAvatar(), holder.avatar);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final ImageView avatar;
        final TextView nick;
        final TextView gold;

        /**
         * The three lookups run once when the row is created, not on every bind.
         */
        Holder(View itemView) {
            super(itemView);
            avatar = itemView.findViewById(R.id.iv_red_pack_result_item_avatar);
            nick = itemView.findViewById(R.id.tv_red_pack_result_item_nick);
            gold = itemView.findViewById(R.id.tv_red_pack_result_item_gold);
        }
    }
}
