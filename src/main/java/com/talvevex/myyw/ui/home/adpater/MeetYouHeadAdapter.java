/*
 * Binds HomeRoom items to header cells laid out three across. Each cell has a resized avatar, a
 * tag image, an online indicator, a count, an ID and a title. The cell width is computed once from
 * the screen size at construction and applied to every avatar that is bound.
 */
package com.talvevex.myyw.ui.home.adpater;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.makeramen.roundedimageview.RoundedImageView;
import com.talvevex.myyw.R;
import com.talvevex.myyw.utils.ImageLoader2;
import com.pelridor.xchat_core.home.HomeRoom;
import com.pelridor.xchat_framework.util.util.DensityUtil;

public class MeetYouHeadAdapter extends BaseQuickAdapter<HomeRoom, BaseViewHolder> {
    private int itemSize;
    public MeetYouHeadAdapter(Context context) {
        super(R.layout.home_hot_header_item);
        // The width is the screen width minus 50dp, split three ways; on a 1080px screen at
        // density 3, 50dp is 150px, so each cell gets 930 / 3 = 310px.
        itemSize = (DensityUtil.getScreenWidth(context) - DensityUtil.dip2px(context, 50f)) / 3;
    }


    @Override
    protected void convert(BaseViewHolder helper, HomeRoom item) {
        bindRoom(helper, item);
    }

    protected void bindRoom(BaseViewHolder baseViewHolder, final HomeRoom item) {
        if (item == null) return;
        RoundedImageView avatarImg = baseViewHolder.getView(R.id.iv_avatar);
        ViewGroup.LayoutParams params = avatarImg.getLayoutParams();
        params.width = itemSize;
        // Integer math keeps a 110:90 shape, so a width of 310px gives a height of 253px.
        params.height = params.width * 90 / 110;
        avatarImg.setLayoutParams(params);
        ImageView iv_tag = baseViewHolder.getView(R.id.iv_tag);
        ImageLoader2.loadTagImage(mContext, item.tagPict, iv_tag);

        ImageLoader2.loadImage(avatarImg.getContext(), item.getAvatar(), avatarImg);
        ImageView iv_online_anim = baseViewHolder.getView(R.id.iv_online);
        ImageLoader2.loadDrawable(mContext, R.drawable.ic_new_online, iv_online_anim);
        baseViewHolder.setText(R.id.tv_count, item.getOnlineNum() + "")
                .setText(R.id.tv_erban_id, "ID:" + item.getErbanNo())
                .setText(R.id.tv_title, item.getTitle());
    }
}
