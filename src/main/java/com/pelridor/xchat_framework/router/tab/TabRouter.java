package com.pelridor.xchat_framework.router.tab;

import android.app.Activity;

/**
 * Keeps which tab of the main screen is showing, so that other screens can tell it.
 */
public class TabRouter {
    private static final TabRouter INSTANCE = new TabRouter();
    private int currentTab = -1;

    public static TabRouter getInstance() {
        return INSTANCE;
    }

    /** The main screen switched to the tab at position. */
    public void onTabChanged(Activity activity, int position) {
        currentTab = position;
    }

    /** The position of the tab showing, or -1 before the main screen showed one. */
    public int getCurrentTab() {
        return currentTab;
    }
}
