/*
 * Lists WithdrwaListInfo withdrawal options as a diamond count and a cash amount, with a selected
 * or unselected background on each row.
 */
package com.talvevex.myyw.ui.me.wallet.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.talvevex.myyw.R;
import com.pelridor.xchat_core.withdraw.bean.WithdrwaListInfo;

/**
 * <p> 钻石转出 子项 </p>
 */

public class WithdrawJewelAdapter extends BaseQuickAdapter<WithdrwaListInfo, BaseViewHolder> {

    public WithdrawJewelAdapter() {
        super(R.layout.withdraw_item);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, WithdrwaListInfo withdrwaListInfo) {
        bindItem(baseViewHolder, withdrwaListInfo);
    }

    protected void bindItem(BaseViewHolder baseViewHolder, WithdrwaListInfo item) {
        if (item == null) {
            return;
        }
        // diamondNum goes through an (int) cast before it becomes text, so any fractional part is
        // dropped. cashNum is shown as it is.
        baseViewHolder.setText(R.id.tv_desc, (int) item.diamondNum + "")
                .setText(R.id.tv_amt, item.cashNum + "");
        // Both backgrounds are set on every bind, in opposite states, so exactly one is visible.
        baseViewHolder.setVisible(R.id.tv_select_bg, item.isSelected);
        baseViewHolder.setVisible(R.id.tv_un_select_bg, !item.isSelected);
    }
}
