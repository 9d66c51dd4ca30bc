package com.pelridor.erban.libcommon.dialog;

import com.pelridor.erban.libcommon.widget.ButtonItem;

/**
 * A row of a choice dialog (ConfirmDialog.showItems): a ButtonItem whose action is a Callback.
 */
public class DialogItem extends ButtonItem {
    public DialogItem(String text, Callback callback) {
        super(text, callback);
    }

    public interface Callback extends OnClickListener {
    }
}
