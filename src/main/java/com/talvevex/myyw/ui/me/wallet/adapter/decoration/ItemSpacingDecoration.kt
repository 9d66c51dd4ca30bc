/*
 * Adds a 10 dp gap below every list item except the last, converting dp to pixels with
 * AutoSizeUtils so the gap scales with the screen.
 */
package com.talvevex.myyw.ui.me.wallet.adapter.decoration

import android.graphics.Rect
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import com.talvevex.myyw.ui.home.adpater.decoration.BaseItemDecoration
import me.jessyan.autosize.utils.AutoSizeUtils

class ItemSpacingDecoration : BaseItemDecoration() {
    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        // No offset is set when the list has no layout manager.
        val layoutManager = parent.layoutManager as LinearLayoutManager?
        if (layoutManager != null) {
            val itemCount = state.itemCount
            val position = parent.getChildLayoutPosition(view)
            // The last position is itemCount - 1; with 5 items, position 4 gets no gap, so no
            // space trails the list.
            if (position != itemCount - 1) {
                outRect.bottom = AutoSizeUtils.dp2px(parent.context, 10f)
            }
        }
    }
}
