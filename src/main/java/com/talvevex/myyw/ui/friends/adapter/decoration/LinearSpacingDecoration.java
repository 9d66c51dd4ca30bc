/*
 * Adds a 16dp left gap to every item in a list laid out by a LinearLayoutManager, on top of the
 * offsets BaseItemDecoration sets.
 */
package com.talvevex.myyw.ui.friends.adapter.decoration;

import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.talvevex.myyw.ui.home.adpater.decoration.BaseItemDecoration;

import me.jessyan.autosize.utils.AutoSizeUtils;

/**
 * LinearLayoutManager 下为 item 增加左侧间距
 *
 */
public class LinearSpacingDecoration extends BaseItemDecoration {
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // GridLayoutManager extends LinearLayoutManager, so grids also get the gap. The left value
        // replaces any left offset the base call produced.
        if (parent.getLayoutManager() instanceof LinearLayoutManager) {
            outRect.left = AutoSizeUtils.dp2px(parent.getContext(), 16);
        }
    }

}
