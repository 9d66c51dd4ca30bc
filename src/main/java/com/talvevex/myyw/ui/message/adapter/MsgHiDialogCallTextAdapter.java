/*
 * Shows each string of its list as the text of one adapter_msg_hi_call_text_item_layout row.
 */
package com.talvevex.myyw.ui.message.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.talvevex.myyw.R;

import java.util.List;

public class MsgHiDialogCallTextAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public MsgHiDialogCallTextAdapter(List<String> data) {
        super(R.layout.adapter_msg_hi_call_text_item_layout, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        bindItem(helper, item);
    }

    protected void bindItem(BaseViewHolder helper, String item) {

        // String concatenation shows a null entry as the text "null" instead of throwing.
        helper.setText(R.id.tv_msg_dg_hi_home_call_text, item + "");
    }
}
