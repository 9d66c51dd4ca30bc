/*
 * Fills the carrot base page with a fixed rules text whose three numbered lines are split by
 * newlines.
 */
package com.talvevex.myyw.room.game.carrot;

/**
 * The carrot lottery's rules page.
 */
public class RuleDialog extends CarrotTextDialog {
    @Override
    protected String title() {
        return "规则说明";
    }

    @Override
    protected String text() {
        return "1. 每次守护萝卜消耗1根魔法棒，可选1次、10次、50次；\n2. 每次守护随机获得奖池中的礼物；\n3. 守护会为能量条充能，能量满后开启倒计时。";
    }
}
