/*
 * Shows a list of plain strings, one per row of adapter_call_order_item, writing each into
 * tv_type. convert delegates to bindType, so a subclass can change the binding.
 */
package com.talvevex.myyw.ui.home.adpater;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.talvevex.myyw.R;

import java.util.List;

public class CallOrderAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    public CallOrderAdapter(@Nullable List<String> data) {
        super(R.layout.adapter_call_order_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        bindType(helper, item);
    }

    protected void bindType(BaseViewHolder helper, String item) {
        helper.setText(R.id.tv_type, item);
    }
}
