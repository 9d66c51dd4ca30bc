/*
 * Groups adapter items by a name that a subclass supplies. An item whose name differs from the
 * previous item's name starts a group and gets headerHeight of space above it. Other named items
 * get dividerHeight, and items whose name is null get no offset. The shared fields hold the sizes
 * and colours that subclasses draw with.
 */
package com.talvevex.myyw.ui.widget.decoration;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

abstract class GroupHeaderDecoration extends RecyclerView.ItemDecoration {

    int backgroundColor = Color.parseColor("#00000000");
    /**
     * Height in pixels, used both for the space reserved above a group's first item and for the
     * header drawn into that space.
     */
    int headerHeight = 80;
    boolean showHeader = true;
    int dividerColor = Color.parseColor("#CCCCCC");
    /**
     * With the default of 0, items inside a group get no gap between them.
     */
    int dividerHeight = 0;

    Paint paint;

    public GroupHeaderDecoration() {
        paint = new Paint();
        paint.setColor(dividerColor);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);

        int position = parent.getChildAdapterPosition(view);
        String groupName = getGroupName(position);

        // When the name is null the rect is left as the superclass set it, so items outside any
        // group take no extra space.
        if (groupName == null) return;

        if (position == 0 || isGroupStart(position)) {
            // 是第一个或者和上个不一样的组的第一项，偏移量为当前组header构造需要
            outRect.top = headerHeight;

        } else {
            // 不是第一个，那么偏移量 = 分组线 的空间需要
            outRect.top = dividerHeight;
        }
    }

    // 判断当前position的分组名称 和 前一项的名称 是否一致，一致false，不一致true
    private boolean isGroupStart(int position) {
        // Position 0 has no previous item, so it always starts a group.
        if (position == 0) {
            return true;
        } else {
            // 当前项和前一项分组名字不一样的话，就为true，否则为false
            String lastName = getGroupName(position - 1);
            String thisName = getGroupName(position);
            // TextUtils.equals treats two nulls as equal. So names "A","A","B" at positions 0 to 2
            // make only positions 0 and 2 group starts.
            return !TextUtils.equals(lastName, thisName);
        }
    }

    /**
     * 获取组名称
     */
    abstract String getGroupName(int position);

}
