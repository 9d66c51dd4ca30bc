/*
 * Binds each ChargeBean recharge option into a list_item_recharge row: the product name, the
 * amount formatted through charge_number, an optional discount label, a gift-gold label and the
 * selection markers. convert only forwards to bindItem, so a subclass can change the binding by
 * overriding bindItem alone.
 */
package com.talvevex.myyw.ui.me.wallet.adapter;

import com.blankj.utilcode.util.StringUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.talvevex.myyw.R;
import com.pelridor.xchat_core.pay.bean.ChargeBean;

public class ChargeAdapter extends BaseQuickAdapter<ChargeBean, BaseViewHolder> {

    public ChargeAdapter() {
        super(R.layout.list_item_recharge);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, ChargeBean item) {
        bindItem(baseViewHolder, item);
    }

    protected void bindItem(BaseViewHolder baseViewHolder, ChargeBean chargeBean) {
        // A null item returns early, so the recycled row keeps whatever the previous item bound
        // into it.
        if (chargeBean == null) {
            return;
        }
        baseViewHolder.setText(R.id.tv_gold, chargeBean.prodName)
                .setText(R.id.tv_rmb, mContext.getString(R.string.charge_number, chargeBean.money));
        //设置优惠文案
        if (!StringUtils.isEmpty(chargeBean.preferentialDesc)) {
            // A non-empty description is shown. A null or empty one hides the label through
            // setVisible(false), which makes it INVISIBLE, so the label still takes its space in
            // the row.
            baseViewHolder.setText(R.id.tv_preferential, chargeBean.preferentialDesc);
            baseViewHolder.setVisible(R.id.tv_preferential, true);
        } else {
            baseViewHolder.setVisible(R.id.tv_preferential, false);
        }
        //设置赠送金币文案
        if (chargeBean.getGiftGoldNum() > 0) {
            // The gift count is turned into text for the charge_give_warning format. Here
            // setGone(id, true) means VISIBLE, and the else branch's setGone(id, false) means
            // GONE.
            baseViewHolder.setText(R.id.tv_charge_give, mContext.getString(R.string.charge_give_warning, ""+chargeBean.getGiftGoldNum()))
                    .setGone(R.id.tv_charge_give, true);
        } else {
            baseViewHolder.setGone(R.id.tv_charge_give, false);
        }
        // v_un_select and v_select are always set to opposite states, so exactly one of them
        // shows. v_un_select_bg follows isSelected directly, not its negation.
        baseViewHolder.setVisible(R.id.v_un_select, !chargeBean.isSelected);

        baseViewHolder.setVisible(R.id.v_select, chargeBean.isSelected);

        baseViewHolder.setVisible(R.id.v_un_select_bg, chargeBean.isSelected);
        baseViewHolder.setVisible(R.id.tv_charge_give, false);
    }
}
