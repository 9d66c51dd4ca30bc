/*
 * Binds the applicant entries of a promotion detail response into list rows showing avatar, gender
 * icon and nickname. BaseQuickAdapter calls convert for each visible row, and convert delegates to
 * bindApplyUser, so a subclass can change the binding without touching convert.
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

public class ApplyNumberUserAdapter extends BaseQuickAdapter<PromotionDetailApplyBean.BaoListDTO, BaseViewHolder> {

    public ApplyNumberUserAdapter(@Nullable List<PromotionDetailApplyBean.BaoListDTO> data) {
        super(R.layout.adapter_apply_number_user_item, data);


    }


    @Override
    protected void convert(BaseViewHolder helper, PromotionDetailApplyBean.BaoListDTO item) {
        bindApplyUser(helper,item);

    }

    /**
     * Gender 1 picks the boy icon; any other value, including 0 or an unset field, picks the girl
     * icon. The avatar uses the square default logo both while loading and on error.
     */
    protected void bindApplyUser(BaseViewHolder helper,PromotionDetailApplyBean.BaoListDTO items){
        ImageLoader2.loadImage(this.mContext, items.getAvatar(), (ImageView) helper.getView(R.id.iv_apply_number_user_image), R.drawable.sy_ic_logo_default_img_square, R.drawable.sy_ic_logo_default_img_square);
        ImageLoader2.loadImage(this.mContext, items.getGender() == 1 ? R.drawable.sy_ic_msg_view_boy : R.drawable.sy_ic_msg_view_girl, (ImageView) helper.getView(R.id.iv_apply_number_user_gender));
        helper.setText(R.id.iv_apply_number_user_name, items.getNick());
    }
}
