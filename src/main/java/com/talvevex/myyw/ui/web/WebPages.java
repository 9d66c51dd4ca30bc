package com.talvevex.myyw.ui.web;

/**
 * A room game's H5 page, shown in the web dialog (the room's small-game list opens it).
 */
public class WebPages {
    public static WebDialogFragment newInstance(String url) {
        return WebDialogFragment.Companion.newInstance(url);
    }
}
