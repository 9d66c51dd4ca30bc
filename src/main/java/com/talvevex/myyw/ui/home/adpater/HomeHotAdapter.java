/*
 * Renders the hot-room feed as a multi-type list: each HomeRoom's itemType picks a plain room
 * card, a rising-popularity tag heading, or a horizontal strip of recommended rooms. The strip is
 * its own RecyclerView backed by a HomeHotItemRecyclerAdapter. Tapping one of its entries opens
 * AVRoomActivity for that room's uid.
 */
package com.talvevex.myyw.ui.home.adpater;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.talvevex.myyw.R;
import com.talvevex.myyw.room.AVRoomActivity;
import com.talvevex.myyw.utils.ImageLoader2;
import com.pelridor.erban.libcommon.utils.CollectionUtils;
import com.pelridor.xchat_core.home.HomeRoom;

import java.util.List;

/**
 * 热门房间，含人气飙升、推荐的房间列表
 *
 */
public class HomeHotAdapter extends BaseMultiItemQuickAdapter<HomeRoom, BaseViewHolder> {

    /**
     * Starts with no data; rows arrive later through the base adapter's data setters. The base
     * multi-item adapter chooses each row's layout from itemType, so a layout must be registered
     * for every type before binding.
     */
    protected HomeHotAdapter() {
        super(null);
    }

    @Override
    protected void convert(BaseViewHolder helper, HomeRoom item) {
        bindRoom(helper, item);
    }

    protected void bindRoom(BaseViewHolder helper, HomeRoom item) {
        if (item == null) {
            return;
        }
        // Type 0 is a room card, 2 is the tag heading and 1 is the recommend strip. Any other
        // value binds nothing and leaves the row as inflated.
        switch (item.getItemType()) {
            case 0:
                bindNormalRoom(helper, item);
                break;
            case 2:
                bindRisingTag(helper, item);
                break;
            case 1:
                bindRecommendList(helper, item);
            default:
        }
    }

    /**
     * Sets only fixed text and icon; none of the item's fields are read.
     */
    private void bindRisingTag(BaseViewHolder helper, HomeRoom item) {
        helper.setText(R.id.tag_name, "人气飙升")
                .setImageResource(R.id.tag_img, R.drawable.sy_ic_common_fire);
    }

    private void bindNormalRoom(BaseViewHolder helper, HomeRoom item) {
        ImageView onlineAnim = helper.getView(R.id.iv_online_anim);
        // The online animation comes from a local drawable on every bind, independent of the room
        // data.
        ImageLoader2.loadResImage(mContext, R.drawable.ic_new_online, onlineAnim);
        helper.setText(R.id.tv_title, item.getTitle())
                .setText(R.id.tv_count, "" + item.getOnlineNum())
                .setText(R.id.tv_erban_no, "ID: " + item.getErbanNo());

        ImageView ivAvatar = helper.getView(R.id.iv_avatar);
        ImageLoader2.loadImage(mContext, item.getAvatar(), ivAvatar);
        ImageView ivTag = helper.getView(R.id.iv_tag);
        // tagPict is read as a public field rather than through a getter.
        ImageLoader2.loadTagImage(mContext, item.tagPict, ivTag);

        ImageView ivCustomLabel = helper.getView(R.id.iv_custom_tag);
        ImageLoader2.loadTagImage(mContext, item.getCustomLabel(), ivCustomLabel);

        ImageView ivCustomFrame = helper.getView(R.id.iv_custom_tag_frame);
        // The frame view is hidden when there is no frame URL, so a recycled card never shows an
        // earlier room's frame.
        if (!TextUtils.isEmpty(item.getFrameUrl())) {
            ivCustomFrame.setVisibility(View.VISIBLE);
            ImageLoader2.loadFrameImage(mContext, item.getFrameUrl(), ivCustomFrame);
        } else {
            ivCustomFrame.setVisibility(View.GONE);
        }
    }

    /**
     * Each bind builds a fresh horizontal layout manager and adapter for the nested list. When the
     * recommend list is null or empty, the method returns without configuring the nested
     * RecyclerView.
     */
    private void bindRecommendList(BaseViewHolder helper, HomeRoom item) {
        List<HomeRoom> recommendList = item.getRecommendList();
        if (CollectionUtils.isEmpty(recommendList)) {
            return;
        }
        RecyclerView rv = helper.getView(R.id.iv_room_hot_list_recycler);
        rv.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        HomeHotItemRecyclerAdapter adapter = new HomeHotItemRecyclerAdapter();
        rv.setAdapter(adapter);
        adapter.setNewData(recommendList);
        // The lambda captures this bind's adapter, so a click resolves its position against the
        // list this bind supplied.
        adapter.setOnItemClickListener((adapter1, v, position) -> onRecommendClick(adapter, adapter1, v, position));
    }

    /**
     * position indexes the nested adapter's data, not the outer feed, so the room opened is the
     * one tapped in the strip.
     */
    private void onRecommendClick(HomeHotItemRecyclerAdapter adapter, BaseQuickAdapter adapter1, View v, int position) {
        List<HomeRoom> roomList = adapter.getData();
        HomeRoom clickRoom = roomList.get(position);
        AVRoomActivity.start(mContext,clickRoom.getUid());
    }
}
