/*
 * Holds only the room rule text; the code pair must be passed in through the two-argument
 * constructor, because the no-argument one sets nothing here.
 */
package com.pelridor.xchat_core.im.custom.bean;

/** The room rule (first 4, second 1). */
public class RoomRuleAttachment extends IMCustomAttachment {
    private String rule;

    public RoomRuleAttachment() {
    }

    public RoomRuleAttachment(int first, int second) {
        super(first, second);
    }

    public String getRule() {
        return rule;
    }

    public void setRule(String rule) {
        this.rule = rule;
    }
}
