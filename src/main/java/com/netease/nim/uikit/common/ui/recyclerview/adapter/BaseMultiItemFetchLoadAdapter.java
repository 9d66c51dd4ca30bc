/*
 * A base RecyclerView adapter that keeps the list it is given by reference. Item count and items
 * are read straight from that list, so changes the caller makes show up after a notify call.
 * Subclasses supply view types, holder creation and binding.
 */
package com.netease.nim.uikit.common.ui.recyclerview.adapter;

import android.support.v7.widget.RecyclerView;

import com.netease.nim.uikit.common.ui.recyclerview.holder.BaseViewHolder;

import java.util.List;

/** List adapter whose items come in several view types, each drawn by its own kind of row. */
public abstract class BaseMultiItemFetchLoadAdapter<T, K extends BaseViewHolder> extends RecyclerView.Adapter<K> {
    protected final RecyclerView recyclerView;
    protected final List<T> data;

    protected BaseMultiItemFetchLoadAdapter(RecyclerView recyclerView, List<T> data) {
        this.recyclerView = recyclerView;
        this.data = data;
    }

    public List<T> getData() {
        return data;
    }

    public T getItem(int position) {
        // Positions outside 0 to size-1 throw IndexOutOfBoundsException, as List.get does.
        return data.get(position);
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    @Override
    public int getItemCount() {
        return data.size();
    }
}
