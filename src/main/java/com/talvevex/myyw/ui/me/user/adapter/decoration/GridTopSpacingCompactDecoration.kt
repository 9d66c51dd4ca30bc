/*
 * Adds a 6 dp top offset to each grid item for which the inherited isFirstLine check returns
 * false; it differs from the 6 dp row decoration only in using isFirstLine instead of isFirstRow.
 */
package com.talvevex.myyw.ui.me.user.adapter.decoration

import android.graphics.Rect
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import com.talvevex.myyw.ui.home.adpater.decoration.BaseItemDecoration
import me.jessyan.autosize.utils.AutoSizeUtils

/**
 *@description 紧凑型的间距
 */
class GridTopSpacingCompactDecoration : BaseItemDecoration() {


    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        // The nullable cast means a RecyclerView with no layout manager gets no offset, while any
        // other kind of layout manager makes the cast throw.
        val layoutManager = parent.layoutManager as GridLayoutManager?
        if (layoutManager != null) {
            val itemCount = state.itemCount
            var spanCount = layoutManager.spanCount
            val position = parent.getChildLayoutPosition(view)
            // Items that count as first line keep outRect untouched.
            if (!isFirstLine(parent, position, spanCount)) {
                outRect.top = AutoSizeUtils.dp2px(parent.context, 6f)

            }
        }
    }
}
