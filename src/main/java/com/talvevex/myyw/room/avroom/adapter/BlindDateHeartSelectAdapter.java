/*
 * Lists users by nick and avatar and highlights the one whose data index equals selectedPosition.
 * The caller stores the pick with setSelectedPosition. That setter does not refresh the list, so
 * the caller must notify the adapter for the highlight to move.
 */
package com.talvevex.myyw.room.avroom.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelridor.xchat_core.user.bean.UserInfo;
import com.talvevex.myyw.R;
import com.talvevex.myyw.utils.ImageLoader2;

import java.util.List;

/**
 * The seated users one may pick as heartbeat choice; the picked one is highlighted.
 */
public class BlindDateHeartSelectAdapter extends BaseQuickAdapter<UserInfo, BaseViewHolder> {
    /** -1 while nobody is picked. */
    private int selectedPosition = -1;

    public BlindDateHeartSelectAdapter(List<UserInfo> data) {
        super(R.layout.item_blind_date_heart_select, data);
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    @Override
    protected void convert(BaseViewHolder helper, UserInfo item) {
        helper.setText(R.id.tv_heart_select_nick, item.getNick());
        ImageLoader2.loadImage(mContext, item.getAvatar(), (ImageView) helper.getView(R.id.iv_heart_select_avatar));
        // Adapter positions count header views, so they are subtracted to get the data index. With
        // one header, the holder at adapter position 3 is data item 2.
        boolean selected = helper.getAdapterPosition() - getHeaderLayoutCount() == selectedPosition;
        helper.getView(R.id.ll_heart_select_item).setBackgroundResource(
                selected ? R.drawable.shape_heart_select_checked : R.drawable.shape_heart_select_normal);
    }
}
