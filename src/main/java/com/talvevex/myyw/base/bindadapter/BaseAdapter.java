package com.talvevex.myyw.base.bindadapter;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

/**
 * A list adapter over a data-binding row layout: each row's binding gets its item as the variable
 * brId, and its bindings run at once.
 */
public class BaseAdapter extends BaseQuickAdapter<Object, BaseViewHolder> {
    private final int brId;

    public BaseAdapter(int layoutId, int brId) {
        super(layoutId);
        this.brId = brId;
    }

    @Override
    protected BaseViewHolder createBaseViewHolder(View view) {
        return new BindingViewHolder(view);
    }

    @Override
    protected void convert(BaseViewHolder holder, Object item) {
        convert((BindingViewHolder) holder, item);
    }

    protected void convert(BindingViewHolder holder, Object item) {
        holder.getBinding().setVariable(brId, item);
        holder.getBinding().executePendingBindings();
    }
}
