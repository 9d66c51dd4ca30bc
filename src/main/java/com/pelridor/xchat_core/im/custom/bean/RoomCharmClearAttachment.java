/*
 * Carries only one text content for the notice; the code pair must be passed through the
 * two-argument constructor, because the no-argument one sets nothing here.
 */
package com.pelridor.xchat_core.im.custom.bean;

/** The room charm values were cleared (first 33, second 2). */
public class RoomCharmClearAttachment extends IMCustomAttachment {
    private String content;

    public RoomCharmClearAttachment() {
    }

    public RoomCharmClearAttachment(int first, int second) {
        super(first, second);
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
