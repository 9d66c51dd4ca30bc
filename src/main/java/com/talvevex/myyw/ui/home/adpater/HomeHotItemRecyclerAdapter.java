/*
 * Binds each recommended room in the horizontal hot strip to item_home_hot_child, showing its
 * title and the same avatar URL twice. One copy is loaded sharp and the other blurred, each into
 * its own view.
 */
package com.talvevex.myyw.ui.home.adpater;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.talvevex.myyw.R;
import com.talvevex.myyw.utils.ImageLoader2;
import com.pelridor.xchat_core.home.HomeRoom;

/**
 * 热门房间，推荐列表子项
 *
 */
public class HomeHotItemRecyclerAdapter extends BaseQuickAdapter<HomeRoom, BaseViewHolder> {
    public HomeHotItemRecyclerAdapter() {
        super(R.layout.item_home_hot_child);
    }

    @Override
    protected void convert(BaseViewHolder helper, HomeRoom item) {
        bindChildRoom(helper, item);
    }

    protected void bindChildRoom(BaseViewHolder helper, HomeRoom item) {
        helper.setText(R.id.home_title, item.getTitle());
        ImageLoader2.loadImage(mContext, item.getAvatar(), (ImageView) helper.getView(R.id.avatar));
        ImageLoader2.loadBlurImage(mContext, item.getAvatar(), (ImageView) helper.getView(R.id.blur_avatar));
    }
}
