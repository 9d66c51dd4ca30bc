/*
 * Lists promotion categories as plain text rows. convert passes each TypeListDTO to bindTypeItem,
 * which writes the type name into the row's only text view. No child click targets are registered
 * here.
 */
package com.talvevex.myyw.ui.promotion.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.talvevex.myyw.R;
import com.pelridor.xchat_core.promotion.bean.CreatePromotionTypeItemBean;

import java.util.List;

public class CreatePromotionTypeAdapter extends BaseQuickAdapter<CreatePromotionTypeItemBean.TypeListDTO, BaseViewHolder> {

    public CreatePromotionTypeAdapter(@Nullable List<CreatePromotionTypeItemBean.TypeListDTO> data) {
        super(R.layout.adapter_create_promotion_type, data);

    }


    @Override
    protected void convert(BaseViewHolder helper, CreatePromotionTypeItemBean.TypeListDTO item) {
        bindTypeItem(helper, item);
    }

    /**
     * Unlike the mission list adapters, this method substitutes no placeholder when the name is
     * null.
     */
    protected void bindTypeItem(BaseViewHolder helper, CreatePromotionTypeItemBean.TypeListDTO item) {
        helper.setText(R.id.tv_create_promotion_type_item_text, item.getTypeName());
    }
}
