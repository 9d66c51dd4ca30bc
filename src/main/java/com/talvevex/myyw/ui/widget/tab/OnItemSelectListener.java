package com.talvevex.myyw.ui.widget.tab;

/** A tap on the title at a position (the tab adapters' click listener). */
public interface OnItemSelectListener {
    void onItemSelect(int position);
}
