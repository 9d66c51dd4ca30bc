/*
 * Fills the carrot base page with a fixed title and a fixed line telling where wands and coins are
 * obtained.
 */
package com.talvevex.myyw.room.game.carrot;

/**
 * The carrot lottery's more page.
 */
public class MoreDialog extends CarrotTextDialog {
    @Override
    protected String title() {
        return "更多";
    }

    @Override
    protected String text() {
        return "魔法棒可在“购买”中获得，金币可在“充值”中获得。";
    }
}
