/*
 * Binds each UserInfo in a list to one row of adapter_label_content_item, showing nickname, age,
 * region and avatar. convert delegates to bindUserInfo, so a subclass can override the binding.
 */
package com.talvevex.myyw.ui.friends.adapter;

import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.talvevex.myyw.R;
import com.talvevex.myyw.utils.ImageLoader2;
import com.pelridor.xchat_core.user.bean.UserInfo;
import com.pelridor.xchat_framework.util.util.AgeUtil;

import java.util.List;

public class LabelContentAdapter extends BaseQuickAdapter<UserInfo, BaseViewHolder> {
    public LabelContentAdapter(@Nullable List<UserInfo> data) {
        super(R.layout.adapter_label_content_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, UserInfo item) {
        bindUserInfo(helper, item);
    }

    protected void bindUserInfo(BaseViewHolder helper, UserInfo item) {
        helper.setText(R.id.tv_name, item.getNick())
                .setText(R.id.tv_age, AgeUtil.getAge(item.getBirth()) + "岁")
                .setText(R.id.tv_region, item.getRegion());
        ImageView imageView = helper.getView(R.id.iv_cover);
        ImageLoader2.loadImage(imageView.getContext(), item.getAvatar(), imageView);
    }
}
