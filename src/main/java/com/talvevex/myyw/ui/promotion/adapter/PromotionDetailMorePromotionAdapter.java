/*
 * Lists other promotions on a detail page as text-only rows of title, description, address and
 * sign-up count. convert forwards each MoreAction to bindMoreItem. No images or click targets are
 * bound.
 */
package com.talvevex.myyw.ui.promotion.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.talvevex.myyw.R;
import com.pelridor.xchat_core.promotion.bean.PromotionDetailBean;

import java.util.List;

public class PromotionDetailMorePromotionAdapter extends BaseQuickAdapter<PromotionDetailBean.MoreAction,BaseViewHolder> {

    public PromotionDetailMorePromotionAdapter(@Nullable List<PromotionDetailBean.MoreAction> data) {
        super(R.layout.adaoter_more_promotion,data);
    }

    @Override
    protected void convert(BaseViewHolder helper, PromotionDetailBean.MoreAction item) {
        bindMoreItem(helper,item);
    }

    protected void bindMoreItem(BaseViewHolder helper,PromotionDetailBean.MoreAction item){
        helper.setText(R.id.tv_more_promotion_title,item.getTitle());
        helper.setText(R.id.tv_more_promotion_desc,item.getDesc());
        helper.setText(R.id.tv_more_promotion_address,item.getAddress());
        // No null fallbacks apply in this method. The count gets the 人已报名 suffix, so 3 reads
        // "3人已报名".
        helper.setText(R.id.tv_more_promotion_apply_num,item.getPeopleJoin()+"人已报名");
    }
}
