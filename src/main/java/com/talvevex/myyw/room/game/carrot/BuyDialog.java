package com.talvevex.myyw.room.game.carrot;

/**
 * The carrot lottery's buying wands page.
 */
public class BuyDialog extends CarrotTextDialog {
    @Override
    protected String title() {
        return "购买魔法棒";
    }

    @Override
    protected String text() {
        return "魔法棒暂未开放购买";
    }
}
