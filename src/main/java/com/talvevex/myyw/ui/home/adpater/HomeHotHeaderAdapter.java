/*
 * Binds the header rooms of the hot page into square avatar tiles sized so three fit across the
 * screen. An item lacking a title or an avatar becomes a placeholder tile. Its tag, online count
 * and ID are hidden, and the title keeps its space but is not shown.
 */
package com.talvevex.myyw.ui.home.adpater;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.talvevex.myyw.R;
import com.talvevex.myyw.utils.ImageLoader2;
import com.pelridor.xchat_core.home.HomeRoom;
import com.pelridor.xchat_framework.util.util.DensityUtil;

/**
 * 热门房间， 头部列表
 *
 */
public class HomeHotHeaderAdapter extends BaseQuickAdapter<HomeRoom, BaseViewHolder> {

    /**
     * Side length in pixels of each square avatar, fixed at construction from the screen width.
     */
    private int itemSize;

    public HomeHotHeaderAdapter(Context context) {
        super(R.layout.home_hot_header_item);
        // Subtracts 50dp, then divides by three with integer truncation. For example, a
        // 1080px-wide screen at density 3 gives (1080 - 150) / 3 = 310px.
        int containSize = DensityUtil.getScreenWidth(context) - DensityUtil.dp2px(context, 50);
        itemSize = containSize / 3;
    }

    @Override
    protected void convert(BaseViewHolder helper, HomeRoom item) {
        bindHeaderRoom(helper, item);
    }

    protected void bindHeaderRoom(BaseViewHolder helper, HomeRoom item) {
        if (item == null) {
            return;
        }
        ImageView iv = helper.getView(R.id.iv_avatar);
        ViewGroup.LayoutParams layoutParams = iv.getLayoutParams();
        // Width and height are both set to itemSize, so the tile stays square whatever the layout
        // file declares. setLayoutParams applies the change to the view.
        layoutParams.width = layoutParams.height = itemSize;
        iv.setLayoutParams(layoutParams);

        ImageView ivTag = helper.getView(R.id.iv_tag);
        LinearLayout llOnline = helper.getView(R.id.ll_online);
        TextView tvCount = helper.getView(R.id.tv_count);
        TextView tvErbanId = helper.getView(R.id.tv_erban_id);
        TextView tvTitle = helper.getView(R.id.tv_title);

        // Either field being empty triggers the placeholder. INVISIBLE on the title, unlike GONE
        // on the others, keeps its space in the layout. The filled branch restores every
        // visibility, since recycled views may arrive hidden.
        if (TextUtils.isEmpty(item.getTitle()) || TextUtils.isEmpty(item.getAvatar())) {
            ivTag.setVisibility(View.GONE);
            llOnline.setVisibility(View.GONE);
            tvErbanId.setVisibility(View.GONE);
            tvTitle.setVisibility(View.INVISIBLE);

        } else {
            ivTag.setVisibility(View.VISIBLE);
            llOnline.setVisibility(View.VISIBLE);
            tvErbanId.setVisibility(View.VISIBLE);
            tvTitle.setVisibility(View.VISIBLE);

            tvErbanId.setText("ID:" + item.getErbanNo());
            tvTitle.setText(item.getTitle());
            tvCount.setText(String.valueOf(item.getOnlineNum()));
            ImageView onlineAnim = helper.getView(R.id.iv_online);
            ImageLoader2.loadResImage(mContext, R.drawable.ic_new_online, onlineAnim);
            ImageLoader2.loadTagImage(mContext, item.tagPict, ivTag);
        }

        // The avatar is loaded in both branches, so a placeholder whose avatar string is empty
        // still passes it to ImageLoader2.
        ImageLoader2.loadImage(mContext, item.getAvatar(), iv);
    }
}
