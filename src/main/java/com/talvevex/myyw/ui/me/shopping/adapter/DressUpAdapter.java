/*
 * Binds one grid cell per item from one of two lists, chosen by the type passed with the data:
 * type 2 reads the gift list and every other type reads the dress-up list. setData replaces both
 * lists at once and refreshes the whole grid, so the row count and the bound rows always come from
 * the same list. Each cell shows a picture loaded through ImageLoader2, a name and a count line.
 */
package com.talvevex.myyw.ui.me.shopping.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelridor.xchat_core.user.bean.DressUpBean;
import com.pelridor.xchat_core.user.bean.GiftWallInfo;
import com.talvevex.myyw.R;
import com.talvevex.myyw.utils.ImageLoader2;

import java.util.ArrayList;
import java.util.List;

/**
 * A grid of dress-ups (type 0 headwear, 1 cars: picture, name, days left) or of a gift wall
 * (type 2: picture, name, times received).
 */
public class DressUpAdapter extends RecyclerView.Adapter<DressUpAdapter.Holder> {
    private final Context context;
    private final List<GiftWallInfo> gifts = new ArrayList<>();
    private final List<DressUpBean> dressUps = new ArrayList<>();
    /**
     * Decides which list is used, 2 for gifts and anything else for dress-ups; only setData sets
     * it.
     */
    private int type;

    public DressUpAdapter(Context context) {
        this.context = context;
    }

    /**
     * Copies the given lists into its own, so a later change by the caller does not reach the
     * grid, and a null list leaves that side empty. E.g. setData(null, cars, 1) shows the cars and
     * counts cars.size() rows.
     */
    public void setData(List<GiftWallInfo> giftList, List<DressUpBean> dressUpList, int type) {
        this.type = type;
        gifts.clear();
        dressUps.clear();
        if (giftList != null) {
            gifts.addAll(giftList);
        }
        if (dressUpList != null) {
            dressUps.addAll(dressUpList);
        }
        notifyDataSetChanged();
    }

    /**
     * Behaves exactly like setData: the data is replaced, not appended.
     */
    public void updateData(List<GiftWallInfo> giftList, List<DressUpBean> dressUpList, int type) {
        setData(giftList, dressUpList, type);
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_dress_up, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        // Must make the same choice as getItemCount, or position would index the wrong list.
        if (type == 2) {
            GiftWallInfo gift = gifts.get(position);
            ImageLoader2.loadImage(context, gift.getPicUrl(), holder.pic);
            holder.name.setText(gift.getGiftName());
            // 3 receipts show as "x3".
            holder.count.setText("x" + gift.getReciveCount());
        } else {
            DressUpBean dressUp = dressUps.get(position);
            ImageLoader2.loadImage(context, dressUp.getPic(), holder.pic);
            holder.name.setText(dressUp.getName());
            // 7 days left show as "7天".
            holder.count.setText(dressUp.getDays() + "天");
        }
    }

    @Override
    public int getItemCount() {
        return type == 2 ? gifts.size() : dressUps.size();
    }

    static final class Holder extends RecyclerView.ViewHolder {
        final ImageView pic;
        final TextView name;
        final TextView count;

        Holder(View itemView) {
            super(itemView);
            pic = itemView.findViewById(R.id.iv_dress_up_pic);
            name = itemView.findViewById(R.id.tv_dress_up_name);
            count = itemView.findViewById(R.id.tv_dress_up_count);
        }
    }
}
