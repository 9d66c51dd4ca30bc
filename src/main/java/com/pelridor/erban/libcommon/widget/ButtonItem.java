package com.pelridor.erban.libcommon.widget;

/**
 * One row of an options dialog: its text and what a tap on it does.
 */
public class ButtonItem {
    private final String text;
    private final OnClickListener listener;

    public ButtonItem(String text, OnClickListener listener) {
        this.text = text;
        this.listener = listener;
    }

    public String getText() {
        return text;
    }

    public OnClickListener getListener() {
        return listener;
    }

    public interface OnClickListener {
        void onClick();
    }

    /** The same tap action under the name the room screens use. */
    public interface ClickAction extends OnClickListener {
    }
}
