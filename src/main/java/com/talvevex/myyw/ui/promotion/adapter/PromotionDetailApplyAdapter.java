/*
 * Shows the applicants of a promotion detail page as rows of avatar, gender icon and nickname.
 * convert forwards each BaoListDTO to bindApplyItem. The binding matches ApplyNumberUserAdapter's
 * but targets a different row layout and view ids.
 */
package com.talvevex.myyw.ui.promotion.adapter;

import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.talvevex.myyw.R;
import com.talvevex.myyw.utils.ImageLoader2;
import com.pelridor.xchat_core.promotion.bean.PromotionDetailApplyBean;

import java.util.List;

public class PromotionDetailApplyAdapter extends BaseQuickAdapter<PromotionDetailApplyBean.BaoListDTO, BaseViewHolder> {

    public PromotionDetailApplyAdapter(@Nullable List<PromotionDetailApplyBean.BaoListDTO> data) {
        super(R.layout.adapter_promotion_apply_item, data);


    }

    @Override
    protected void convert(BaseViewHolder helper, PromotionDetailApplyBean.BaoListDTO item) {
        bindApplyItem(helper, item);
    }

    protected void bindApplyItem(BaseViewHolder helper, PromotionDetailApplyBean.BaoListDTO item) {

        ImageLoader2.loadImage(mContext, item.getAvatar(), (ImageView) helper.getView(R.id.iv_promotion_detail_apply_item_image)
                , R.drawable.sy_ic_logo_default_img_square, R.drawable.sy_ic_logo_default_img_square);
        // Gender 1 selects the boy icon and every other value selects the girl icon. The avatar
        // uses the square default logo both while loading and on error.
        ImageLoader2.loadImage(mContext, item.getGender() == 1 ? R.drawable.sy_ic_msg_view_boy : R.drawable.sy_ic_msg_view_girl,
                (ImageView) helper.getView(R.id.iv_promotion_detail_apply_item_gender));
        helper.setText(R.id.iv_promotion_detail_apply_item_name, item.getNick());
    }
}
