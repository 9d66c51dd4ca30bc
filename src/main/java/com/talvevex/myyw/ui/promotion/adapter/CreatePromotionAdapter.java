/*
 * Renders the image grid used when building a promotion, where each item is either a picked image
 * or an add-slot. convert hands each item to bindPromotionItem. That method registers the three
 * child views as click targets for the adapter's item-child click listener, then toggles their
 * visibility according to the item's url.
 */
package com.talvevex.myyw.ui.promotion.adapter;

import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.talvevex.myyw.R;
import com.talvevex.myyw.utils.ImageLoader2;
import com.pelridor.xchat_core.promotion.bean.CreatePromotionItemBean;

import java.util.List;

public class CreatePromotionAdapter extends BaseQuickAdapter<CreatePromotionItemBean, BaseViewHolder> {

    public CreatePromotionAdapter(@Nullable List<CreatePromotionItemBean> data) {
        super(R.layout.adapter_create_promtion, data);
    }


    @Override
    protected void convert(BaseViewHolder helper, CreatePromotionItemBean item) {
        bindPromotionItem(helper, item);
    }

    protected void bindPromotionItem(BaseViewHolder helper, CreatePromotionItemBean item) {

        // All three views are registered on every bind, but only the views made visible below can
        // actually be tapped.
        helper.addOnClickListener(R.id.iv_create_promotion_item_remove);
        helper.addOnClickListener(R.id.iv_create_promotion_item_image);
        helper.addOnClickListener(R.id.iv_create_promotion_item_empty);
        // The literal url "empty" marks the add-slot. getUrl must not return null, because equals
        // is called on it. The remove button becomes INVISIBLE rather than GONE, so it keeps its
        // space in the cell.
        if (item.getUrl().equals("empty")) {
            helper.getView(R.id.iv_create_promotion_item_empty).setVisibility(View.VISIBLE);
            helper.getView(R.id.iv_create_promotion_item_remove).setVisibility(View.INVISIBLE);
            helper.getView(R.id.iv_create_promotion_item_image).setVisibility(View.GONE);
        } else {
            helper.getView(R.id.iv_create_promotion_item_remove).setVisibility(View.VISIBLE);
            helper.getView(R.id.iv_create_promotion_item_image).setVisibility(View.VISIBLE);
            helper.getView(R.id.iv_create_promotion_item_empty).setVisibility(View.GONE);
            ImageLoader2.loadImage(mContext, item.getUrl(), (ImageView) helper.getView(R.id.iv_create_promotion_item_image)
                    , R.drawable.sy_ic_logo_default_img_square, R.drawable.sy_ic_logo_default_img_square);

        }
    }
}
