package com.talvevex.myyw.room.game.carrot;

/**
 * The carrot lottery's prize pool page.
 */
public class PrizePoolDialog extends CarrotTextDialog {
    @Override
    protected String title() {
        return "奖池";
    }

    @Override
    protected String text() {
        return "奖池礼物：胡萝卜、小兔子、月亮船、城堡，价值越高越稀有。";
    }
}
