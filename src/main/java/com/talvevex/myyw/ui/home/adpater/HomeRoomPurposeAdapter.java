/*
 * Binds HomePurposeRoom items to adapter_home_purpose_room_item cells that show only the room's
 * picture as a cover; convert delegates to bindPurposeRoom so subclasses can extend the binding.
 */
package com.talvevex.myyw.ui.home.adpater;

import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.talvevex.myyw.R;
import com.talvevex.myyw.utils.ImageLoader2;
import com.pelridor.xchat_core.home.HomePurposeRoom;

import java.util.List;

public class HomeRoomPurposeAdapter extends BaseQuickAdapter<HomePurposeRoom, BaseViewHolder> {

    public HomeRoomPurposeAdapter(@Nullable List<HomePurposeRoom> data) {
        super(R.layout.adapter_home_purpose_room_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, HomePurposeRoom item) {
        bindPurposeRoom(helper, item);
    }

    protected void bindPurposeRoom(BaseViewHolder helper, HomePurposeRoom roomItem) {
        final ImageView coverImg = helper.getView(R.id.iv_cover);
        // getPict supplies the cover URL, which is loaded with the ImageView's own context.
        ImageLoader2.loadImage(coverImg.getContext(), roomItem.getPict(), coverImg);

    }
}
