/*
 * Answers whether an adapter position lies on the first or last line of a RecyclerView list or
 * grid, so that subclass decorations can treat edge items differently. Both checks read the
 * parent's layout manager and its orientation, and any layout manager that no branch matches
 * returns false.
 */
package com.talvevex.myyw.ui.home.adpater.decoration;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;

/**
 * 基础样式
 */
public abstract class BaseItemDecoration extends RecyclerView.ItemDecoration {

    /**
     * For a vertical grid the first line is the first spanCount positions. For a horizontal grid
     * it is every position divisible by spanCount, so spanCount 3 gives 0, 3 and 6. A horizontal
     * linear list counts every item as first line, and a vertical one counts only position 0.
     */
    public boolean isFirstLine(RecyclerView parent, int position, int spanCount) {
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        // GridLayoutManager extends LinearLayoutManager, so the grid test must come before the
        // linear one or grids would be handled as plain lists.
        if (layoutManager instanceof GridLayoutManager || layoutManager instanceof StaggeredGridLayoutManager) {
            int orientation;
            if (layoutManager instanceof GridLayoutManager) {
                orientation = ((GridLayoutManager) layoutManager).getOrientation();
            } else {
                orientation = ((StaggeredGridLayoutManager) layoutManager).getOrientation();
            }
            return orientation == OrientationHelper.VERTICAL ? position < spanCount : position % spanCount == 0;
        } else if (layoutManager instanceof LinearLayoutManager) {
            int orientation = ((LinearLayoutManager) layoutManager).getOrientation();
            return orientation != OrientationHelper.VERTICAL || position == 0;
        }
        return false;
    }

    /**
     * childCount is the total number of items. Unlike isFirstLine, a plain LinearLayoutManager
     * gets no branch here and gives false.
     */
    public boolean isLastLine(RecyclerView parent, int position, int spanCount, int childCount) {
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            // Turns childCount into a row count by rounding up, ignoring orientation. For 7 items
            // and spanCount 3 there are 3 rows, so position 6 (row 6/3+1 = 3) is last and position
            // 5 (row 2) is not.
            if (childCount % spanCount != 0)
                childCount = childCount / spanCount + 1;
            else childCount = childCount / spanCount;
            int lineNumber = position / spanCount + 1;
            return lineNumber == childCount;
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            int orientation = ((StaggeredGridLayoutManager) layoutManager).getOrientation();
            if (orientation == OrientationHelper.VERTICAL) {
                // The last line holds the leftover items, or a full span when the count divides
                // evenly. With spanCount 3, 7 items make only position 6 last, and 6 items make
                // positions 3 to 5 last.
                return position >= childCount - (childCount % spanCount == 0 ? spanCount : childCount % spanCount);
            } else {
                // In a horizontal staggered grid, a position is last when position + 1 divides by
                // spanCount, e.g. 2, 5 and 8 for spanCount 3.
                return ((position + 1) % spanCount == 0);
            }
        }
        return false;
    }

    /** The decorations of grids call the two checks above by these names. */
    public boolean isFirstRow(RecyclerView parent, int position, int spanCount) {
        return isFirstLine(parent, position, spanCount);
    }

    public boolean isLastRow(RecyclerView parent, int position, int spanCount, int childCount) {
        return isLastLine(parent, position, spanCount, childCount);
    }
}
