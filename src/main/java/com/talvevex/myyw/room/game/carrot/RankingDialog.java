/*
 * Fills the carrot base page with the ranking title and a fixed no-data text.
 */
package com.talvevex.myyw.room.game.carrot;

/**
 * The carrot lottery's ranking page.
 */
public class RankingDialog extends CarrotTextDialog {
    @Override
    protected String title() {
        return "排行榜";
    }

    @Override
    protected String text() {
        return "暂无排行数据";
    }
}
