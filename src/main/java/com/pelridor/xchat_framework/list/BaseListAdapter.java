/*
 * Minimal ListItemProvider whose item count is fixed at construction. It creates no view holders,
 * binds nothing and reports no further pages, leaving those to subclasses.
 */
package com.pelridor.xchat_framework.list;

import android.content.Context;
import android.view.ViewGroup;

public class BaseListAdapter implements ListItemProvider {

    protected Context context;
    /**
     * Nothing in this class changes it after the constructor sets it.
     */
    protected int itemCount;

    public BaseListAdapter(Context context, int itemCount) {
        this.context = context;
        this.itemCount = itemCount;
    }

    protected Context getContext() {
        return context;
    }

    @Override
    public int getItemCount() {
        return itemCount;
    }

    @Override
    public ListViewHolder createViewHolder(ViewGroup parent) {
        return null;
    }

    @Override
    public void bindViewHolder(ListViewHolder holder, int position, int viewType) {

    }

    @Override
    public boolean canLoadMore() {
        return false;
    }
}
