/*
 * Adds a 10dp bottom gap under each grid cell except those in the last row, as
 * BaseItemDecoration's isLastRow decides, so the list ends without trailing space.
 */
package com.talvevex.myyw.ui.home.adpater.decoration

import android.graphics.Rect
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import me.jessyan.autosize.utils.AutoSizeUtils

class BottomSpacingDecoration : BaseItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        // Only a GridLayoutManager or none is accepted. Null skips the offsets, and any other
        // manager makes the cast throw.
        val layoutManager = parent.layoutManager as GridLayoutManager?
        if (layoutManager != null) {
            val totalCount = state.itemCount
            val spanCount = layoutManager.spanCount

            if (isLastRow(parent, parent.getChildLayoutPosition(view), spanCount, totalCount)) {
                //最后一行不加边距
            } else {
                //下边距10dp
                outRect.bottom = AutoSizeUtils.dp2px(parent.context, 10f)
            }
        }
    }
}
