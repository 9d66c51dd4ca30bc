package com.pelridor.xchat_framework.list;

import android.view.ViewGroup;

/** What a list asks of its adapter: how many rows, a holder for a row, its binding, and whether more pages come. */
public interface ListItemProvider {
    int getItemCount();

    ListViewHolder createViewHolder(ViewGroup parent);

    void bindViewHolder(ListViewHolder holder, int position, int viewType);

    boolean canLoadMore();
}
