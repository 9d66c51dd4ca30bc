/*
 * Data holder for the room countdown message, kind 36, carrying one content string that parse
 * fills from the data object.
 */
package com.pelridor.xchat_core.im.custom.bean;

/** The room countdown was set or ended (first 36). */
public class CountDownCustomAttachment extends IMCustomAttachment {
    private String content;

    public CountDownCustomAttachment() {
    }

    public CountDownCustomAttachment(int first, int second) {
        super(first, second);
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
