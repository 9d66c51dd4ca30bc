/*
 * Spaces grid rows apart. For each item it reads the span count and the item's layout position.
 * Unless the base class's isFirstRow check holds, the item gets a 16 dp top offset, plus a 16 dp
 * bottom offset when isLastRow also holds.
 */
package com.talvevex.myyw.room.game.carrot.adapter.decoration

import android.graphics.Rect
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import com.talvevex.myyw.ui.home.adpater.decoration.BaseItemDecoration
import me.jessyan.autosize.utils.AutoSizeUtils

/**
 * 网格布局的行间距
 */
class GridSpacingDecoration : BaseItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val layoutManager = parent.layoutManager as GridLayoutManager?
        layoutManager?.apply {
            val count = state.itemCount // Item总数
            //获取每行的Item个数
            val spanCount = this.spanCount
            //获取每个Item的位置
            val itemPosition = parent.getChildLayoutPosition(view)

            // The bottom gap is set only inside this branch, so an item that counts as both first
            // and last row gets no offsets at all.
            if (!isFirstRow(parent, itemPosition, spanCount)) {
                // 第一行不需要设置顶边距
                outRect.top = AutoSizeUtils.dp2px(parent.context, 16F)
                if (isLastRow(parent, itemPosition, spanCount, count)) {
                    //最后一行需设置下边距
                    outRect.bottom = AutoSizeUtils.dp2px(parent.context, 16F)
                }
            }
        }
    }

}
