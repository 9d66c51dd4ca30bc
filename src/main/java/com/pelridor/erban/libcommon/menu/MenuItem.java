package com.pelridor.erban.libcommon.menu;

import com.pelridor.erban.libcommon.widget.ButtonItem;

/** One row of a user page's menu (report, blacklist): a button item of the common popup. */
public class MenuItem extends ButtonItem {
    public MenuItem(String text, OnClickListener listener) {
        super(text, listener);
    }
}
