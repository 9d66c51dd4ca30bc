/*
 * Binds each HomeRoom to a row of item_home_normal_room showing the title, online count, ID,
 * avatar, two tag images and an optional frame; convert hands every item to bindRoom, which
 * subclasses can override or reuse.
 */
package com.talvevex.myyw.ui.home.adpater;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.talvevex.myyw.R;
import com.talvevex.myyw.utils.ImageLoader2;
import com.pelridor.xchat_core.home.HomeRoom;

public class HomeNormalAdapter extends BaseQuickAdapter<HomeRoom, BaseViewHolder> {

    public HomeNormalAdapter() {
        super(R.layout.item_home_normal_room);
    }

    @Override
    protected void convert(BaseViewHolder helper, HomeRoom item) {
        bindRoom(helper, item);
    }


    protected void bindRoom(BaseViewHolder helper, HomeRoom homeRoom) {
        // A null item leaves the recycled row showing whatever it held before.
        if (homeRoom == null) return;
        ImageView iv_online_anim = helper.getView(R.id.iv_online_anim);
        ImageLoader2.loadDrawable(mContext, R.drawable.ic_new_online, iv_online_anim);

        // Appending an empty string turns the count and the number into text for setText.
        helper.setText(R.id.tv_title, homeRoom.getTitle())
                .setText(R.id.tv_count, homeRoom.getOnlineNum() + "")
                .setText(R.id.tv_erban_no, "ID: " + homeRoom.getErbanNo());
        ImageView ivAvatar = helper.getView(R.id.iv_avatar);
        ImageLoader2.loadImage(mContext, homeRoom.getAvatar(), ivAvatar);

        ImageView iv_tag = helper.getView(R.id.iv_tag);
        ImageLoader2.loadTagImage(mContext, homeRoom.tagPict, iv_tag);
        ImageView iv_custom_tag = helper.getView(R.id.iv_custom_tag);
        ImageLoader2.loadTagImage(mContext, homeRoom.getCustomLabel(), iv_custom_tag);

        ImageView iv_custom_tag_frame = helper.getView(R.id.iv_custom_tag_frame);
        // Both branches set visibility, so a recycled row never keeps a frame from an earlier
        // room; a null or empty URL hides the frame with GONE, which also frees its space.
        if (!TextUtils.isEmpty(homeRoom.getFrameUrl())) {
            iv_custom_tag_frame.setVisibility(View.VISIBLE);
            ImageLoader2.displayImage(mContext, homeRoom.getFrameUrl(), iv_custom_tag_frame);
        } else {
            iv_custom_tag_frame.setVisibility(View.GONE);
        }
    }
}
