package com.talvevex.myyw.ui.widget.magicindicator.buildins.commonnavigator.model;

/** Where a title sits in its navigator (pixels): its bounds and those of its content. */
public class PositionData {
    public int mLeft;
    public int mTop;
    public int mRight;
    public int mBottom;
    public int mContentLeft;
    public int mContentTop;
    public int mContentRight;
    public int mContentBottom;

    public int width() {
        return mRight - mLeft;
    }

    public int horizontalCenter() {
        return mLeft + width() / 2;
    }
}
