/*
 * Holds a single int, the new room heat value, and passes the caller's first and second codes to
 * IMCustomAttachment.
 */
package com.pelridor.xchat_core.im.custom.bean;

/** The room heat changed (first 150). */
public class RoomHotAttachment extends IMCustomAttachment {
    private int hot;

    public RoomHotAttachment() {
    }

    public RoomHotAttachment(int first, int second) {
        super(first, second);
    }

    public int getHot() {
        return hot;
    }

    public void setHot(int hot) {
        this.hot = hot;
    }
}
