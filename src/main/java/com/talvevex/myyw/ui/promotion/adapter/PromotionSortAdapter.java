/*
 * Renders sort options as pill-shaped text chips whose look follows each item's selected flag.
 * convert forwards each item to bindSortItem.
 */
package com.talvevex.myyw.ui.promotion.adapter;

import android.support.v4.content.ContextCompat;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.talvevex.myyw.R;
import com.pelridor.xchat_core.promotion.bean.PromotionSortItemBean;

public class PromotionSortAdapter extends BaseQuickAdapter<PromotionSortItemBean, BaseViewHolder> {
    protected PromotionSortAdapter() {
        super(0);
    }

    @Override
    protected void convert(BaseViewHolder helper, PromotionSortItemBean item) {
        bindSortItem(helper, item);
    }

    protected void bindSortItem(BaseViewHolder helper, PromotionSortItemBean item) {
        TextView indicator = helper.getView(R.id.indicator);
        indicator.setText(item.getItemName());
        // A selected item gets black bold text on the shape_bg_ffffff_r16 background; an
        // unselected one gets white regular text on shape_bg_200e32_a30_r16. Both branches are
        // applied on every bind, so a recycled chip never keeps a stale selection style.
        indicator.setTextColor(ContextCompat.getColor(mContext, item.isSelect() ? R.color.color_000000 : R.color.color_FFFFFF));
        indicator.getPaint().setFakeBoldText(item.isSelect());
        indicator.setBackground(ContextCompat.getDrawable(mContext, item.isSelect() ? R.drawable.shape_bg_ffffff_r16 : R.drawable.shape_bg_200e32_a30_r16));


    }
}
