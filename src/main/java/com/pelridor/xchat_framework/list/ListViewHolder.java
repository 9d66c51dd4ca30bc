package com.pelridor.xchat_framework.list;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/** A row's holder for a ListItemProvider. */
public class ListViewHolder extends RecyclerView.ViewHolder {
    public ListViewHolder(View itemView) {
        super(itemView);
    }
}
