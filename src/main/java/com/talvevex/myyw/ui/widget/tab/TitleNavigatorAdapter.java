package com.talvevex.myyw.ui.widget.tab;

/** Holds the title-click listener type under this name; it is the one all tab adapters take. */
public final class TitleNavigatorAdapter {

    private TitleNavigatorAdapter() {
    }

    public interface OnItemSelectListener extends ScaleTitleNavigatorAdapter.OnItemSelectListener {
    }
}
