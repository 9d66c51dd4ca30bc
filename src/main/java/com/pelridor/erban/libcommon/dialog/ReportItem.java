package com.pelridor.erban.libcommon.dialog;

import com.pelridor.erban.libcommon.widget.ButtonItem;

/**
 * A row of the room's report menu: a ButtonItem with the reason and what sends the report.
 */
public class ReportItem extends ButtonItem {
    public ReportItem(String text, OnClickListener listener) {
        super(text, listener);
    }
}
