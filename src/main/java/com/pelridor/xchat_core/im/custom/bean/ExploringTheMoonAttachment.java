package com.pelridor.xchat_core.im.custom.bean;

/** The carrot lottery reached full energy (first 61): the countdown in seconds. */
public class ExploringTheMoonAttachment extends IMCustomAttachment {
    private int totalTime;

    public ExploringTheMoonAttachment() {
    }

    public ExploringTheMoonAttachment(int first, int second) {
        super(first, second);
    }

    public int getTotalTime() {
        return totalTime;
    }

    public void setTotalTime(int totalTime) {
        this.totalTime = totalTime;
    }
}
