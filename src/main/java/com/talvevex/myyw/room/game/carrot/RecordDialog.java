package com.talvevex.myyw.room.game.carrot;

/**
 * The carrot lottery's draw record page.
 */
public class RecordDialog extends CarrotTextDialog {
    @Override
    protected String title() {
        return "守护记录";
    }

    @Override
    protected String text() {
        return "暂无守护记录";
    }
}
