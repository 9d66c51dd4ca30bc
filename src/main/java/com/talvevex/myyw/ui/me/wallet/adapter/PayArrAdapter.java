/*
 * Shows each ArrPay payment channel with an icon picked by its type, a label made from its
 * position, and a border and check image that reflect whether it is selected.
 */
package com.talvevex.myyw.ui.me.wallet.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.talvevex.myyw.R;
import com.pelridor.xchat_core.pay.bean.ArrPay;

import java.util.List;

public class PayArrAdapter extends BaseQuickAdapter<ArrPay, BaseViewHolder> {

    public PayArrAdapter(List<ArrPay> data) {
        super(R.layout.adapter_item_pay_arr, data);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, ArrPay arrPay) {
        bindItem(baseViewHolder, arrPay);
    }

    protected void bindItem(BaseViewHolder baseViewHolder, ArrPay item) {
        if(item == null) return;
        // Only types 2 and 1 set the icon and label. Any other type leaves both as the recycled
        // row last had them. The label is the position as text, so 3 shows as "3".
        if (item.getType() == 2) {
            baseViewHolder.setImageResource(R.id.iv_pay_type, R.drawable.sy_ic_wallet_fg_pay_wx);
            baseViewHolder.setText(R.id.tv_pay_channel, ""+item.getPosition() );
        } else if (item.getType() == 1) {
            baseViewHolder.setImageResource(R.id.iv_pay_type, R.drawable.sy_ic_wallet_fg_pay_alipay);
            baseViewHolder.setText(R.id.tv_pay_channel,  "" + item.getPosition());
        }
        // The border and check image are set for every item, whatever its type, so selection state
        // never carries over between recycled rows. bg_empty blanks the check when the item is not
        // selected.
        baseViewHolder.setBackgroundRes(R.id.rlt_pay_root, item.isSelect() ? R.drawable.shape_s1_7550ff_s_ffffff : R.drawable.shape_s1_e8e8e8_s_ffffff);
        baseViewHolder.setImageResource(R.id.iv_select_state, item.isSelect() ? R.drawable.sy_ic_wallet_fg_pay_select : R.drawable.bg_empty);

    }
}
