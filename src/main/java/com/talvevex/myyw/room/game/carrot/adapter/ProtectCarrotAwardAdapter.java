/*
 * Binds each EggGiftInfo prize of a carrot draw to a row. The row shows the name, the count after
 * "x" (so 10 reads "x10") and the picture loaded from its URL.
 */
package com.talvevex.myyw.room.game.carrot.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelridor.xchat_core.gift.EggGiftInfo;
import com.talvevex.myyw.R;
import com.talvevex.myyw.utils.ImageLoader2;

/**
 * The prizes of one carrot draw: picture, name and how many.
 */
public class ProtectCarrotAwardAdapter extends BaseQuickAdapter<EggGiftInfo, BaseViewHolder> {

    public ProtectCarrotAwardAdapter() {
        // Starts with a null list, which the base adapter holds as an empty one.
        super(R.layout.item_protect_carrot_award, null);
    }

    @Override
    protected void convert(BaseViewHolder helper, EggGiftInfo item) {
        helper.setText(R.id.tv_award_name, item.getGiftName());
        helper.setText(R.id.tv_award_num, "x" + item.getGiftNum());
        ImageLoader2.loadImage(mContext, item.getPicUrl(), (ImageView) helper.getView(R.id.iv_award_pic));
    }
}
