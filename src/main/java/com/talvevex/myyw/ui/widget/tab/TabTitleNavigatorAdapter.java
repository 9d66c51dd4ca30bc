package com.talvevex.myyw.ui.widget.tab;

import android.content.Context;

import com.pelridor.xchat_core.home.TabInfo;

import java.util.List;

/** Scaling tab titles with a line indicator, one per TabInfo (its name). */
public class TabTitleNavigatorAdapter extends ScaleTitleNavigatorAdapter {

    public TabTitleNavigatorAdapter(Context context, List<TabInfo> tabs) {
        super(context, tabs);
    }
}
