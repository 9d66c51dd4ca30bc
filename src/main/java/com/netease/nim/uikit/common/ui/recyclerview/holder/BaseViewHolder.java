/*
 * A list row whose getView searches itemView on every call and caches nothing; the returned type
 * is whatever the caller assigns it to.
 */
package com.netease.nim.uikit.common.ui.recyclerview.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/** One row of the kit's lists. */
public class BaseViewHolder extends RecyclerView.ViewHolder {
    public BaseViewHolder(View itemView) {
        super(itemView);
    }

    public <T extends View> T getView(int viewId) {
        return itemView.findViewById(viewId);
    }
}
