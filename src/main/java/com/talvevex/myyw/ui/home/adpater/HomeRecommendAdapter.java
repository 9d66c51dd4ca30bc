/*
 * Shows recommended users as adapter_home_recommend_item cells with a nickname and an avatar; the
 * constructor accepts a null list, as its @Nullable marks.
 */
package com.talvevex.myyw.ui.home.adpater;

import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.talvevex.myyw.R;
import com.talvevex.myyw.utils.ImageLoader2;
import com.pelridor.xchat_core.user.bean.HomeRecommendUser;

import java.util.List;

public class HomeRecommendAdapter extends BaseQuickAdapter<HomeRecommendUser, BaseViewHolder> {

    public HomeRecommendAdapter(@Nullable List<HomeRecommendUser> data) {
        super(R.layout.adapter_home_recommend_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, HomeRecommendUser item) {
        bindUser(helper, item);
    }


    protected void bindUser(BaseViewHolder baseViewHolder, final HomeRecommendUser item) {
        final int pos = baseViewHolder.getAdapterPosition();
        // setText requires the view with this id to be a TextView in the layout.
        baseViewHolder.setText(R.id.iv_recommend_user_name, item.getNick());
        ImageView imgForRecommend = baseViewHolder.getView(R.id.riv_recommend_user_img);
        // The avatar is loaded with mContext, the context the base adapter keeps for the list it
        // is attached to.
        ImageLoader2.displayImage(mContext, item.getAvatar(), imgForRecommend);
    }

}
