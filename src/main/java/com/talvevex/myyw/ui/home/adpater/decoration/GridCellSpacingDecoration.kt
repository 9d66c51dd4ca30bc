/*
 * Sets item offsets for a two-column grid. The outer edges get 16dp, and the gap between the
 * columns is 5dp plus 5dp. Rows are judged by BaseItemDecoration's isFirstRow and isLastRow, using
 * the span count and the adapter's item count.
 */
package com.talvevex.myyw.ui.home.adpater.decoration

import android.graphics.Rect
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import me.jessyan.autosize.utils.AutoSizeUtils

/**
 * 网格布局二列
 * 支持边缘留白，默认左右区域留白一样
 */
class GridCellSpacingDecoration : BaseItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val layoutManager = parent.layoutManager as GridLayoutManager?
        if (layoutManager != null) {
            // state.itemCount counts all adapter items, so the last row is judged from the whole
            // list, not only the items on screen.
            val totalCount = state.itemCount
            val spanCount = layoutManager.spanCount
            val childLayoutPosition = parent.getChildLayoutPosition(view)
            // The column side comes from position parity, not spanCount, so it matches the columns
            // only when each row holds two items. For example, position 3 is odd and gets 5dp left
            // and 16dp right.
            if (childLayoutPosition % 2 == 0) {
                outRect.left = AutoSizeUtils.dp2px(parent.context, 16f)
                outRect.right = AutoSizeUtils.dp2px(parent.context, 5f)
            } else {
                outRect.left = AutoSizeUtils.dp2px(parent.context, 5f)
                outRect.right = AutoSizeUtils.dp2px(parent.context, 16f)
            }

            // Every row gets a 16dp top, and only the last row also gets a 16dp bottom. A
            // single-row grid takes this first branch, which also gives it the bottom gap.
            if (isFirstRow(parent, childLayoutPosition, spanCount)) {
                //上边距16dp
                outRect.top = AutoSizeUtils.dp2px(parent.context, 16f)
                if (isLastRow(parent, childLayoutPosition, spanCount, totalCount)) {
                    //下边距16dp
                    outRect.bottom = AutoSizeUtils.dp2px(parent.context, 16f)
                }
            } else if (isLastRow(parent, childLayoutPosition, spanCount, totalCount)) {
                //上边距16dp
                outRect.top = AutoSizeUtils.dp2px(parent.context, 16f)
                //下边距16dp
                outRect.bottom = AutoSizeUtils.dp2px(parent.context, 16f)
            } else {
                //上边距16dp
                outRect.top = AutoSizeUtils.dp2px(parent.context, 16f)
            }

        }
    }
}
