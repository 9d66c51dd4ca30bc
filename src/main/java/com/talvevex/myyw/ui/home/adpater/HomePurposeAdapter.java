/*
 * Binds LabelBean.HobbyListBean items to cells that show the hobby icon and its name; convert only
 * forwards to bindHobby.
 */
package com.talvevex.myyw.ui.home.adpater;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.talvevex.myyw.R;
import com.talvevex.myyw.utils.ImageLoader2;
import com.pelridor.xchat_core.friends.bean.LabelBean;

public class HomePurposeAdapter extends BaseQuickAdapter<LabelBean.HobbyListBean, BaseViewHolder> {
    protected HomePurposeAdapter() {
        super(0);
    }

    @Override
    protected void convert(BaseViewHolder helper, LabelBean.HobbyListBean item) {
        bindHobby(helper,item);
    }

    protected void bindHobby(BaseViewHolder helper, LabelBean.HobbyListBean listBean) {
        final ImageView coverImg = helper.getView(R.id.iv_cover);
        // The image loader gets the view's own context rather than the adapter's mContext.
        ImageLoader2.loadImage(coverImg.getContext(), listBean.getIcon(), coverImg);
        helper.setText(R.id.tv_name, listBean.getName());
    }

}
