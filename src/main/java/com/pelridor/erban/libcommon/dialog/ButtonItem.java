package com.pelridor.erban.libcommon.dialog;

/**
 * An options-dialog row (libcommon.widget.ButtonItem) under the name the blind-date room
 * imports.
 */
public class ButtonItem extends com.pelridor.erban.libcommon.widget.ButtonItem {
    public ButtonItem(String text, OnClickListener listener) {
        super(text, listener);
    }
}
